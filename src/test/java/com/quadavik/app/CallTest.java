/*
 * Robolectric tests that drive the chopik/call channel through the activity's engine dispatcher
 * and read what the app sent back from dispatcher.sent. They cover microphone and camera
 * permission states and requests, the call foreground service and its hang-up action, the
 * lock-screen cover shown for an incoming-call intent, ringing and ringback, and the proximity
 * wake lock. CallNotifier and QuadavikCallService hold one call's state in static fields, so setUp
 * resets them before every test. The call helper idles the main looper after each invoke so that
 * posted answers are already in the Reply. lock sets the shadow keyguard's locked flag, which
 * decides whether a cover appears.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.os.VibratorManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToneGenerator;

import unnamed.CallNotifier;
import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Application app;

    @Before
    public void setUp() {
        // The application whose shadow grants permissions and records started services and
        // broadcasts.
        app = RuntimeEnvironment.getApplication();
        // CallNotifier keeps one call in static fields, which outlive a test.
        CallNotifier.callToken = null;
        CallNotifier.coverLayout = null;
        CallNotifier.hiddenViews.clear();
        CallNotifier.unlockReceiver = null;
        CallNotifier.screenStateReceiver = null;
        CallNotifier.pendingPermissionResult = null;
        CallNotifier.appForeground = false;
        CallNotifier.callAnswered = false;
        CallNotifier.showWhenLocked = false;
        // The service instance is static as well, and the callStarted tests assert that it is set
        // and then cleared.
        QuadavikCallService.instance = null;
    }

    private MainActivity start(Intent intent) {
        // setup runs create, start and resume. A null intent starts the activity with no call
        // token.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static MessageDispatcher.Reply call(MainActivity a, String method, Object args) {
        // Some methods answer later from the main looper, so the idle comes before the Reply is
        // returned.
        MessageDispatcher.Reply reply = a.engine.dispatcher.invokeMethod("chopik/call", method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static Map<String, Object> video(boolean video) {
        // The argument map carries only the video flag. With video false or null arguments, only
        // the microphone is considered.
        return Collections.singletonMap("video", video);
    }

    private static Map<String, Object> states(String microphone, String camera) {
        Map<String, Object> m = new HashMap<>();
        m.put("microphone", microphone);
        m.put("camera", camera);
        return m;
    }

    private static Object lastKeyguard(MainActivity a) {
        List<MessageDispatcher.SentCall> sent = a.engine.dispatcher.sent;
        // Scans from the newest entry so the latest keyguard report wins. Returns null when none
        // was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).method.equals("keyguard")) return sent.get(i).arguments;
        }
        return null;
    }

    private void lock(boolean locked) {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(locked);
    }

    @Test
    public void permissionsAnswerMicrophoneAndCameraStates() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(null);
        // Only RECORD_AUDIO is granted and the camera was never asked for, so the camera reads
        // "undetermined".
        assertEquals(states("granted", "undetermined"), call(a, "permissions", video(true)).value);
        // Null arguments mean no video, so the answer has only the microphone key.
        assertEquals(Collections.singletonMap("microphone", "granted"), call(a, "permissions", null).value);
    }

    @Test
    public void requestAsksOnlyMissingPermissionsAndAnswersOn7310() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(null);
        MessageDispatcher.Reply reply = call(a, "request", video(true));
        assertFalse(reply.done);
        // 7310 is the request code the activity hands back in onRequestPermissionsResult to answer
        // the waiting "request" call.
        assertEquals(7310, shadowOf(a).getLastRequestedPermission().requestCode);
        // The microphone is already granted, so only CAMERA and BLUETOOTH_CONNECT are asked for.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // Asked and no rationale offered any more: a permanent denial.
        a.onRequestPermissionsResult(7310, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        assertEquals(states("granted", "denied"), reply.value);
        // A rationale still offered keeps it undetermined.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The state is read again here: the same denied permission becomes "undetermined" once a
        // rationale is offered.
        assertEquals(states("granted", "undetermined"), call(a, "permissions", video(true)).value);
    }

    @Test
    public void requestWithAllGrantedAnswersAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT);
        MainActivity a = start(null);
        assertEquals(states("granted", "granted"), call(a, "request", video(true)).value);
        // With everything granted, the answer comes at once and no permission dialog is opened.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void newRequestAnswersThePendingOneAndDestroyAnswersWithNull() {
        MainActivity a = start(null);
        MessageDispatcher.Reply first = call(a, "request", video(false));
        assertFalse(first.done);
        // The second request answers the waiting first one with the states as they are now.
        call(a, "request", video(true));
        // The microphone was asked for and no rationale is offered: denied.
        assertEquals(Collections.singletonMap("microphone", "denied"), first.value);

        // A second activity, so its destroy can be checked with a request still pending.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MessageDispatcher.Reply pending = call(c.get(), "request", video(false));
        c.pause().stop().destroy();
        assertTrue(pending.done);
        assertNull(pending.value);
        // Destroy answers the pending request with null and clears the static activity reference.
        assertNull(CallNotifier.activityRef);
    }

    @Test
    public void callStartedRunsForegroundServiceWhoseHangupEndsTheCall() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(null);
        MessageDispatcher.Reply reply = call(a, "callStarted", video(false));
        assertTrue(reply.done);
        // callStarted answers null at once and starts the service with a startService intent,
        // which the test then reads.
        assertNull(reply.value);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(QuadavikCallService.class.getName(), started.getComponent().getClassName());
        // The service is built from that exact intent, and startCommand delivers it with start id
        // 1.
        QuadavikCallService service = Robolectric.buildService(QuadavikCallService.class, started)
                .create().startCommand(0, 1).get();
        // The ongoing call is posted as foreground notification 12.
        assertEquals(12, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(service, QuadavikCallService.instance);

        // The hang-up action ends the call itself and tells Dart.
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // Action 0 of the foreground notification is the hang-up. Its saved intent goes back into
        // onStartCommand just as the system would deliver it.
        service.onStartCommand(shadowOf(ongoing.actions[0].actionIntent).getSavedIntent(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        List<MessageDispatcher.SentCall> sent = a.engine.dispatcher.sent;
        // After the idle, the newest message to Dart is "hangup".
        assertEquals("hangup", sent.get(sent.size() - 1).method);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(QuadavikCallService.instance);
        // Hanging up from the notification also stops the foreground state, clears the static
        // instance and resets appForeground.
        assertFalse(CallNotifier.appForeground);
    }

    @Test
    public void callEndedStopsTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(null);
        call(a, "callStarted", video(false));
        QuadavikCallService service = Robolectric.buildService(QuadavikCallService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        call(a, "callEnded", null);
        // callEnded stops the running service the same way the hang-up action does.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(QuadavikCallService.instance);
    }

    @Test
    public void callStartedWithoutMicrophoneStartsNoService() {
        MainActivity a = start(null);
        assertTrue(call(a, "callStarted", video(false)).done);
        // Without the microphone permission, callStarted still answers but starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void incomingCallTokenOnLockedScreenShowsCoverOnce() {
        // The intent is read back from the PendingIntent that CallNotifier builds, so it carries
        // the token CallNotifier expects. wrong is a copy with call_token replaced by "00".
        Intent withToken = shadowOf(CallNotifier.INSTANCE.buildIncomingCallIntent(app)).getSavedIntent();
        Intent wrong = new Intent(withToken).putExtra("call_token", "00");
        lock(true);
        MainActivity a = start(new Intent(wrong));
        // A mismatched token shows no cover, even on a locked screen.
        assertNull(CallNotifier.coverLayout);

        a.onNewIntent(new Intent(withToken));
        assertNotNull(CallNotifier.coverLayout);
        // The right token on a locked screen shows the cover and turns on showing over the lock
        // screen.
        assertTrue(CallNotifier.showWhenLocked);
        // The grace to show over the lock screen ends after 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The 20-second idle runs the delayed task that withdraws showing over the lock screen.
        assertFalse(CallNotifier.showWhenLocked);
        // The user unlocks: USER_PRESENT drops the cover and Dart hears the keyguard state.
        lock(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallNotifier.coverLayout);
        // The keyguard state reported to Dart is false.
        assertEquals(false, lastKeyguard(a));

        lock(true);
        a.onNewIntent(new Intent(withToken));
        // The same token a second time shows no cover, even on a locked screen.
        assertNull(CallNotifier.coverLayout);
    }

    @Test
    public void unlockButtonAndResumeDropTheCover() {
        Intent withToken = shadowOf(CallNotifier.INSTANCE.buildIncomingCallIntent(app)).getSavedIntent();
        lock(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, withToken).setup();
        android.view.ViewGroup cover = CallNotifier.coverLayout;
        // Child 2 of the cover is the unlock button, so clicking it asks for the keyguard to be
        // dismissed.
        cover.getChildAt(2).performClick();
        lock(false);
        assertNull(CallNotifier.coverLayout);

        // The cover is back on a locked screen; resuming once unlocked drops it too.
        CallNotifier.setCoverShown(c.get(), true);
        // Clearing the sent list means lastKeyguard can see only what the resume reports.
        c.get().engine.dispatcher.sent.clear();
        c.pause();
        c.resume();
        assertNull(CallNotifier.coverLayout);
        assertEquals(false, lastKeyguard(c.get()));
    }

    @Test
    public void ringingFollowsRingerModeAndShowsOverLock() {
        MainActivity a = start(null);
        AudioManager audio = app.getSystemService(AudioManager.class);
        Vibrator vibrator = app.getSystemService(VibratorManager.class).getDefaultVibrator();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        call(a, "startRinging", null);
        assertFalse(shadowOf(vibrator).isVibrating());
        // In silent mode there is no vibration, yet ringing still turns on showing over the lock
        // screen.
        assertTrue(CallNotifier.showWhenLocked);

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        call(a, "startRinging", null);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Repeat index 0 makes the vibration pattern loop until stopRinging cancels it.
        assertEquals(0, shadowOf(vibrator).getRepeat());
        call(a, "stopRinging", null);
        assertTrue(shadowOf(vibrator).isCancelled());
        // Never answered: callIdle in the background withdraws the lock-screen display.
        call(a, "callIdle", null);
        // callIdle with the app in the background turns showing over the lock screen off again.
        assertFalse(CallNotifier.showWhenLocked);
    }

    @Test
    public void ringbackPlaysTheSupervisoryRingtone() {
        MainActivity a = start(null);
        call(a, "startRingback", null);
        // The first tone played is type 23, and stopRingback answers null.
        assertEquals(23, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertNull(call(a, "stopRingback", null).value);
    }

    @Test
    public void callUpdatedHoldsProximityLockOnlyForEarpieceWithoutCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity a = start(null);
        // Marks wake lock level 32 as supported before the call is updated.
        shadowOf(app.getSystemService(PowerManager.class)).setIsWakeLockLevelSupported(32, true);
        call(a, "callStarted", video(false));
        Map<String, Object> args = new HashMap<>();
        args.put("earpiece", true);
        args.put("cameraOn", false);
        call(a, "callUpdated", args);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Earpiece on with the camera off holds the wake lock.
        assertTrue(lock.isHeld());
        args.put("cameraOn", true);
        call(a, "callUpdated", args);
        assertFalse(lock.isHeld());
        // Turning the camera on releases it, while window flag 128 stays set.
        assertTrue((a.getWindow().getAttributes().flags & 128) != 0);
    }
}
