// Stand-in for CameraX's Recorder task owner (compile-only).
package unnamed;

public final class RecorderHolder {
    public RecorderImpl recorder;
}
