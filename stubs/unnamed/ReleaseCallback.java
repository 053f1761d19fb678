// Stand-in for CameraX's Recorder session-configured callback (compile-only).
package unnamed;

public final class ReleaseCallback {
    public ReleaseCallback(RecorderHolder holder, VideoEncoderSession session, int kind, boolean flag) {
    }
}
