/*
 * Nodes linking threads into a list. The no-argument constructor hands itself and the current
 * thread to WaiterList.waiters; SENTINEL skips that.
 */
package unnamed;

public final class ThreadNode {
    public static final ThreadNode SENTINEL = new ThreadNode(0);
    public volatile Thread thread;
    public volatile ThreadNode next;

    public ThreadNode() {
        WaiterList.waiters.addWaiter(this, Thread.currentThread());
    }

    // does not register the current thread
    public ThreadNode(int unused) {}
}
