// Stand-in for androidx.work's Constraints: only the required network is kept and checked.
package unnamed;

import java.util.Set;

public final class WorkConstraints {
    /** 1 none, 2 any connected network, 3 an unmetered network. */
    public final int networkType;

    public WorkConstraints(int networkType, boolean requiresCharging, boolean requiresDeviceIdle,
            boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentDelay, long contentMaxDelay,
            Set contentTriggers) {
        this.networkType = networkType;
    }
}
