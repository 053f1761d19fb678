package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quadavik.app.QuadavikBackupWorker;

import java.util.Collections;

/** Schedules the daily backup work; `channel` is `chopik/backup` while an engine is attached. */
public final class SyncScheduler {
    public static volatile MessageChannel channel;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Enqueues (or, disabled, cancels) the periodic backup; wifiOnly asks for an unmetered network. */
    public static boolean schedule(Context context, boolean enabled, boolean wifiOnly) {
        try {
            WorkScheduler scheduler = WorkScheduler.getInstance(context);
            if (!enabled) {
                scheduler.taskExecutor.execute(new CancelByNameRunnable(scheduler, "quadavik_backup", true));
                return true;
            }
            WorkRequestBuilder builder = new PeriodicWorkBuilder(QuadavikBackupWorker.class, 1);
            builder.workSpec.setPeriodic(86400000L, 86400000L);
            builder.workSpec.constraints = new WorkConstraints(wifiOnly ? 3 : 2, false, false, false, false, -1L, -1L,
                    Collections.emptySet());
            scheduler.enqueueUniquePeriodic("quadavik_backup", 1, builder.build());
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
