package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Notification and foreground-service calls of newer API levels. */
public final class NotificationExtensions {
    /** API 29: no system-suggested replies or actions on the app's notifications. */
    public static void applyApi29Options(Notification.Builder builder) {
        builder.setAllowSystemGeneratedContextualActions(false);
    }

    /** API 34: the notify service runs in the foreground as data sync, notification 1. */
    public static void startNotifyForeground(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    /** API 30: the call service runs in the foreground with its types, notification 12. */
    public static void startForegroundTyped(Service service, Notification notification, int types) {
        service.startForeground(12, notification, types);
    }
}
