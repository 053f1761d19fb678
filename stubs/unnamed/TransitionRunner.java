// Stand-in for AndroidX fragment's special-effects controller (compile-only).
package unnamed;

public interface TransitionRunner {
    void onTransitionEnd(TransitionHolder holder);
}
