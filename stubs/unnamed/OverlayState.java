// Stand-in for AppCompat's menu MenuBuilder (compile-only).
package unnamed;

public class OverlayState {
    public OverlayState getRoot() {
        return this;
    }

    public void close(boolean all) {
    }
}
