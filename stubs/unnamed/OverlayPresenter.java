// Stand-in for AppCompat's menu presenter with its callback (compile-only).
package unnamed;

public final class OverlayPresenter {
    public TransitionData callback;
    public OverlayState overlay;
}
