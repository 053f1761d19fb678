// Stand-in for AppCompat's cascading menu hover action; no app job reaches it.
package unnamed;

public final class HoverRunnable implements Runnable {
    public HoverRunnable(PluginDispatcher popup, OverlayEntry next, OverlayItem item, OverlayState state) {
    }

    @Override
    public void run() {
    }
}
