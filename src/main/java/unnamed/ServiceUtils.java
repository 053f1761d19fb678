package unnamed;

import com.quadavik.app.QuadavikNotifyService;

/** Tells a running notify service that the app's state changed, so its loop looks again. */
public final class ServiceUtils {
    public static void refresh() {
        QuadavikNotifyService service = QuadavikNotifyService.instance;
        if (service != null) {
            service.wakeRequested = true;
            service.wakeWaiters();
        }
    }

    public static void sync() {
        refresh();
    }
}
