// Stand-in for CameraX's EncodeException (compile-only).
package unnamed;

public final class WrappedError extends Exception {
    public WrappedError(String message, Throwable cause) {
        super(message, cause);
    }
}
