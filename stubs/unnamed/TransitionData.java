// Stand-in for AppCompat's menu MenuPresenter.Callback (compile-only).
package unnamed;

public interface TransitionData {
    void onPopInvoked(OverlayState menu, boolean allMenusAreClosing);

    boolean onPopRequested(OverlayState subMenu);
}
