// Stand-in for a Kotlin enum-name helper (compile-only).
package unnamed;

public final class StateNames {
    public static String nameOf(int state) {
        return String.valueOf(state);
    }
}
