// Stand-in for a library's started-state tracker (compile-only).
package unnamed;

public final class VisibilityTracker {
    public boolean started;
}
