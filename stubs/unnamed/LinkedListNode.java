// Stand-in for kotlinx.coroutines ConcurrentLinkedListNode (compile-only).
package unnamed;

public abstract class LinkedListNode {
    public LinkedListNode(LinkedListNode previous) {
    }

    public abstract boolean isRemoved();

    public final LinkedListNode next() {
        // Always null here; kotlinx returns the following node, if any.
        return null;
    }

    public final void remove() {
    }
}
