// Stand-in for androidx.work's Worker: one run of background work, created and run by WorkScheduler.
package androidx.work;

import android.content.Context;

import unnamed.WorkResult;

public abstract class Worker {
    private final Context context;
    private volatile boolean stopped;

    public Worker(Context context, WorkerParameters workerParams) {
        this.context = context;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /** True once the work was cancelled while this run was going on. */
    public final boolean isStopped() {
        return stopped;
    }

    public abstract WorkResult doWork() throws Exception;

    /** Marks the run stopped; WorkScheduler calls it when the work is cancelled. */
    public final void stop() {
        stopped = true;
    }
}
