package unnamed;

import android.app.Notification;

/**
 * Notification builder calls that exist only from API 29; callers check the version first.
 */
public final class BuilderCompat {
    private BuilderCompat() {
    }

    /** Keeps the system from adding its own suggested actions (replies, links) to a call notice. */
    public static void applyApi29(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(false);
    }
}
