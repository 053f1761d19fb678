// Stand-in for Kotlin's NoWhenBranchMatchedException thrower (compile-only).
package unnamed;

public final class KotlinErrors {
    public static void throwNoWhenBranchMatched() {
        throw new IllegalStateException("no when branch matched");
    }
}
