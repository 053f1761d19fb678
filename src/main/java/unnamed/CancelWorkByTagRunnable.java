/*
 * Cancels each work id that the database lookup returns for one tag, all inside a single database
 * transaction. After the transaction closes, it can also ask the scheduling helper to schedule
 * work again.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

public final class CancelWorkByTagRunnable extends CancelRunnable {
    public final WorkManagerImpl manager;
    public final String tag;
    public final boolean reschedule;

    public CancelWorkByTagRunnable(WorkManagerImpl manager, String tag, boolean reschedule) {
        super();
        this.manager = manager;
        this.tag = tag;
        this.reschedule = reschedule;
    }

    @Override
    public final void run() {
        WorkManagerImpl manager = this.manager;
        WorkDatabase database = manager.workDatabase;
        // All cancellations share this transaction. If any cancel throws, the transaction is never
        // marked successful, and endTransaction in the finally block closes it without committing.
        database.beginTransaction();
        try {
            ArrayList ids = database.t().h(this.tag);
            int size = ids.size();
            int index = 0;
            while (index < size) {
                Object id = ids.get(index);
                index++;
                CancelRunnable.cancel(manager, (String) id);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Rescheduling runs only after endTransaction, so it happens outside the transaction and
        // only when no cancel has thrown.
        if (this.reschedule) {
            SchedulerUtils.schedule(manager.configuration, manager.workDatabase, manager.schedulers);
        }
    }
}
