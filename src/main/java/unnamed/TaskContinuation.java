/*
 * A continuation for SuspendingTask that keeps saved state in fields. Resuming stores the result
 * and hands this object back to owner.execute.
 */
package unnamed;

public final class TaskContinuation extends ContinuationImpl {
    public SuspendingTask savedTask;
    public Object savedValue;
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public TaskContinuation(SuspendingTask owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping its lower bits, then passes this object and null
        // to owner.execute.
        this.label |= 0x80000000;
        return this.owner.execute(this, null);
    }
}
