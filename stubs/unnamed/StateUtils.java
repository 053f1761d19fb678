// Stand-in for a Kotlin enum-ordinal helper (compile-only).
package unnamed;

public final class StateUtils {
    public static int stateOf(int state) {
        return state;
    }
}
