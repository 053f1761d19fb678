package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.Reference;

/**
 * Screen-state receiver for calls. Kind 0 is registered with the lock-screen cover for
 * USER_PRESENT and drops the cover once the user has unlocked. Kind 1 is registered when a call
 * starts, for USER_PRESENT and SCREEN_OFF. Both report the keyguard state to Dart.
 */
public final class CallStateReceiver extends BroadcastReceiver {
    public final int kind;

    public CallStateReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Reference ref = CallNotifier.activityRef;
        Activity activity = ref != null ? (Activity) ref.get() : null;
        // Without a live activity there is no cover to drop and no one to tell.
        if (activity == null)
            return;
        if (kind == 0)
            CallNotifier.setCoverShown(activity, false);
        CallNotifier.reportKeyguardState(activity);
    }
}
