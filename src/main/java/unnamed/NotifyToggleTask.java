package unnamed;

import android.content.Context;
import android.content.Intent;

import com.quadavik.app.QuadavikNotifyService;

/**
 * Kind 1 (`disable`): notifications off, the poll service and check work stopped, the account kept.
 * Kind 2 (`wipe`): NotifyManager.logout, which also forgets the account and its key.
 */
public final class NotifyToggleTask implements ConditionCheck {
    public final Context context;
    public final int kind;

    public NotifyToggleTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object compute() {
        if (kind == 2) {
            NotifyManager.logout(context);
        } else {
            context.getSharedPreferences("quadavik_notify", 0).edit().putBoolean("enabled", false).commit();
            context.stopService(new Intent(context, QuadavikNotifyService.class));
            NotifyManager.cancelCheckWork(context);
        }
        return Boolean.TRUE;
    }
}
