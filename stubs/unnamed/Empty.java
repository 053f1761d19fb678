// Stand-in for Kotlin's Unit (compile-only).
package unnamed;

public final class Empty {
    public static final Empty INSTANCE = new Empty();
}
