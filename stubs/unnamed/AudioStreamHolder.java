// Stand-in for CameraX's AudioStream owner (compile-only).
package unnamed;

public final class AudioStreamHolder {
    public AudioStream stream;
}
