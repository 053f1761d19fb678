package unnamed;

import android.app.Activity;

/** API 33+: keeps the app's screen content out of the recents thumbnail. */
public final class RecentsCompat {
    private RecentsCompat() {
    }

    public static void hideFromRecents(Activity activity) {
        activity.setRecentsScreenshotEnabled(false);
    }
}
