// Stand-in for androidx.work's PeriodicWorkRequest: what WorkScheduler keeps per unique name.
package unnamed;

import androidx.work.Worker;

public final class PeriodicRequest {
    public final Class<? extends Worker> workerClass;
    public final WorkSpecData spec;
    /** SystemClock.elapsedRealtime() from which the next run is due. */
    public long nextRun;
    /** The worker whose doWork is running, or null. */
    public volatile Worker running;

    public PeriodicRequest(Class<? extends Worker> workerClass, WorkSpecData spec) {
        this.workerClass = workerClass;
        this.spec = spec;
    }
}
