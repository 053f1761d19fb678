// Stand-in for CameraX's VideoEncoderSession failure callback (compile-only).
package unnamed;

public final class SessionFailureCallback {
    public SessionFailureCallback(VideoEncoderSession session) {
    }
}
