// Stand-in for androidx.core's Preconditions and CallbackToFutureAdapter (compile-only).
package unnamed;

public final class Preconditions {
    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Gives null and never runs the task; CallbackToFutureAdapter.getFuture returns a future.
     */
    public static CompleterFuture create(SessionSetupTask task) {
        return null;
    }
}
