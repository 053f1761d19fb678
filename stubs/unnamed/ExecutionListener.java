// Stand-in for WorkManager's ExecutionListener (compile-only).
package unnamed;

public interface ExecutionListener {
    void onExecuted(TaskKey key, boolean reschedule);
}
