// Stand-in for WorkManager's Processor (compile-only).
package unnamed;

import java.util.ArrayList;

public final class ScheduleRunner {
    public static final String TAG = "Processor";
    public final Object lock = new Object();
    public final ArrayList listeners = new ArrayList();

    public Object getTask(String id) {
        return null;
    }

    public void removeTask(String id) {
    }
}
