// Stand-in for CameraX's capture request (compile-only).
package unnamed;

public final class CaptureRequestInfo {
    public int id;
}
