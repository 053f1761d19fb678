// Stand-in for the owner of a Kotlin suspend function's state machine (compile-only).
package unnamed;

public interface SuspendingTask {
    Object execute(Object a, Object b, Object c, SuspendContinuation continuation);

    Object execute(TaskContinuation continuation, Object argument);
}
