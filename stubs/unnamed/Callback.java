// Stand-in for an AndroidX one-value callback (compile-only).
package unnamed;

public interface Callback {
    void onResult(Object result);
}
