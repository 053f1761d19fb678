package unnamed;

import android.content.Context;

/** Carries out the server's wipe order for the account. */
public final class WipeManager {
    public static volatile WipeListener listener;

    /** Forgets the account on this device and tells the app (`wipe` with the user) to wipe its data. */
    public static void wipeAccount(Context context, Credentials creds) {
        NotifyManager.logout(context);
        WipeListener target = listener;
        if (target != null) {
            target.handler.post(() -> target.channel.send("wipe", creds.user, null));
        }
    }
}
