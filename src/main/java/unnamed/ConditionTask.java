package unnamed;

import androidx.work.Worker;

/**
 * Kind 7 (target: the check worker) says whether a notification may still be posted: only while
 * the work has not been stopped. Kind 12 (target: the activity) deletes the vault key.
 */
public final class ConditionTask implements ConditionCheck {
    public final int kind;
    public final Object target;

    public ConditionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object compute() throws Exception {
        if (kind == 7) {
            return !((Worker) target).isStopped();
        }
        KeyWrapTask.openKeyStore().deleteEntry(KeyWrapTask.ALIAS);
        return Boolean.TRUE;
    }
}
