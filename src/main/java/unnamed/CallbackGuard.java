package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Lets exactly one outcome through, so a call is answered once. */
public final class CallbackGuard {
    private final AtomicBoolean done = new AtomicBoolean();

    /** True for the first caller only. */
    public boolean claim() {
        return done.compareAndSet(false, true);
    }
}
