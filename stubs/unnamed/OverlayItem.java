// Stand-in for AppCompat's menu MenuItemImpl (compile-only).
package unnamed;

public class OverlayItem {
}
