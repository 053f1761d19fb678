/*
 * A continuation that stores a SuspendingTask's saved values between suspensions and runs the task
 * again when resumed.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation
{
    public String savedText;
    public DeferredHandle savedHandle;
    public UnlockListener savedListener;
    public CallbackGuard savedGuard;
    public AutoCloseable savedResource;
    public ChannelHandle savedChannel;
    public long savedValue;
    public Object result;
    public int label;
    public final SuspendingTask task;
    
    public SuspendContinuation(final SuspendingTask task, final BaseContinuation completion) {
        super(completion);
        this.task = task;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its lower bits, then re-enters execute with
        // null arguments and this object.
        this.label |= Integer.MIN_VALUE;
        return this.task.execute(null, null, null, this);
    }
}
