// Stand-in for androidx.work's PeriodicWorkRequest.Builder.
package unnamed;

import androidx.work.Worker;

/**
 * Sets no repeat interval, unlike the real builder, whose constructors all take one.
 */
public final class PeriodicWorkBuilder extends WorkRequestBuilder {
    public PeriodicWorkBuilder(Class<? extends Worker> workerClass, int kind) {
        super(workerClass);
    }
}
