// Stand-in for AppCompat's menu SubMenuBuilder (compile-only).
package unnamed;

public class OverlayEvent extends OverlayState {
    public OverlayState parent;
    public OverlayItem item;
}
