/*
 * Runs an incoming-call flow. showIncomingCall posts a loud, repeating ring notification (id 10)
 * whose tap intent carries a one-time random token, and handleIntent accepts a launch only when
 * that token matches. On a locked device, handleIntent then shows the activity over the lock
 * screen behind a cover view that hides its content from accessibility. stopIncomingCall withdraws
 * the ring and may post a missed-call notification (id 11), and endCall tears down ringing, tones,
 * the proximity wake lock, window flags, receivers and the foreground service. All state is in
 * static fields shared by these methods, and the ring-state methods synchronize on INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavik.app.QuadavikCallService;
import com.quadavik.app.MainActivity;
import com.quadavik.app.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

public final class CallNotifier {
    /**
     * Singleton; its synchronized instance methods all lock on this object, so ring state changes
     * are serialized through it.
     */
    public static final CallNotifier INSTANCE = new CallNotifier();

    /**
     * Main-thread handler that schedules both timeouts; removeCallbacks only cancels posts made
     * through this same handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Application context, recorded by handleIntent and showIncomingCall.
     */
    public static volatile Context appContext;

    /**
     * When non-null, reportKeyguardState sends on it; while null, nothing is sent.
     */
    public static MessageChannel callChannel;

    public static WeakReference activityRef;

    /**
     * Hex token issued by buildIncomingCallIntent. It is cleared after a successful match in
     * handleIntent or by stopIncomingCall; while null, handleIntent rejects every launch.
     */
    public static volatile String callToken;

    /**
     * True from showIncomingCall until stopIncomingCall; a second showIncomingCall returns early
     * while it is set.
     */
    public static volatile boolean ringActive;

    /**
     * Set when the ring was suppressed at start or later handled, so stopIncomingCall skips the
     * missed-call notification.
     */
    public static volatile boolean ringCancelled;

    /**
     * When true at ring start, no ring notification is posted and no missed-call notice follows;
     * endCall clears it.
     */
    public static volatile boolean appForeground;

    public static boolean callAnswered;

    public static Ringtone ringtone;

    public static Vibrator vibrator;

    /**
     * Non-null after setWakeLock(true) created a lock; setWakeLock(false) releases it and sets it
     * back to null.
     */
    public static PowerManager.WakeLock wakeLock;

    public static volatile long callStartTime;

    /**
     * Non-null exactly while the cover view is attached; setCoverShown uses it to make both show
     * and hide idempotent.
     */
    public static LinearLayout coverLayout;

    /**
     * USER_PRESENT receiver registered together with the cover and unregistered when the cover is
     * removed.
     */
    public static CallStateReceiver unlockReceiver;

    /**
     * Unregistered and nulled in endCall.
     */
    public static CallStateReceiver screenStateReceiver;

    public static ToneGenerator toneGenerator;

    public static MethodResult pendingPermissionResult;

    public static boolean requestedVideo;

    /**
     * Mirrors the last value passed to setShowOverLockscreen.
     */
    public static volatile boolean showWhenLocked;

    /**
     * Pairs recorded when the cover is shown: the child view is in name and its previous
     * importantForAccessibility value is in text. They are restored and cleared when the cover is
     * removed.
     */
    public static final ArrayList<MessageEntry> hiddenViews = new ArrayList<>();

    /**
     * Posted 60 s after a ring starts and removed by stopIncomingCall.
     */
    public static final DetailTimeoutTask missedCallTimeout = new DetailTimeoutTask(2);
    /**
     * Posted 20 s after handleIntent accepts a token while the keyguard is locked, and removed by
     * endCall.
     */
    public static final DetailTimeoutTask unlockGraceTimeout = new DetailTimeoutTask(3);

    /**
     * Does nothing when no NotificationManager is available. Ids in use: 10 for ringing, 11 for
     * missed calls and 12 cleared in endCall.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm != null)
            nm.cancel(id);
    }

    /**
     * Resets call state, then undoes every side effect of the call in turn. If the keyguard is
     * still up afterwards, the cover is put back so the activity's own views stay hidden.
     */
    public static void endCall(Activity activity) {
        Context context = activity.getApplicationContext();
        appForeground = false;
        callStartTime = 0L;
        callAnswered = false;
        mainHandler.removeCallbacks(unlockGraceTimeout);
        stopRinging();
        stopToneGenerator();
        setWakeLock(context, false);
        setKeepScreenOn(activity, false);
        setShowOverLockscreen(activity, false);
        if (isKeyguardLocked(activity))
            setCoverShown(activity, true);
        // The field is cleared before unregistering so a second endCall skips it;
        // IllegalArgumentException, thrown for a receiver that isn't registered, is ignored.
        CallStateReceiver callStateReceiver = screenStateReceiver;
        if (callStateReceiver != null) {
            screenStateReceiver = null;
            try {
                activity.getApplicationContext().unregisterReceiver(callStateReceiver);
            } catch (IllegalArgumentException illegalArgumentException) {}
        }
        Service service = QuadavikCallService.instance;
        if (service != null) {
            // Clears the static reference only if it still points at the service being stopped.
            if (QuadavikCallService.instance == service)
                QuadavikCallService.instance = null;
            // STOP_FOREGROUND_REMOVE also removes the foreground notification.
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
            service.stopSelf();
        }
        // Notification 12 is cancelled explicitly as well.
        cancelNotification(context, 12);
    }

    public static void setKeepScreenOn(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isKeyguardLocked(Activity activity) {
        KeyguardManager km = activity.getSystemService(KeyguardManager.class);
        // Reports false when no KeyguardManager is available.
        return (km != null) ? km.isKeyguardLocked() : false;
    }

    public static void notifySafely(Context context, int id, Notification notification) {
        // On API 33+ without POST_NOTIFICATIONS it returns silently, and a SecurityException is
        // swallowed, so a notification can fail to appear with no error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)
            return;
        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null)
                notificationManager.notify(id, notification);
        } catch (SecurityException securityException) {}
    }

    public static PendingIntent buildLaunchIntent(Context context) {
        // Request codes 1, 2 and 3 keep the three PendingIntents distinct.
        return PendingIntent.getActivity(context, 3, new Intent(context, MainActivity.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Maps "microphone" and, if asked for, "camera" to the strings from permissionState.
     */
    public static PermissionStates collectPermissionStates(Activity activity, boolean includeCamera) {
        PermissionStates permissions = new PermissionStates();
        permissions.put("microphone", permissionState(activity, "android.permission.RECORD_AUDIO"));
        if (includeCamera)
            permissions.put("camera", permissionState(activity, "android.permission.CAMERA"));
        return permissions.build();
    }

    /**
     * Turning on creates a lock only when none exists and the device supports the proximity level;
     * otherwise wakeLock stays null.
     */
    public static void setWakeLock(Context context, boolean on) {
        PowerManager pm = context.getSystemService(PowerManager.class);
        if (pm == null)
            return;
        if (!on) {
            PowerManager.WakeLock held = wakeLock;
            // RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY keeps the screen off until the sensor is clear.
            if (held != null && held.isHeld())
                held.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY);
            wakeLock = null;
            return;
        }
        // Held for at most 12 hours.
        if (wakeLock == null && pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "quadavik:call");
            // Not reference counted, so a single release frees it no matter how often it was
            // acquired.
            lock.setReferenceCounted(false);
            lock.acquire(43200000L);
            wakeLock = lock;
        }
    }

    /**
     * Sends "keyguard" with the current locked flag and no reply callback.
     */
    public static void reportKeyguardState(Activity activity) {
        MessageChannel channel = callChannel;
        if (channel != null)
            channel.send("keyguard", isKeyguardLocked(activity), null);
    }

    /**
     * Adds or removes a full-size cover on top of the content view. Each direction acts only when
     * the cover is in the other state, and the method returns early when the content view is
     * missing.
     */
    public static void setCoverShown(Activity activity, boolean shown) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null)
            return;
        int index = 0;
        ArrayList<MessageEntry> views = hiddenViews;
        if (!shown) {
            LinearLayout cover = coverLayout;
            if (cover != null) {
                coverLayout = null;
                content.removeView(cover);
                // Restore the accessibility state the children had before the cover was shown.
                int size = views.size();
                // Each entry restores one child's saved accessibility importance before the list
                // is cleared.
                while (index < size) {
                    Object item = views.get(index);
                    index++;
                    MessageEntry entry = (MessageEntry) item;
                    ((View) entry.name).setImportantForAccessibility(((Number) entry.text).intValue());
                }
                views.clear();
                CallStateReceiver receiver = unlockReceiver;
                if (receiver != null) {
                    unlockReceiver = null;
                    try {
                        activity.getApplicationContext().unregisterReceiver(receiver);
                    } catch (IllegalArgumentException illegalArgumentException) {}
                }
            }
        } else if (coverLayout == null) {
            // Hide the existing children from accessibility while the cover is on top.
            views.clear();
            int childCount = content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = content.getChildAt(i);
                // The current value is saved first so that hiding can restore it exactly.
                Integer importance = child.getImportantForAccessibility();
                views.add(new MessageEntry(child, importance));
                // NO_HIDE_DESCENDANTS hides the whole subtree.
                child.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            Context localized = NotifyManager.localizedContext(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setBackgroundColor(-15195860);
            layout.setClickable(true);
            layout.setFocusable(true);
            // 32 dp converted to pixels; for example, density 2.0 gives 64 px, used on all sides
            // and below the message.
            int padding = (int) (32.0F * density);
            layout.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(activity);
            title.setText("Quadavik");
            title.setTextColor(-1643535);
            title.setTextSize(24.0F);
            title.setGravity(Gravity.CENTER);
            layout.addView(title);
            TextView message = new TextView(activity);
            message.setText(localized.getString(R.string.notify_call_incoming));
            message.setTextColor(-6970961);
            message.setTextSize(16.0F);
            message.setGravity(Gravity.CENTER);
            message.setPadding(0, (int) (8.0F * density), 0, padding);
            layout.addView(message);
            Button button = new Button(activity);
            button.setText(localized.getString(R.string.call_cover_unlock));
            button.setOnClickListener(new UnlockClickListener(activity));
            layout.addView(button);
            // MATCH_PARENT in both directions covers the whole content area.
            content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            coverLayout = layout;
            // Registered once per cover; on API 33+ with RECEIVER_NOT_EXPORTED, and plainly on
            // older versions.
            if (unlockReceiver == null) {
                CallStateReceiver receiver = new CallStateReceiver(0);
                IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.getApplicationContext().registerReceiver(receiver, filter);
                }
                unlockReceiver = receiver;
            }
        }
    }

    /**
     * Records the flag, then applies it with the API 27+ activity methods or, on older versions,
     * with window flags.
     */
    public static void setShowOverLockscreen(Activity activity, boolean show) {
        showWhenLocked = show;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(show);
            activity.setTurnScreenOn(show);
        } else {
            Window window = activity.getWindow();
            if (show) {
                // The pre-API-27 equivalent of the two calls above.
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }
    }

    /**
     * Returns "granted" when held. It returns "denied" only when the asked_<permission> flag in
     * prefs "quadavik_calls" is true and no rationale is due, for example after a permanent
     * refusal. Otherwise it returns "undetermined", for example when the permission was asked and
     * refused but a rationale is still shown.
     */
    public static String permissionState(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            return "granted";
        SharedPreferences prefs = activity.getSharedPreferences("quadavik_calls", Context.MODE_PRIVATE);
        String key = "asked_".concat(permission);
        if (prefs.getBoolean(key, false) && !activity.shouldShowRequestPermissionRationale(permission))
            return "denied";
        return "undetermined";
    }

    /**
     * Stops and releases the generator; nulling the field makes repeated calls harmless.
     */
    public static void stopToneGenerator() {
        ToneGenerator generator = toneGenerator;
        if (generator != null) {
            generator.stopTone();
            generator.release();
        }
        toneGenerator = null;
    }

    public static void stopRinging() {
        // A RuntimeException from Ringtone.stop is swallowed so that the vibrator is still
        // cancelled.
        try {
            Ringtone playing = ringtone;
            if (playing != null)
                playing.stop();
        } catch (RuntimeException runtimeException) {}
        ringtone = null;
        Vibrator active = vibrator;
        if (active != null)
            active.cancel();
        vibrator = null;
    }

    /**
     * Acts only while ringing. It marks the ring as handled so stopIncomingCall posts no
     * missed-call notice, and it removes notification 10. ringActive stays true, so a new
     * showIncomingCall still returns early until stopIncomingCall.
     */
    public final synchronized void markRingHandled(Context context) {
        if (!ringActive)
            return;
        ringCancelled = true;
        cancelNotification(context, 10);
    }

    /**
     * Every call issues a new token and invalidates the previous one.
     */
    public final PendingIntent buildIncomingCallIntent(Context context) {
        String token;
        Intent intent = (new Intent(context, MainActivity.class)).setAction("com.quadavik.app.INCOMING_CALL");
        synchronized (this) {
            // One-time token: 16 random bytes as hex.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // "%02x" gives two hex digits per byte, negative bytes included, so the token is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            token = callToken = hex.toString();
        }
        // Request code 1 with FLAG_UPDATE_CURRENT replaces the extras of an existing
        // PendingIntent, so the latest token is the one delivered.
        return PendingIntent.getActivity(context, 1, intent.putExtra("call_token", token).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Called before each notification is built; creating channels that already exist is allowed by
     * the platform.
     */
    public final synchronized void createNotificationChannels(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (nm == null)
            return;
        Context localized = NotifyManager.localizedContext(context);
        // Channel sound and vibration are fixed once the channel exists; recreating it only
        // updates the name, so changing them needs a new id.
        NotificationChannel ring = new NotificationChannel("quadavik_calls_ring_1", localized.getString(R.string.notify_channel_calls), NotificationManager.IMPORTANCE_HIGH);
        AudioAttributes audio = (new AudioAttributes.Builder()).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        ring.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), audio);
        ring.enableVibration(true);
        // Vibration pattern: start at once, vibrate 800 ms, pause 1200 ms.
        ring.setVibrationPattern(new long[] { 0L, 800L, 1200L });
        ring.setShowBadge(false);
        // VISIBILITY_PUBLIC shows the full content on the lock screen.
        ring.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Missed calls get DEFAULT importance, and the silent ongoing notice LOW.
        NotificationChannel missed = new NotificationChannel("quadavik_calls_missed", localized.getString(R.string.notify_channel_calls_missed), NotificationManager.IMPORTANCE_DEFAULT);
        missed.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationChannel ongoing = new NotificationChannel("quadavik_call_ongoing", localized.getString(R.string.notify_channel_call_ongoing), NotificationManager.IMPORTANCE_LOW);
        // The ongoing channel is silent and does not vibrate.
        ongoing.setSound(null, null);
        ongoing.enableVibration(false);
        ongoing.setShowBadge(false);
        ongoing.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        nm.createNotificationChannels(ArrayUtils.toList(new NotificationChannel[] { ring, missed, ongoing }));
    }

    public final void handleIntent(MainActivity activity, Intent intent) {
        // Recorded before the action check, so it is set on every launch.
        appContext = activity.getApplicationContext();
        if (!StringUtils.areEqual((intent != null) ? intent.getAction() : null, "com.quadavik.app.INCOMING_CALL"))
            return;
        String token = intent.getStringExtra("call_token");
        // The extra is removed so later reads of this same intent can't reuse the token.
        intent.removeExtra("call_token");
        synchronized (this) {
            String expected = callToken;
            // Returns when no token is outstanding or the launch carries none.
            if (expected == null)
                return;
            if (token == null)
                return;
            Charset charset = CharsetConstants.DEFAULT;
            byte[] expectedBytes = expected.getBytes(charset);
            byte[] tokenBytes = token.getBytes(charset);
            // Constant-time comparison; the token is valid only once.
            if (!MessageDigest.isEqual(expectedBytes, tokenBytes))
                return;
            // Cleared on a match, so each token opens the call at most once.
            callToken = null;
        }
        // Only on a locked device: show the cover, allow the activity over the lock screen and
        // restart the 20 s grace timeout.
        if (isKeyguardLocked(activity)) {
            setCoverShown(activity, true);
            setShowOverLockscreen(activity, true);
            mainHandler.removeCallbacks(unlockGraceTimeout);
            mainHandler.postDelayed(unlockGraceTimeout, 20000L);
        }
    }

    public final Notification buildOngoingNotification(QuadavikCallService service) {
        createNotificationChannels(service);
        Context context = NotifyManager.localizedContext(service);
        // Hangup action that starts the service with the HANGUP action, using request code 2.
        PendingIntent pendingIntent = PendingIntent.getService(service, 2, new Intent(service, QuadavikCallService.class).setAction("com.quadavik.app.HANGUP"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(service, "quadavik_call_ongoing");
        builder.setSmallIcon(R.drawable.ic_stat_quadavik)
                .setContentTitle("Quadavik")
                .setContentText(context.getString(R.string.notify_call_ongoing))
                .setCategory("call")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setLocalOnly(true)
                .setOngoing(true)
                .setContentIntent(CallNotifier
                        .buildLaunchIntent(service))
                .addAction((new Notification.Action.Builder(Icon.createWithResource(service, R.drawable.ic_stat_quadavik), context
                        .getString(R.string.notify_call_hangup), pendingIntent)).build());
        // The chronometer is shown only once a start time is set; endCall resets it to 0.
        if (callStartTime > 0L)
            builder.setWhen(callStartTime).setUsesChronometer(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BuilderCompat.applyApi29(builder);
        return builder.build();
    }

    public final void showMissedCallNotification(Context context) {
        createNotificationChannels(context);
        Context localized = NotifyManager.localizedContext(context);
        Notification.Builder builder = new Notification.Builder(context, "quadavik_calls_missed");
        builder.setSmallIcon(R.drawable.ic_stat_quadavik)
                .setContentTitle("Quadavik")
                .setContentText(localized.getString(R.string.notify_call_missed))
                .setCategory((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? "missed_call" : "call")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setLocalOnly(true)
                .setAutoCancel(true)
                .setContentIntent(CallNotifier
                        .buildLaunchIntent(context));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BuilderCompat.applyApi29(builder);
        // Auto-cancelling notification posted under id 11.
        notifySafely(context, 11, builder.build());
    }

    public final synchronized void showIncomingCall(Context context) {
        appContext = context.getApplicationContext();
        if (ringActive)
            return;
        ringActive = true;
        // Suppressed from the start when the app is in the foreground or NotifyManager.isActive()
        // is true. The 60 s missedCallTimeout is still scheduled below, even when no notification
        // is posted.
        ringCancelled = appForeground || NotifyManager.isActive();
        mainHandler.removeCallbacks(missedCallTimeout);
        mainHandler.postDelayed(missedCallTimeout, 60000L);
        if (ringCancelled)
            return;
        createNotificationChannels(context);
        Context localized = NotifyManager.localizedContext(context);
        PendingIntent pendingIntent = buildIncomingCallIntent(context);
        Notification.Builder builder = new Notification.Builder(context, "quadavik_calls_ring_1");
        builder.setSmallIcon(R.drawable.ic_stat_quadavik)
                .setContentTitle("Quadavik")
                .setContentText(localized.getString(R.string.notify_call_incoming))
                .setCategory("call")
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setLocalOnly(true)
                .setOngoing(true)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setContentIntent(pendingIntent)
                .setTimeoutAfter(60000L);
        boolean canFullScreen = false;
        int apiLevel = Build.VERSION.SDK_INT;
        // Below API 34 a full-screen intent is always set; from API 34 only when
        // canUseFullScreenIntent allows it, and otherwise the notification is shown as a heads-up
        // only.
        if (apiLevel < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            canFullScreen = true;
        } else {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null)
                canFullScreen = notificationManager.canUseFullScreenIntent();
        }
        if (canFullScreen)
            builder.setFullScreenIntent(pendingIntent, true);
        if (apiLevel >= Build.VERSION_CODES.Q)
            BuilderCompat.applyApi29(builder);
        Notification notification = builder.build();
        // FLAG_INSISTENT repeats the ring sound until the notification is cancelled or opened.
        notification.flags |= Notification.FLAG_INSISTENT;
        notifySafely(context, 10, notification);
    }

    public final synchronized void stopIncomingCall(Context context) {
        // Removes the timeout even when no ring is active.
        mainHandler.removeCallbacks(missedCallTimeout);
        if (!ringActive)
            return;
        ringActive = false;
        // Clearing the token makes a later tap on the old notification fail in handleIntent.
        callToken = null;
        cancelNotification(context, 10);
        // A missed-call notice is posted only if the ring was neither suppressed nor handled and
        // the app is not in the foreground; ringCancelled is then reset for the next call.
        if (!ringCancelled && !appForeground)
            showMissedCallNotification(context);
        ringCancelled = false;
    }
}
