// Stand-in for androidx.work's internal cancel-work base runnable; compile-only.
package unnamed;

public abstract class CancelRunnable implements Runnable {
    public static void cancel(WorkManagerImpl manager, String workId) {
    }
}
