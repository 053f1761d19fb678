// Stand-in for Kotlin's Lazy (compile-only).
package unnamed;

public final class LazyValue {
    public LazyValue(IndexedLambda initializer) {
    }

    public Object getValue() {
        return null;
    }

    public boolean isSet() {
        return false;
    }
}
