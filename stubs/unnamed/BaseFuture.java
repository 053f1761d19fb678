// Stand-in for Guava's AbstractFuture (compile-only).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public abstract class BaseFuture implements ListenableFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    volatile Object value;

    public static void complete(BaseFuture future) {
    }

    public boolean setException(Throwable error) {
        return false;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() {
        return value == NULL_VALUE ? null : value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return get();
    }

    public static final class AtomicHelper {
        public synchronized boolean casValue(BaseFuture future, Object expect, Object update) {
            if (future.value != expect) {
                return false;
            }
            future.value = update;
            return true;
        }
    }
}
