package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.quadavik.app.QuadavikNotifyService;

import java.net.HttpURLConnection;

/**
 * The notify service's default-network watch (kind 0): a new network cuts the poll held on the old
 * one and wakes the loop; losing the network leaves the loop asleep until one comes.
 */
public final class NotifyNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final QuadavikNotifyService service;

    public NotifyNetworkCallback(int kind, QuadavikNotifyService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        if (network.equals(service.network)) {
            return;
        }
        service.network = network;
        // Set before the cut, so the poll thread sees the failed poll as this wake.
        service.wakeRequested = true;
        HttpURLConnection connection = service.connection;
        if (connection != null) {
            connection.disconnect();
        }
        service.wakeWaiters();
    }

    @Override
    public void onLost(Network network) {
        if (network.equals(service.network)) {
            service.network = null;
        }
    }
}
