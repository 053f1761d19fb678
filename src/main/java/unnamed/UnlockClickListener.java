package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.view.View;

/**
 * The cover's unlock button: asks the system to dismiss the keyguard, and drops the cover once it
 * is gone.
 */
public final class UnlockClickListener implements View.OnClickListener {
    public final Activity activity;

    public UnlockClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 4194304 = FLAG_DISMISS_KEYGUARD, the pre-API-26 way to ask for the unlock.
            activity.getWindow().addFlags(4194304);
            return;
        }
        KeyguardManager km = activity.getSystemService(KeyguardManager.class);
        if (km == null)
            return;
        km.requestDismissKeyguard(activity, new KeyguardManager.KeyguardDismissCallback() {
            @Override
            public void onDismissSucceeded() {
                CallNotifier.setCoverShown(activity, false);
                CallNotifier.reportKeyguardState(activity);
            }
        });
    }
}
