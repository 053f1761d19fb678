// Stand-in for CameraX's capture request error (compile-only).
package unnamed;

public final class CaptureError {
    public CaptureError(int requestId, ErrorInfo error) {
    }
}
