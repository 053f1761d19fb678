package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadavik.app.QuadavikNotifyService;

/**
 * Screen and power-save broadcasts for the notify service (kind 2): anything but the screen going
 * off wakes a waiting loop, so a power-save pause ends when the user comes back or saving stops.
 */
public final class ServiceStateReceiver extends BroadcastReceiver {
    public final QuadavikNotifyService service;

    public ServiceStateReceiver(int kind, QuadavikNotifyService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            service.wakeRequested = true;
            service.wakeWaiters();
        }
    }
}
