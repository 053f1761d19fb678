/*
 * A linked-list segment whose removal depends on one atomic int packing two counters: the number
 * of pointers to the segment and the number of its cleaned slots. The segment counts as removed
 * once no pointers remain, all getMaxSlots() slots are cleaned and it has a next segment.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class PointerCountedSegment extends LinkedListNode implements IncompleteMarker
{
    public static final AtomicIntegerFieldUpdater cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(
            PointerCountedSegment.class, "cleanedAndPointers$volatile");
    public final long index;
    // Pointer count in the upper 16 bits, count of cleaned slots in the lower bits
    private volatile int cleanedAndPointers$volatile;
    
    public PointerCountedSegment(final long index, final PointerCountedSegment previous, final int pointers) {
        super(previous);
        this.index = index;
        this.cleanedAndPointers$volatile = pointers << 16;
    }
    
    @Override
    public final boolean isRemoved() {
        return cleanedAndPointersUpdater.get(this) == this.getMaxSlots() && this.next() != null;
    }
    
    /**
     * Subtracting 65536 drops exactly one pointer. True means the segment is now removable; for
     * example, with maxSlots 32, one pointer and 32 slots cleaned, 65568 − 65536 = 32.
     */
    public final boolean decrementPointers() {
        return cleanedAndPointersUpdater.addAndGet(this, -65536) == this.getMaxSlots() && this.next() != null;
    }
    
    public final void onSlotCleaned() {
        if (cleanedAndPointersUpdater.incrementAndGet(this) == this.getMaxSlots()) {
            this.remove();
        }
    }
    
    /**
     * Retries the compare-and-set until one pointer is added, returning false once the segment
     * counts as removed, so a removed segment never gains a pointer.
     */
    public final boolean tryIncrementPointers() {
        AtomicIntegerFieldUpdater updater;
        int current;
        do {
            updater = PointerCountedSegment.cleanedAndPointersUpdater;
            current = updater.get(this);
            if (current == this.getMaxSlots() && this.next() != null) {
                return false;
            }
        } while (!updater.compareAndSet(this, current, 65536 + current));
        return true;
    }
    
    public abstract int getMaxSlots();
    
    public abstract void onCancellation(final int index, final ExecutionContext context);
}
