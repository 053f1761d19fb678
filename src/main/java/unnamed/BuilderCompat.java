package unnamed;

import android.app.Notification;

/** Notification builder calls that exist only from API 29; callers check the version first. */
public final class BuilderCompat {
    private BuilderCompat() {
    }

    public static void applyApi29(Notification.Builder builder) {
        NotificationExtensions.applyApi29Options(builder);
    }
}
