/*
 * Checks the "chopik/network" channel of MainActivity. The "check" method answers a one-element
 * list naming the active network's transport. The default-network callback the activity registers
 * forwards changes to Dart as the same kind of list, but only while the activity is started.
 * Robolectric's ConnectivityManager shadow supplies the capabilities, and the dispatcher's sent
 * list records what reached Dart.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Builds capabilities with one transport and, optionally, the internet capability: the two
     * inputs the check depends on.
     */
    private static NetworkCapabilities capabilities(int transport, boolean internet) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        if (internet) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return caps;
    }

    private static long sentOnNetwork(MessageDispatcher dart) {
        // Counts only calls on the network channel, so traffic on other channels cannot disturb
        // the before-and-after comparison.
        return dart.sent.stream().filter(c -> c.channel.equals("chopik/network")).count();
    }

    @Test
    public void checkAnswersTheActiveNetworksTransports() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageDispatcher dart = a.engine.dispatcher;
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        Network network = cm.getActiveNetwork();

        // Each call replaces the capabilities of the same active Network, so each check reads the
        // latest set.
        shadow.setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, true));
        assertEquals(Collections.singletonList("wifi"), dart.invokeMethod("chopik/network", "check", null).value);
        shadow.setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR, true));
        assertEquals(Collections.singletonList("mobile"), dart.invokeMethod("chopik/network", "check", null).value);
        // Wi-Fi without internet counts as no network.
        shadow.setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, false));
        assertEquals(Collections.singletonList("none"), dart.invokeMethod("chopik/network", "check", null).value);
        // With no active network info at all, the answer is also "none".
        shadow.setActiveNetworkInfo(null);
        assertEquals(Collections.singletonList("none"), dart.invokeMethod("chopik/network", "check", null).value);
    }

    @Test
    public void defaultNetworkChangesReachDartOnlyWhileStarted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        MessageDispatcher dart = a.engine.dispatcher;
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        Network network = cm.getActiveNetwork();
        shadow.setNetworkCapabilities(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR, true));
        // Setup registers exactly one callback; the test drives it directly instead of waiting for
        // the system.
        assertEquals(1, shadow.getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = shadow.getNetworkCallbacks().iterator().next();

        // Cleared first, so the next assertion shows that onAvailable itself stored the network.
        a.activeNetwork = null;
        callback.onAvailable(network);
        // Idling lets any work the callback posted to the main looper run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(network, a.activeNetwork);
        MessageDispatcher.SentCall change = dart.sent.get(dart.sent.size() - 1);
        assertEquals("chopik/network", change.channel);
        // The cellular capabilities set above turn into "mobile".
        assertEquals(Arrays.asList("mobile"), change.arguments);

        callback.onLost(network);
        ShadowLooper.idleMainLooper();
        assertEquals(null, a.activeNetwork);
        assertEquals(Collections.singletonList("none"), dart.sent.get(dart.sent.size() - 1).arguments);

        controller.pause().stop();
        assertTrue(shadow.getNetworkCallbacks().isEmpty());
        long before = sentOnNetwork(dart);
        // Even when called directly after stop, the old callback sends nothing, so the cutoff does
        // not depend on the system no longer calling it.
        callback.onAvailable(network);
        ShadowLooper.idleMainLooper();
        assertEquals(before, sentOnNetwork(dart));
    }
}
