// Stand-in for Kotlin's ClassReference (compile-only).
package unnamed;

public final class ClassRef {
    public ClassRef(Class type) {
    }
}
