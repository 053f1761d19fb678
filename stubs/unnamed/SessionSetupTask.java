// Stand-in for CameraX's VideoEncoderSession configure resolver (compile-only).
package unnamed;

public final class SessionSetupTask {
    public SessionSetupTask(VideoEncoderSession session, RenderRequest request, StreamInfo info) {
    }
}
