// Stand-in for Guava AbstractFuture's waiter helper (compile-only).
package unnamed;

public final class WaiterList {
    public static final WaiterList waiters = new WaiterList();

    public void addWaiter(ThreadNode node, Thread thread) {
    }
}
