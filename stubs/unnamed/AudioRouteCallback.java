// Stand-in for CameraX's audio device callback (compile-only).
package unnamed;

public final class AudioRouteCallback {
    public AudioRouteCallback(AudioStream stream) {
    }
}
