// Stand-in for androidx.concurrent's CallbackToFutureAdapter.SafeFuture (compile-only).
package unnamed;

public final class CompleterFuture {
    public CompleterFuture(FutureHolder holder) {
    }

    public void fail(Throwable error) {
    }
}
