// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (compile-only).
package unnamed;

public final class FutureHolder {
    public NullSafeFuture future;
    public CompleterFuture completer;
    public Object name;

    /**
     * Does nothing; Completer.set completes the future.
     */
    public void complete(Object value) {
    }

    public void fail(Throwable error) {
    }
}
