// Stand-in for CallbackToFutureAdapter.getFuture (compile-only).
package unnamed;

public final class FutureAdapter {
    public static ListenableFuture getFuture(Tagged resolver) {
        // Never runs resolver, unlike CallbackToFutureAdapter.
        return new NullSafeFuture();
    }
}
