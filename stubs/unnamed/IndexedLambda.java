// Stand-in for a Kotlin lambda class shared by several lambdas, chosen by kind (compile-only).
package unnamed;

public final class IndexedLambda {
    public IndexedLambda(Object receiver, int kind, Object owner) {
    }
}
