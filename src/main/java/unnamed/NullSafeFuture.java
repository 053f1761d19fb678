/*
 * A future whose set stores null as a sentinel, because a null value field means the future has
 * not completed yet.
 */
package unnamed;

public final class NullSafeFuture extends BaseFuture {
    public final boolean set(Object obj) {
        Object value = obj == null ? BaseFuture.NULL_VALUE : obj;
        // The compare-and-set from null lets only the first set win; it completes waiters, and any
        // later call returns false.
        if (BaseFuture.ATOMIC_HELPER.casValue(this, null, value)) {
            BaseFuture.complete(this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean setException(Throwable th) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
