// Stand-in for androidx.work's cancel-unique-work-by-name runnable.
package unnamed;

public final class CancelByNameRunnable implements CancelWorkRunnable {
    public final WorkScheduler scheduler;
    public final String name;

    /**
     * reschedule is ignored here, unlike in androidx.work.
     */
    public CancelByNameRunnable(WorkScheduler scheduler, String name, boolean reschedule) {
        this.scheduler = scheduler;
        this.name = name;
    }

    @Override
    public void run() {
        scheduler.cancelUniqueWork(name);
    }
}
