// Stand-in for WorkManager's WorkGenerationalId (compile-only).
package unnamed;

public final class TaskKey {
    public String id;
}
