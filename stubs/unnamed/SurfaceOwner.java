// Stand-in for CameraX's encoder that resolves surfaces and reports errors (compile-only).
package unnamed;

public interface SurfaceOwner {
    Object resolve(Long id);

    void reportError(int code, String message, Throwable cause);
}
