// Stand-in for CameraX's immediate failed future (compile-only).
package unnamed;

public final class FailedFuture extends ResultFuture {
    public FailedFuture(int kind, Throwable error) {
    }
}
