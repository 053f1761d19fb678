// Stand-in for a Kotlin function class shared by several lambdas, chosen by kind (compile-only).
package unnamed;

public final class Mapper {
    public Mapper(int kind, Object target) {
    }

    public Object map(Object value) {
        return null;
    }
}
