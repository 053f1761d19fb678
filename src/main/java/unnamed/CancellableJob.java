/*
 * Describes a job stored in a context under the shared JobKey, with cancellation by cause, a plain
 * await and one that takes a Continuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends ContextElement {
    public static final JobKey key = JobKey.INSTANCE;

    void cancel(CancellationException cause);

    Object await();

    Object awaitWithContinuation(Continuation continuation);
}
