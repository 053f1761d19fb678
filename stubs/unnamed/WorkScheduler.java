// Stand-in for androidx.work's WorkManager: keeps unique periodic work, cancels it by name, and
// lets the host (a test or the example) run the work that is due, as the system would.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class WorkScheduler {
    private static WorkScheduler instance;

    public final Context context;
    /** Runs scheduler tasks (cancellations) at once on the caller's thread. */
    public final Executor taskExecutor = Runnable::run;
    /** Enqueued periodic work by unique name. */
    public final Map<String, PeriodicRequest> work = new LinkedHashMap<>();

    private WorkScheduler(Context context) {
        this.context = context;
    }

    /** The scheduler of the context's application; a new application gets a new, empty one. */
    public static synchronized WorkScheduler getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WorkScheduler(app);
        }
        return instance;
    }

    /** Policy 2 keeps work already enqueued under the name; any other policy replaces it. */
    public synchronized void enqueueUniquePeriodic(String name, int policy, PeriodicRequest request) {
        if (policy == 2 && work.containsKey(name)) {
            return;
        }
        cancelUniqueWork(name);
        request.nextRun = SystemClock.elapsedRealtime();
        work.put(name, request);
    }

    /** Drops the work under the name and stops its run if one is going on. */
    public synchronized void cancelUniqueWork(String name) {
        PeriodicRequest request = work.remove(name);
        Worker running = request == null ? null : request.running;
        if (running != null) {
            running.stop();
        }
    }

    /**
     * Host side: runs, on the calling thread, every work whose period is met and whose network
     * constraint holds, and gives each one's result by name. A run is due at once after enqueue,
     * then one interval after the previous run.
     */
    public Map<String, WorkResult> runDue() throws Exception {
        Map<String, PeriodicRequest> due = new LinkedHashMap<>();
        long now = SystemClock.elapsedRealtime();
        synchronized (this) {
            for (Map.Entry<String, PeriodicRequest> e : work.entrySet()) {
                PeriodicRequest request = e.getValue();
                if (now >= request.nextRun && networkMet(request.spec.constraints.networkType)) {
                    request.nextRun = now + request.spec.intervalMillis;
                    due.put(e.getKey(), request);
                }
            }
        }
        Map<String, WorkResult> results = new LinkedHashMap<>();
        for (Map.Entry<String, PeriodicRequest> e : due.entrySet()) {
            PeriodicRequest request = e.getValue();
            Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters());
            request.running = worker;
            try {
                results.put(e.getKey(), worker.doWork());
            } finally {
                request.running = null;
            }
        }
        return results;
    }

    private boolean networkMet(int networkType) {
        if (networkType < 2) {
            return true;
        }
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && (networkType != 3 || !cm.isActiveNetworkMetered());
    }
}
