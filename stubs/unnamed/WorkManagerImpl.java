// Stand-in for androidx.work's internal WorkManager implementation; compile-only.
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkManagerImpl {
    public WorkDatabase workDatabase;
    public Object configuration;
    public Object schedulers;
}
