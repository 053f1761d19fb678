// Stand-in for WorkManager's WorkerWrapper (compile-only).
package unnamed;

public final class ScheduledTask {
    public Object spec;
}
