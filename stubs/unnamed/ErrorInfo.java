// Stand-in for CameraX's ImageCaptureException (compile-only).
package unnamed;

public final class ErrorInfo {
    public ErrorInfo(int code, String message, Throwable cause) {
    }
}
