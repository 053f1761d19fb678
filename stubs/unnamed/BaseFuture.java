// Stand-in for Guava's AbstractFuture (compile-only).
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public abstract class BaseFuture implements ListenableFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    public static void complete(BaseFuture future) {
    }

    /**
     * Always false here, and the future stays pending; Guava's AbstractFuture returns true when
     * this call completes it.
     */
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
        return false;
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) {
        return null;
    }

    public static final class AtomicHelper {
        public boolean casValue(BaseFuture future, Object expect, Object update) {
            return false;
        }
    }
}
