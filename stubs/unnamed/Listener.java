// Stand-in for a Kotlin function taking one value (compile-only).
package unnamed;

public interface Listener {
    void dispatch(Object value);
}
