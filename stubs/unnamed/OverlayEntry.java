// Stand-in for AppCompat's menu popup's cascaded menu entry (compile-only).
package unnamed;

public final class OverlayEntry {
    public OverlayState overlay;
}
