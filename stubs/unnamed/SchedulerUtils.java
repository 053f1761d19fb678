// Stand-in for androidx.work's internal scheduler helper; compile-only.
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class SchedulerUtils {
    public static void schedule(Object configuration, WorkDatabase database, Object schedulers) {
    }
}
