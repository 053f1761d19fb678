// Stand-in for CameraX's CaptureNode (compile-only).
package unnamed;

public final class CaptureNode {
    public CaptureRequestInfo currentRequest;

    public void processImage(FrameImage image) {
    }

    public void deliverError(CaptureError error) {
    }
}
