package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.quadavik.app.MainActivity;

/**
 * Default-network callback of a started MainActivity: keeps {@code activeNetwork} current and
 * sends the new network's transports to Dart over {@code chopik/network} as {@code onChange}.
 */
public final class NetworkCallbackListener extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkCallbackListener(int kind, MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        activity.activeNetwork = network;
        report(null);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        activity.activeNetwork = network;
        report(capabilities);
    }

    @Override
    public void onLost(Network network) {
        if (network.equals(activity.activeNetwork)) {
            activity.activeNetwork = null;
        }
        report(null);
    }

    /** Posts the change to the main thread; nothing is sent once this callback is unregistered. */
    private void report(NetworkCapabilities known) {
        activity.mainHandler.post(() -> {
            MessageChannel channel = activity.networkChannel;
            if (activity.networkCallback != this || channel == null) {
                return;
            }
            NetworkCapabilities capabilities = known;
            Network network = activity.activeNetwork;
            if (capabilities == null && network != null) {
                ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
                capabilities = cm.getNetworkCapabilities(network);
            }
            channel.send("onChange", PluginDispatcher.getNetworkTransports(capabilities), null);
        });
    }
}
