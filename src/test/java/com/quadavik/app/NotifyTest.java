/*
 * Runs the notification and backup features against NotifyServer, a local server that holds
 * account "ana" with token "t1", through the "chopik/notify" and "chopik/backup" channels of a
 * freshly set-up MainActivity. Replies and notifications come from other threads, so await() idles
 * the main looper in a loop until a condition holds; posted notifications are then looked up by id
 * through the NotificationManager shadow. startService() runs QuadavikNotifyService directly,
 * while economy checks and backups run only when a test calls runDue() on the WorkScheduler.
 * tearDown() stops the service, the server and any ringing call.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AndroidKeyStoreProvider;
import unnamed.CallNotifier;
import unnamed.Credentials;
import unnamed.MessageDispatcher;
import unnamed.NotifyManager;
import unnamed.NotifyServer;
import unnamed.WorkResults;
import unnamed.WorkScheduler;

/** Notification settings, instant mode, economy mode and backup scheduling, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private Application app;
    private NotifyServer server;
    private ActivityController<MainActivity> controller;
    private MessageDispatcher dart;
    /**
     * Null until a test calls startService(), which keeps at most one instance alive.
     */
    private ServiceController<QuadavikNotifyService> service;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreProvider.install();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that posting notifications is allowed on platform levels that
        // require this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Process-wide state other tests may have left behind.
        NotifyManager.notificationsPaused = false;
        NotifyManager.uiVisible = false;
        CallNotifier.appForeground = false;
        server = new NotifyServer();
        // The only valid login; tests pass "nope" as a token the server refuses.
        server.addAccount("ana", "t1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().engine.dispatcher;
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        server.stop();
        // CallNotifier.INSTANCE is shared across tests, so a ring left over by one test is ended
        // here.
        CallNotifier.INSTANCE.stopIncomingCall(app);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that is already true costs nothing;
        // after about 1000 rounds of at least 10 ms the test fails with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1000) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private MessageDispatcher.Reply notify(String method, Object args) throws InterruptedException {
        MessageDispatcher.Reply reply = dart.invokeMethod("chopik/notify", method, args);
        await(() -> reply.done);
        return reply;
    }

    private Object configure(String token) throws InterruptedException {
        return notify("configure", map("server", server.url(), "user", "ana", "token", token)).value;
    }

    private Map status() throws InterruptedException {
        return (Map) notify("status", null).value;
    }

    private Notification shown(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private void startService() throws InterruptedException {
        if (service != null) {
            service.destroy();
        }
        service = Robolectric.buildService(QuadavikNotifyService.class).create().startCommand(0, 1);
        // Waits until the service has stored a cursor or posted notification 3, the one the auth
        // tests read as "Sign in again", so a refused token does not make this wait time out.
        await(() -> NotifyManager.getCursor(app) != null || shown(3) != null);
    }

    private String title(int id) {
        // shown() returns null for an id that is not posted, and then this line throws.
        return shown(id).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void settingsFromConfigureToWipe() throws Exception {
        // An empty token is rejected before anything is stored.
        assertEquals("bad_args", notify("configure", map("server", server.url(), "user", "ana", "token", "")).errorCode);
        assertEquals(true, configure("t1"));
        Map status = status();
        assertEquals(true, status.get("configured"));
        assertEquals(true, status.get("enabled"));
        assertEquals("instant", status.get("mode"));
        Credentials creds = NotifyManager.loadCredentials(app);
        assertEquals("ana", creds.user);
        assertEquals("t1", creds.token);
        // Instant mode, the default, starts the notify service at once.
        assertEquals(QuadavikNotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        WorkScheduler work = WorkScheduler.getInstance(app);
        // Economy mode schedules the periodic "quadavik_check" work and stops the service.
        assertEquals(true, notify("setMode", map("mode", "economy")).value);
        assertTrue(work.work.containsKey("quadavik_check"));
        assertEquals(QuadavikNotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // "fast" is not a known mode, so it is refused and economy stays.
        assertEquals(false, notify("setMode", map("mode", "fast")).value);
        assertEquals("economy", status().get("mode"));

        assertEquals(true, notify("disable", null).value);
        status = status();
        assertEquals(false, status.get("enabled"));
        assertEquals(false, status.get("running"));
        // Disabling keeps the stored login; only wipe removes it.
        assertEquals(true, status.get("configured"));
        assertTrue(work.work.isEmpty());
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(true, notify("wipe", null).value);
        assertEquals(false, status().get("configured"));
        assertNull(NotifyManager.loadCredentials(app));
    }

    @Test
    public void instantModeNotifiesNewMessagesWithDetails() throws Exception {
        configure("t1");
        startService();
        server.postMessage("ana");
        await(() -> shown(2) != null);
        assertEquals(1, shown(2).number);

        notify("setOptions", map("showName", true, "showText", true));
        server.postMessage("ana");
        MessageDispatcher.SentCall[] ask = new MessageDispatcher.SentCall[1];
        // ask is a one-element array because a lambda can only capture effectively final locals;
        // it keeps the first "details" call that Dart received.
        await(() -> (ask[0] = dart.sent.stream().filter(c -> c.method.equals("details")).findFirst().orElse(null)) != null);
        assertEquals("chopik/notify", ask[0].channel);
        // The test plays Dart and answers the detail request with one sender and one text.
        ask[0].reply(map("messages", Collections.singletonList(map("name", "Bob", "text", "hi"))));
        await(() -> shown(2).number == 2);
        CharSequence[] lines = shown(2).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // One line for the one message that had details, formatted as name, colon, text, while the
        // count covers both messages.
        assertEquals(1, lines.length);
        assertEquals("Bob: hi", lines[0].toString());
        assertEquals(2L, (long) NotifyManager.getCursor(app));
        // Once the detail window (60 s by default) ends, the notification turns plain again. The poll
        // thread schedules that timeout just after posting: move the clock only once it is queued.
        await(() -> NotifyManager.mainHandler.hasCallbacks(NotifyManager.detailTimeoutTask));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        await(() -> shown(2).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES) == null);
        // Only the lines go; the count stays.
        assertEquals(2, shown(2).number);
    }

    @Test
    public void networkChangeCutsTheHeldPollAndPollsAgainAtOnce() throws Exception {
        configure("t1");
        startService();
        // The service is now holding its first poll open on the server.
        await(() -> server.polls == 1 && service.get().connection != null);
        Thread.sleep(300);
        // The network passed in can be any Network; the callback itself is what cuts the poll.
        service.get().networkCallback.onAvailable(ShadowNetwork.newInstance(7));
        server.postMessage("ana");
        // Not after the one-minute backoff, which this main looper never reaches.
        await(() -> shown(2) != null);
    }

    @Test
    public void wrongTokenAndRemovedAccountReachTheUser() throws Exception {
        configure("nope");
        startService();
        await(() -> shown(3) != null);
        // A refused token shows "Sign in again" on notification 3 and sets authFailed.
        assertEquals("Sign in again", title(3));
        assertEquals(true, status().get("authFailed"));

        configure("t1");
        // Configuring again clears the auth failure.
        assertEquals(false, status().get("authFailed"));
        startService();
        server.removeAccount("ana");
        await(() -> "Account removed".equals(title(3)));
        assertEquals(true, status().get("accountGone"));
        // A removed account also deletes the stored login.
        assertNull(NotifyManager.loadCredentials(app));
    }

    @Test
    public void ringingCallPostsIncomingIntentAcceptedOnce() throws Exception {
        configure("t1");
        startService();
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        server.setRinging("ana", true);
        await(() -> shown(10) != null);
        // The ring's content intent carries the INCOMING_CALL action that the activity receives
        // below.
        Intent call = shadowOf(shown(10).contentIntent).getSavedIntent();
        assertEquals("com.quadavik.app.INCOMING_CALL", call.getAction());

        // Each delivery uses a fresh copy of the intent.
        controller.newIntent(new Intent(call));
        assertTrue(CallNotifier.showWhenLocked);
        // With the lock-screen option turned off, the same intent delivered again leaves
        // showWhenLocked false.
        CallNotifier.setShowOverLockscreen(controller.get(), false);
        controller.newIntent(new Intent(call));
        assertFalse(CallNotifier.showWhenLocked);

        // The caller gives up before anyone answers: the ring ends as a missed call.
        server.setRinging("ana", false);
        // The poll thread cancels the ring, then posts the missed call: wait for the latter.
        await(() -> shown(11) != null);
        // The ring on notification 10 is gone once the missed call is shown.
        assertNull(shown(10));
    }

    @Test
    public void economyCheckWorkPollsOncePerPeriod() throws Exception {
        configure("t1");
        notify("setMode", map("mode", "economy"));
        notify("setAppWaiting", map("on", false, "alerts", 0));
        server.postMessage("ana");
        WorkScheduler work = WorkScheduler.getInstance(app);
        // runDue runs the work that is due and maps each name to its result; this check polls
        // once, posts the message and stores cursor 1.
        assertEquals(WorkResults.success(), work.runDue().get("quadavik_check"));
        assertEquals(1, shown(2).number);
        assertEquals(1L, (long) NotifyManager.getCursor(app));

        // Nothing is due again straight away.
        assertTrue(work.runDue().isEmpty());
        // Moving the main looper clock on by 15 minutes makes the check due again; with no new
        // message the count stays at 1.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertEquals(WorkResults.success(), work.runDue().get("quadavik_check"));
        assertEquals(1, shown(2).number);

        notify("setMode", map("mode", "instant"));
        // Back in instant mode, the periodic check is removed.
        assertFalse(work.work.containsKey("quadavik_check"));
    }

    @Test
    public void groupCallAndWipeOrderedByTheServer() throws Exception {
        configure("t1");
        notify("setMode", map("mode", "economy"));
        notify("setAppWaiting", map("on", false, "alerts", 0));
        server.postGroupCall("ana");
        WorkScheduler work = WorkScheduler.getInstance(app);
        work.runDue();
        assertEquals("Group call", title(4));
        // A group call gets its own notification, id 4, and posts no message notification.
        assertNull(shown(2));

        server.wipe("ana");
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        work.runDue();
        // Idled so that the wipe call to Dart is delivered before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(NotifyManager.loadCredentials(app));
        MessageDispatcher.SentCall told = dart.sent.get(dart.sent.size() - 1);
        assertEquals("chopik/notify", told.channel);
        assertEquals("wipe", told.method);
    }

    @Test
    public void economyCheckWithRefusedTokenStopsItself() throws Exception {
        configure("nope");
        notify("setMode", map("mode", "economy"));
        WorkScheduler work = WorkScheduler.getInstance(app);
        work.runDue();
        assertEquals("Sign in again", title(3));
        assertEquals(true, status().get("authFailed"));
        // A refused token in economy mode also cancels the periodic check.
        assertTrue(work.work.isEmpty());
    }

    @Test
    public void backupRunsOnWifiAndOnlyWithAnEngine() throws Exception {
        MessageDispatcher.Reply reply = dart.invokeMethod("chopik/backup", "schedule", map("enabled", true, "wifiOnly", true));
        assertEquals(true, reply.value);
        WorkScheduler work = WorkScheduler.getInstance(app);
        assertEquals(1, work.work.size());
        assertEquals(3, work.work.get("quadavik_backup").spec.constraints.networkType);
        assertTrue("waits for an unmetered network", work.runDue().isEmpty());

        // Once an active, connected Wi-Fi network exists, the backup is due and runs.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(WorkResults.success(), work.runDue().get("quadavik_backup"));
        ShadowLooper.idleMainLooper();
        MessageDispatcher.SentCall sent = dart.sent.get(dart.sent.size() - 1);
        assertEquals("chopik/backup", sent.channel);
        // A successful run sends "run" on the backup channel to Dart.
        assertEquals("run", sent.method);

        int before = dart.sent.size();
        // Detaches the engine, so the backup has no Dart side to call.
        controller.get().onDetachedFromEngine(controller.get().engine);
        // A day later the periodic backup is due again.
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertEquals(WorkResults.success(), work.runDue().get("quadavik_backup"));
        ShadowLooper.idleMainLooper();
        // The run still reports success but sends nothing to Dart.
        assertEquals(before, dart.sent.size());

        assertEquals(true, dart.invokeMethod("chopik/backup", "schedule", map("enabled", false)).value);
        // Disabling removes the backup work.
        assertTrue(work.work.isEmpty());
    }
}
