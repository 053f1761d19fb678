// Stand-in for Kotlin's unhandled-state error helper (compile-only).
package unnamed;

public final class StateErrors {
    public static void report(String state, String suffix, String prefix) {
        throw new IllegalStateException(prefix + state + suffix);
    }
}
