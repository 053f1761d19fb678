/*
 * Builds and posts the app's message, group-call, status and foreground-service notifications, and
 * keeps their settings, counters and polling state in the "quadavik_notify" shared preferences.
 * Login data is stored there as a Base64 AES-GCM blob whose key lives in the Android Keystore;
 * loadCredentials decrypts it, and logout wipes both the preferences and the key. The stored mode
 * picks the background path in startBackgroundWork: a foreground service for "instant", or a
 * 15-minute periodic worker for "economy". Incoming messages go from notifyIfIdle, which may ask
 * the running activity for details, to notifyMessages, which posts id 2 and schedules the revert
 * to a plain notification. Static volatile flags carry visibility, pause and timing state between
 * the activity, the service and worker threads.
 */
package unnamed;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.service.notification.StatusBarNotification;
import android.util.Base64;

import com.quadavik.app.QuadavikCheckWorker;
import com.quadavik.app.QuadavikNotifyService;
import com.quadavik.app.MainActivity;
import com.quadavik.app.R;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

/**
 * Static helpers work on preferences and the system directly, while the synchronized instance
 * methods all lock on the single INSTANCE, so counter updates and channel rebuilds do not
 * interleave.
 */
public final class NotifyManager {
    private static final String KEY_ALIAS = "quadavik_wait";

    /**
     * Read once into a local in notifyIfIdle; when it is null, no details are requested from the
     * app.
     */
    public static volatile ActivityBinding activityBinding;
    /**
     * Set by onAppForeground from its argument; together with uiVisible it decides whether new
     * notifications are held back.
     */
    public static volatile boolean serviceActive;
    /**
     * Elapsed-realtime stamp of the last notification held back because the app was showing;
     * onAppForeground posts it if it comes within 5 seconds, and zero means nothing is pending.
     */
    public static volatile long lastForegroundTime;
    public static Context appContext;
    /**
     * While true, notifyIfIdle and notifyGroupCall return before posting anything.
     */
    public static volatile boolean notificationsPaused;
    public static volatile boolean uiVisible;
    public static volatile boolean deviceReady;
    /**
     * Elapsed-realtime stamp of the last posted group-call notification, used for the 60-second
     * throttle; zero means none has been posted yet.
     */
    public static volatile long lastGroupCallTime;
    public static final NotifyManager INSTANCE = new NotifyManager();
    /**
     * Additional authenticated data for the credential blob; it must match byte for byte what the
     * encrypting side supplied, or decryption fails.
     */
    public static final byte[] AAD_BYTES;
    public static final Set SUPPORTED_LANGUAGES;
    public static final Handler mainHandler;
    /**
     * Posted on mainHandler when a detailed notification is shown; notifyMessages, clearDetail and
     * logout remove it first, so at most one copy is pending.
     */
    public static final DetailTimeoutTask detailTimeoutTask;

    static {
        // Encoded with TextEncodings.AAD; changing either the text or the charset makes every
        // stored blob fail authentication.
        AAD_BYTES = "quadavik-wait-v1".getBytes(TextEncodings.AAD);
        SUPPORTED_LANGUAGES = ListFactory.setOf(new String[]{"uk", "en", "pl", "de", "es"});
        mainHandler = new Handler(Looper.getMainLooper());
        detailTimeoutTask = new DetailTimeoutTask(4);
    }

    // Layout: version byte 1, a 12-byte GCM IV, then ciphertext with tag.
    public static byte[] decryptCreds(byte[] data) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // 29 bytes is the version byte, the 12-byte IV and the 16-byte tag, so a blob must carry
        // at least one byte of ciphertext to pass; any other version byte is rejected too.
        if (data.length > 29 && data[0] == 1) {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore must be loaded with a null parameter before entries can be
            // read.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
            KeyStore.SecretKeyEntry keyEntry = entry instanceof KeyStore.SecretKeyEntry
                    ? (KeyStore.SecretKeyEntry) entry : null;
            if (keyEntry != null) {
                SecretKey secretKey = keyEntry.getSecretKey();
                if (secretKey != null) {
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // The 128-bit tag length and the IV read from
                    // bytes 1 to 12 must match what the encrypting side wrote.
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, data, 1, 12));
                    // AAD has to be supplied before doFinal; a mismatch surfaces as an
                    // AEADBadTagException, which is a BadPaddingException.
                    cipher.updateAAD(AAD_BYTES);
                    // Ciphertext and tag start at offset 13; doFinal checks the tag and throws
                    // rather than returning tampered plaintext.
                    return cipher.doFinal(data, 13, data.length - 13);
                }
            }
            // Reached when the alias is missing or holds no secret key, as after logout deletes
            // it; the null return that follows only completes the method.
            CallHandler.throwIllegalState("\u043a\u043b\u044e\u0447\u0430 \u043d\u0435\u043c\u0430\u0454");
            return null;
        }
        // Reached for blobs that are too short or have the wrong version byte.
        FormatErrorLogger.fail("\u0444\u043e\u0440\u043c\u0430\u0442");
        return null;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same PendingIntent,
     * which opens MainActivity as the launcher would; FLAG_IMMUTABLE stops receivers from changing
     * it.
     */
    public static PendingIntent buildContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class).setAction("android.intent.action.MAIN")
                .addCategory("android.intent.category.LAUNCHER").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns "granted", "denied" or "undetermined". Below API 33 there is no runtime permission,
     * so only the app-level switch is checked. On 33 and above, a missing permission counts as
     * "denied" once it has been asked and no rationale should be shown (or no activity is given),
     * which is how Android reports a lasting refusal; otherwise it is "undetermined". For example,
     * with permission_asked still false this returns "undetermined".
     */
    public static String notificationPermission(Context context, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null && !manager.areNotificationsEnabled()) {
                return "denied";
            }
        } else if (context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (context.getSharedPreferences("quadavik_notify", 0).getBoolean("permission_asked", false)
                    && (activity == null
                    || !activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))) {
                return "denied";
            }
            return "undetermined";
        }
        return "granted";
    }

    /**
     * All four must hold: enabled, a stored blob, and neither the auth_failed flag from
     * notifyAuthFailed nor the account_gone flag from notifyAccountGone; notifyAccountGone also
     * removes creds.
     */
    public static boolean isConfigured(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        return prefs.getBoolean("enabled", false) && prefs.contains("creds") && !prefs.getBoolean("auth_failed", false)
                && !prefs.getBoolean("account_gone", false);
    }

    /**
     * getCursor treats any negative value as absent, so storing a negative cursor reads back as
     * null.
     */
    public static void saveCursor(Context context, long value) {
        context.getSharedPreferences("quadavik_notify", 0).edit().putLong("cursor", value).apply();
    }

    /**
     * getMode returns only "economy" or "instant", so at most one of this and isInstantActive is
     * true at a time.
     */
    public static boolean isEconomyActive(Context context) {
        return isConfigured(context) && getMode(context).equals("economy")
                && notificationPermission(context, null).equals("granted");
    }

    public static boolean isInstantActive(Context context) {
        return isConfigured(context) && getMode(context).equals("instant")
                && notificationPermission(context, null).equals("granted");
    }

    /**
     * The service and worker are stopped first so nothing re-posts or rereads credentials
     * mid-wipe, and commit clears the preferences synchronously before the key is deleted.
     */
    public static void logout(Context context) {
        context.stopService(new Intent(context, QuadavikNotifyService.class));
        cancelCheckWork(context);
        context.getSharedPreferences("quadavik_notify", 0).edit().clear().commit();
        // Keystore errors are ignored; the blob that needed the key is already gone from the
        // preferences.
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(KEY_ALIAS)) {
                keyStore.deleteEntry(KEY_ALIAS);
            }
        } catch (Exception e) {
        }
        // Drops pending timers so no callback runs after logout and touches cleared state.
        mainHandler.removeCallbacks(detailTimeoutTask);
        CallNotifier.mainHandler.removeCallbacks(CallNotifier.missedCallTimeout);
        CallNotifier.ringActive = false;
        CallNotifier.ringCancelled = false;
        CallNotifier.callToken = null;
        // Ids 10 to 12 go through CallNotifier's own cancel, and cancelAll below then removes the
        // message, status and group-call ids 2, 3 and 4 as well.
        int[] callIds = {10, 11, 12};
        for (int idx = 0; idx < 3; idx++) {
            CallNotifier.cancelNotification(context, callIds[idx]);
        }
        NotificationManager svc = context.getSystemService(NotificationManager.class);
        if (svc != null) {
            svc.cancelAll();
        }
    }

    /**
     * Like isActive, but it also needs deviceReady.
     */
    public static boolean isActiveAndReady() {
        return serviceActive && uiVisible && deviceReady;
    }

    public static boolean isActive() {
        return serviceActive && uiVisible;
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager svc = context.getSystemService(NotificationManager.class);
        if (svc != null) {
            svc.cancel(notificationId);
        }
    }

    /**
     * Cancels the unique work named "quadavik_check" through a runnable on the scheduler's task
     * executor, so the cancel runs asynchronously; an IllegalStateException from getting the
     * scheduler is ignored.
     */
    public static void cancelCheckWork(Context context) {
        try {
            WorkScheduler scheduler = WorkScheduler.getInstance(context);
            CancelWorkRunnable cancel = new CancelByNameRunnable(scheduler, "quadavik_check", true);
            scheduler.taskExecutor.execute(cancel);
        } catch (IllegalStateException e) {
        }
    }

    /**
     * The default of -1 and any stored negative value both map to null.
     */
    public static Long getCursor(Context context) {
        long value = context.getSharedPreferences("quadavik_notify", 0).getLong("cursor", -1L);
        return value >= 0L ? value : null;
    }

    /**
     * Builds the unlocked, detailed form of notification id 2, with a plain public copy for the
     * lock screen. When exactly one message is listed and count is 1, title and body come from
     * that message; otherwise the body is the plural count string and an inbox list shows the
     * lines. count is the running total from preferences and may exceed detail.messages.size().
     */
    public static Notification buildGroupedNotification(Context context, int count, NotifyRequest detail,
            boolean showName, boolean showText) {
        Context locale = localizedContext(context);
        String channel = channelId(context);
        // This public version without details is what the lock screen shows
        // in place of the message text.
        Notification noDetail = buildMessageBuilder(count, context, channel).setVisibility(Notification.VISIBILITY_PUBLIC).build();
        List entries = detail.messages;
        int n = entries.size();
        // Only the last five messages are listed.
        Iterable items;
        // With 8 messages, n - 5 = 3, so entries 3 through 7 are kept in their original order.
        if (5 >= n) {
            items = CollectionUtils.toList(entries);
        } else {
            ArrayList dst = new ArrayList<>(5);
            for (int idx = n - 5; idx < n; idx++) {
                dst.add(entries.get(idx));
            }
            items = dst;
        }

        ArrayList lines = new ArrayList<>(IterableUtils.sizeOrDefault(items, 10));
        // Each line is "name: text" when both are enabled, the name alone when only the name is,
        // and the text alone when only the text is.
        for (MessageEntry entry : (Iterable<MessageEntry>) items) {
            String line = (String) entry.name;
            String text = (String) entry.text;
            if (showName && showText) {
                line = line + ": " + text;
            } else if (!showName) {
                line = text;
            }
            lines.add(line);
        }

        // Example: two messages with count 2 give the title of the app, the plural string for 2,
        // and two inbox lines; one message with count 1 and showName gives the sender as title.
        boolean single = entries.size() == 1 && count == 1;
        String groupTitle = single && showName ? (String) ((MessageEntry) entries.get(0)).name : "Quadavik";
        String groupBody;
        if (single && showText) {
            groupBody = (String) ((MessageEntry) entries.get(0)).text;
        } else if (single) {
            groupBody = locale.getString(R.string.notify_new_message);
        } else {
            // count is passed both as the plural selector and as the format argument.
            groupBody = locale.getResources().getQuantityString(R.plurals.notify_new_messages, count,
                    Integer.valueOf(count));
        }

        Notification.Builder builder = buildMessageBuilder(count, context, channel).setContentTitle(groupTitle)
                .setContentText(groupBody).setPublicVersion(noDetail);
        if (!single) {
            Notification.InboxStyle style = new Notification.InboxStyle();
            int size = lines.size();
            for (int idx = 0; idx < size; idx++) {
                style.addLine((String) lines.get(idx));
            }
            builder.setStyle(style);
        }

        return builder.build();
    }

    /**
     * count of 1 or less picks the singular string, and a larger count picks the plural form with
     * the number filled in; setNumber also passes count on for badges. Private visibility keeps
     * the content off a locked screen unless a public version is attached.
     */
    public static Notification.Builder buildMessageBuilder(int count, Context context, String channel) {
        Context localized = localizedContext(context);
        String text;
        if (count <= 1) {
            text = localized.getString(R.string.notify_new_message);
        } else {
            text = localized.getResources().getQuantityString(R.plurals.notify_new_messages, count,
                    Integer.valueOf(count));
        }

        Notification.Builder builder = new Notification.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_stat_quadavik).setContentTitle("Quadavik").setContentText(text)
                .setNumber(count).setContentIntent(buildContentIntent(context)).setAutoCancel(true)
                .setLocalOnly(true).setVisibility(Notification.VISIBILITY_PRIVATE).setCategory("msg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationExtensions.applyApi29Options(builder);
        }

        return builder;
    }

    /**
     * The visibility parameter lets notifyGroupCall build the private notification and its public
     * copy from the same settings. 900000 ms makes the system remove it after 15 minutes.
     */
    public static final Notification.Builder buildGroupCallBuilder(Context context, String channel,
            Context localized, int visibility) {
        Notification.Builder builder = new Notification.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_stat_quadavik)
                .setContentTitle(localized.getString(R.string.notify_group_call))
                .setContentText(localized.getString(R.string.notify_group_call_text))
                .setContentIntent(buildContentIntent(context)).setAutoCancel(true).setLocalOnly(true)
                .setTimeoutAfter(900000L).setVisibility(visibility).setCategory("msg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationExtensions.applyApi29Options(builder);
        }

        return builder;
    }

    /**
     * The stored "hold_" + kind value is passed to MathUtils.clamp with bounds 0 and limits.length
     * - 1, and the result serves as an index into the array from getServerLimits; with a one-entry
     * array the bounds are 0 and 0.
     */
    public static int getHoldLevel(Context context, String kind, int[] limits) {
        return MathUtils.clamp(context.getSharedPreferences("quadavik_notify", 0).getInt("hold_" + kind, 0), 0,
                limits.length - 1);
    }

    /**
     * Returns the existing entry if the alias already holds a secret key; otherwise it generates a
     * 256-bit AES key, usable only for GCM without padding, inside the Android Keystore.
     */
    public static SecretKey getOrCreateKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        KeyStore.SecretKeyEntry keyEntry = null;
        keyStore.load(null);
        KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            keyEntry = (KeyStore.SecretKeyEntry) entry;
        }
        if (keyEntry != null) {
            return keyEntry.getSecretKey();
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Randomized encryption makes the keystore choose the
        // IV, which is why the IV is stored inside the blob.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setKeySize(256).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build());
        return generator.generateKey();
    }

    /**
     * server_max is capped at 280. From 120 upward the result is the distinct values of {value,
     * 120, 60} in that order, which is descending; below 120, including the unset 0, it is {45}.
     * Examples: 500 gives {280, 120, 60}, 200 gives {200, 120, 60}, 120 gives {120, 60} because
     * the set drops the duplicate, and 100 gives {45}.
     */
    public static int[] getServerLimits(Context context) {
        int value = context.getSharedPreferences("quadavik_notify", 0).getInt("server_max", 0);
        if (value > 280) {
            value = 280;
        }

        if (value >= 120) {
            int[] candidates = {value, 120, 60};
            Collection unique = new LinkedHashSet<>(MapUtils.capacity(3));
            for (int idx = 0; idx < 3; idx++) {
                unique.add(candidates[idx]);
            }
            Collection ordered = CollectionUtils.toList(unique);
            int[] limits = new int[ordered.size()];
            Iterator iterator = ordered.iterator();
            int pos = 0;
            while (iterator.hasNext()) {
                limits[pos] = ((Number) iterator.next()).intValue();
                pos++;
            }
            return limits;
        }
        return new int[]{45};
    }

    /**
     * Any failure returns null, the same as no stored blob: bad Base64, a missing key, a failed
     * tag check, invalid JSON, or a missing "server", "user" or "token" field, since getString
     * throws on a missing name.
     */
    public static Credentials loadCredentials(Context context) {
        String stored = context.getSharedPreferences("quadavik_notify", 0).getString("creds", null);
        if (stored != null) {
            try {
                byte[] encrypted = Base64.decode(stored, Base64.NO_WRAP);
                byte[] plain = decryptCreds(encrypted);
                Charset charset = TextEncodings.CREDENTIALS;
                JSONObject object = new JSONObject(new String(plain, charset));
                String server = object.getString("server");
                String user = object.getString("user");
                String token = object.getString("token");
                return new Credentials(server, user, token);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The "lang" preference overrides the system locale for strings only. The configuration is
     * copied so the context's own resources stay unchanged, and without a stored language the
     * given context is returned as is.
     */
    public static Context localizedContext(Context context) {
        String lang = context.getSharedPreferences("quadavik_notify", 0).getString("lang", null);
        if (lang == null) {
            return context;
        }
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(Locale.forLanguageTag(lang));
        return context.createConfigurationContext(conf);
    }

    // Sound and vibration live in the channel id, so changing them creates a new channel.
    public static String channelId(Context context) {
        // Read again on every call, so builders and createChannels always agree on the current
        // channel.
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        // The suffix encodes the settings. For example, sound on and vibration off gives
        // "quadavik_messages_s1", and both off gives "quadavik_messages_1".
        return "quadavik_messages_" + (prefs.getBoolean("sound", true) ? "s" : "")
                + (prefs.getBoolean("vibrate", true) ? "v" : "") + "1";
    }

    /**
     * Any stored value other than "economy", including unknown ones, counts as "instant".
     */
    public static String getMode(Context context) {
        if (StringUtils.areEqual(context.getSharedPreferences("quadavik_notify", 0).getString("mode", "instant"),
                "economy")) {
            return "economy";
        }
        return "instant";
    }

    public static void setServerMax(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        // Writing only when the value changes avoids an editor and an apply on every server reply.
        if (prefs.getInt("server_max", 0) != value) {
            prefs.edit().putInt("server_max", value).apply();
        }
    }

    /**
     * Posting is skipped unless permission is "granted", and a SecurityException from the system
     * is swallowed, so callers never learn whether anything was shown. Ids used in this class: 2
     * for messages, 3 for status, 4 for group calls.
     */
    public static void postNotification(Context context, int type, Notification notification) {
        if (notificationPermission(context, null).equals("granted")) {
            try {
                NotificationManager svc = context.getSystemService(NotificationManager.class);
                if (svc != null) {
                    svc.notify(type, notification);
                }
            } catch (SecurityException e) {
            }
        }
    }

    public final void postStatus(Context context, String title, String text) {
        // Channels are created first because on Android 8 and above a notification posted to a
        // channel that does not exist is not shown.
        createChannels(context);
        Notification.Builder builder = new Notification.Builder(context, "quadavik_status")
                .setSmallIcon(R.drawable.ic_stat_quadavik).setContentTitle(title).setContentText(text)
                .setContentIntent(buildContentIntent(context)).setAutoCancel(true).setLocalOnly(true)
                .setVisibility(Notification.VISIBILITY_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationExtensions.applyApi29Options(builder);
        }

        Notification n = builder.build();
        // Every status uses id 3, so a newer status replaces the older one.
        postNotification(context, 3, n);
    }

    /**
     * The message count is raised and stored before building, even if posting is later skipped.
     * Details are shown only when the request has messages, the name or text is enabled,
     * detailUntil is still in the future, and a keyguard reports the device unlocked; with no
     * KeyguardManager the device counts as locked.
     */
    public final synchronized void notifyMessages(Context context, NotifyRequest detail) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).apply();
        createChannels(context);
        boolean showName = prefs.getBoolean("show_name", false);
        boolean showText = prefs.getBoolean("show_text", false);
        boolean detailed = false;
        if (detail != null && !detail.messages.isEmpty() && (showName || showText)
                && detail.detailUntil > SystemClock.elapsedRealtime()) {
            KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
            if (keyguard != null ? !keyguard.isDeviceLocked() : false) {
                detailed = true;
            }
        }

        Notification n;
        if (detailed) {
            n = buildGroupedNotification(context, count, detail, showName, showText);
        } else {
            String channel = channelId(context);
            Notification.Builder builder = buildMessageBuilder(count, context, channel);
            // Same plain content as the private builder, marked public, so the lock screen shows
            // only the count text.
            Notification stub = buildMessageBuilder(count, context, channel).setVisibility(Notification.VISIBILITY_PUBLIC).build();
            n = builder.setPublicVersion(stub).build();
        }

        // Drops any earlier revert timer before this post decides whether to schedule a new one.
        mainHandler.removeCallbacks(detailTimeoutTask);
        if (detailed) {
            // commit writes synchronously so clearDetail and refreshDetail, which check this key,
            // see it immediately.
            prefs.edit().putLong("detail_until", detail.detailUntil).commit();
        } else {
            prefs.edit().remove("detail_until").commit();
        }

        postNotification(context, 2, n);
        if (detailed) {
            // The delay is the time remaining in the detail window; for example, detailUntil 30000
            // ms after now reverts about 30 seconds later.
            mainHandler.postDelayed(detailTimeoutTask, detail.detailUntil - SystemClock.elapsedRealtime());
        }
    }

    /**
     * Ongoing notification for the foreground service on the silent minimum-importance channel,
     * with secret visibility so it stays off the lock screen.
     */
    public final Notification buildServiceNotification(QuadavikNotifyService service) {
        createChannels(service);
        Context localized = localizedContext(service);
        Notification.Builder builder = new Notification.Builder(service, "quadavik_service")
                .setSmallIcon(R.drawable.ic_stat_quadavik)
                .setContentTitle(localized.getString(R.string.notify_service_text))
                .setContentIntent(buildContentIntent(service)).setOngoing(true).setShowWhen(false)
                .setLocalOnly(true).setVisibility(Notification.VISIBILITY_SECRET).setCategory("service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationExtensions.applyApi29Options(builder);
        }

        return builder.build();
    }

    /**
     * When forServiceSession is true, an expired or now-locked detail view is cleared. Otherwise,
     * if notifyIfIdle held a notification back less than 5 seconds ago, it is posted now without
     * details; for example, one held at 10.0 s and a foreground call at 12.0 s give 2000 < 5000,
     * so it posts. The stamp is zeroed first so it fires only once.
     */
    public final void onAppForeground(MainActivity main, boolean forServiceSession) {
        appContext = main.getApplicationContext();
        serviceActive = forServiceSession;
        if (forServiceSession) {
            refreshDetail(main);
        } else if (SystemClock.elapsedRealtime() - lastForegroundTime < 5000L) {
            // A notification was held back shortly before; post it now.
            lastForegroundTime = 0L;
            notifyMessages(main, null);
        }

        // Rings are marked handled only if the app still counts as showing after serviceActive was
        // updated above.
        if (isActive()) {
            CallNotifier.INSTANCE.markRingHandled(main);
        }

        ServiceUtils.sync();
    }

    /**
     * Economy mode stops the foreground service and enqueues a periodic worker under the unique
     * name "quadavik_check"; instant mode cancels that worker and starts the service. If neither
     * mode is active, for example when not configured or without permission, nothing is started or
     * stopped here.
     */
    public final void startBackgroundWork(Context context) {
        if (isEconomyActive(context)) {
            context.stopService(new Intent(context, QuadavikNotifyService.class));
            createChannels(context);
            WorkRequestBuilder builder = new PeriodicWorkBuilder(QuadavikCheckWorker.class, 1);
            WorkSpecData worker = (WorkSpecData) builder.workSpec;
            // Periodic check every 15 minutes.
            worker.setPeriodic(900000L, 900000L);
            Set triggers = CollectionUtils.toSet(new LinkedHashSet<>());
            WorkConstraints constraints = new WorkConstraints(2, false, false, false, false, -1L, -1L, triggers);
            ((WorkSpecData) builder.workSpec).constraints = constraints;
            PeriodicRequest request = (PeriodicRequest) builder.build();
            try {
                WorkScheduler.getInstance(context).enqueueUniquePeriodic("quadavik_check", 2, request);
            } catch (IllegalStateException e) {
            }
            return;
        }
        if (isInstantActive(context)) {
            cancelCheckWork(context);
            createChannels(context);
            try {
                // On newer Android, starting a foreground service from the background can throw an
                // IllegalStateException; that and a SecurityException are ignored, leaving no
                // service running.
                context.startForegroundService(new Intent(context, QuadavikNotifyService.class));
            } catch (IllegalStateException e) {
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * When the app is showing, the notification is held back and stamped so onAppForeground can
     * post it within 5 seconds. Otherwise details are requested only if a detail preference or
     * ask_app is on and the device is unlocked; a missing KeyguardManager counts as locked.
     */
    public final void notifyIfIdle(Context context, ConditionCheck ask) throws Exception {
        if (notificationsPaused) {
            return;
        }
        if (isActive()) {
            lastForegroundTime = SystemClock.elapsedRealtime();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        boolean wantsDetail = prefs.getBoolean("show_name", false) || prefs.getBoolean("show_text", false)
                || prefs.getBoolean("ask_app", false);
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        boolean locked = keyguard != null ? keyguard.isDeviceLocked() : true;
        NotifyRequest detail = null;
        if (wantsDetail && !locked) {
            ActivityBinding binding = activityBinding;
            if (binding != null) {
                // Ask the running app for message details on the main thread, waiting up to 25 seconds.
                Handler handler = binding.handler;
                MessageChannel channel = binding.channel;
                MainActivity activity = binding.activity;
                CountDownLatch done = new CountDownLatch(1);
                AtomicReference ref = new AtomicReference<>(null);
                // If this runs on the main thread, the posted task cannot run until the wait ends,
                // so callers need a background thread to get a reply.
                handler.post(new ReplyFetchTask(channel, ref, activity, done, 7));
                // The await result is ignored; on timeout, ref holds whatever the task has stored
                // so far, null if nothing.
                done.await(25000L, TimeUnit.MILLISECONDS);
                detail = (NotifyRequest) ref.get();
            }
        }
        // ask decides whether to notify at all, and its exceptions propagate to the caller; a
        // reply marked silent suppresses the notification even when ask allows it.
        if ((Boolean) ask.compute() && (detail == null || !detail.silent)) {
            notifyMessages(context, detail);
        }
    }

    // Replaces a detailed message notification with the plain one.
    public final synchronized void clearDetail(Context context) {
        // The timer is removed even when there is nothing to clear, so a late callback cannot
        // repeat this work.
        mainHandler.removeCallbacks(detailTimeoutTask);
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        if (!prefs.contains("detail_until")) {
            return;
        }
        prefs.edit().remove("detail_until").commit();
        NotificationManager svc = context.getSystemService(NotificationManager.class);
        if (svc == null) {
            return;
        }
        StatusBarNotification[] active = svc.getActiveNotifications();
        for (StatusBarNotification note : active) {
            // Only a message notification still showing is reposted; if the user already dismissed
            // it, nothing comes back.
            if (note.getId() == 2) {
                // A count below 1 is raised to 1, so the plain text is at least the singular
                // string.
                int count = prefs.getInt("count", 0);
                if (count < 1) {
                    count = 1;
                }
                String channel = channelId(context);
                // setOnlyAlertOnce keeps the replacement from sounding or vibrating again.
                Notification.Builder builder = buildMessageBuilder(count, context, channel).setOnlyAlertOnce(true);
                Notification stub = buildMessageBuilder(count, context, channel).setVisibility(Notification.VISIBILITY_PUBLIC).build();
                Notification n = builder.setPublicVersion(stub).build();
                postNotification(context, 2, n);
                return;
            }
        }
    }

    /**
     * Keeps the detailed view only while the window is open and the device is unlocked; an expired
     * window or a locked device, including no KeyguardManager, clears it. A missing or zero
     * detail_until means nothing to do.
     */
    public final void refreshDetail(Context context) {
        long until = context.getSharedPreferences("quadavik_notify", 0).getLong("detail_until", 0L);
        if (until != 0L) {
            if (SystemClock.elapsedRealtime() < until) {
                KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
                if (keyguard != null ? !keyguard.isDeviceLocked() : false) {
                    return;
                }
            }
            clearDetail(context);
        }
    }

    /**
     * Creates the service, status and current message channels in one call; re-creating an
     * existing channel updates its name, which keeps names in step with the language setting.
     */
    public final synchronized void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        Context localized = localizedContext(context);
        NotificationChannel channel = new NotificationChannel("quadavik_service",
                localized.getString(R.string.notify_channel_service), NotificationManager.IMPORTANCE_MIN);
        // The service channel is silent and vibration-free, with no badge.
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        NotificationChannel status = new NotificationChannel("quadavik_status",
                localized.getString(R.string.notify_channel_status), NotificationManager.IMPORTANCE_DEFAULT);
        status.setShowBadge(false);
        status.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        String messagesId = channelId(context);
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        NotificationChannel msg = new NotificationChannel(messagesId,
                localized.getString(R.string.notify_channel_messages), NotificationManager.IMPORTANCE_HIGH);
        // With sound on, the default notification tone plays with an instant-communication usage.
        if (prefs.getBoolean("sound", true)) {
            msg.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        } else {
            msg.setSound(null, null);
        }
        msg.enableVibration(prefs.getBoolean("vibrate", true));
        msg.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        manager.createNotificationChannels(ArrayUtils.toList(new NotificationChannel[]{channel, status, msg}));
        // Remove message channels left over from earlier sound/vibration settings.
        for (NotificationChannel ch : manager.getNotificationChannels()) {
            String id = ch.getId();
            // Any other "quadavik_messages_" channel belongs to an older sound or vibration
            // combination and is deleted, so only one message channel remains.
            if (StringUtils.startsWith(id, "quadavik_messages_", false) && !StringUtils.areEqual(ch.getId(), messagesId)) {
                manager.deleteNotificationChannel(ch.getId());
            }
        }
    }

    /**
     * Returns true when posted, paused or held back because the app is showing, and false only
     * when throttled. For example, with the last post at 100 s and now 130 s the difference is
     * 30000 < 60000, so it returns false without moving lastGroupCallTime, and the window keeps
     * counting from the last real post.
     */
    public final synchronized boolean notifyGroupCall(Context context) {
        appContext = context.getApplicationContext();
        if (notificationsPaused) {
            return true;
        }
        if (isActive()) {
            lastForegroundTime = SystemClock.elapsedRealtime();
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastGroupCallTime != 0L && now - lastGroupCallTime < 60000L) {
            return false;
        }
        lastGroupCallTime = now;
        createChannels(context);
        Context localized = localizedContext(context);
        String channel = channelId(context);
        // The public version is what the lock screen shows.
        Notification n = buildGroupCallBuilder(context, channel, localized, Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(buildGroupCallBuilder(context, channel, localized, Notification.VISIBILITY_PUBLIC).build()).build();
        postNotification(context, 4, n);
        return true;
    }

    /**
     * On a failure for this kind: resets its success count, raises its failure count with a cap of
     * 3, and moves the level one step up unless it is already at the last index. The limits array
     * is descending, so a higher level selects a smaller entry; for example, with {200, 120, 60},
     * level 1 becomes 2 and returns true, while level 2 returns false.
     */
    public final synchronized boolean escalateHold(Context context, String kind) {
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        int[] limits = getServerLimits(context);
        int level = getHoldLevel(context, kind, limits);
        int consecutive = prefs.getInt("hold_fails_" + kind, 0) + 1;
        int fails = consecutive > 3 ? 3 : consecutive;
        SharedPreferences.Editor editor = prefs.edit().putInt("hold_ok_" + kind, 0)
                .putInt("hold_fails_" + kind, fails);
        boolean raised = level < limits.length - 1;
        if (raised) {
            editor.putInt("hold_" + kind, level + 1);
        }
        editor.apply();
        return raised;
    }

    // After enough successes, doubling with each recorded failure, step the hold level back down.
    public final synchronized void relaxHold(Context context, String kind) {
        SharedPreferences prefs = context.getSharedPreferences("quadavik_notify", 0);
        int level = getHoldLevel(context, kind, getServerLimits(context));
        int fails = prefs.getInt("hold_fails_" + kind, 0);
        int ok = prefs.getInt("hold_ok_" + kind, 0) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        if (ok >= 6 << fails) {
            if (level > 0) {
                editor.putInt("hold_" + kind, level - 1);
            } else if (fails > 0) {
                editor.putInt("hold_fails_" + kind, fails - 1);
            }
            editor.putInt("hold_ok_" + kind, 0);
        } else {
            editor.putInt("hold_ok_" + kind, ok);
        }
        editor.apply();
    }

    /**
     * commit writes synchronously; dropping creds makes isConfigured false, so the mode checks
     * stop scheduling background work. The worker and message notification are removed before the
     * status message is shown.
     */
    public final void notifyAccountGone(Context context) {
        context.getSharedPreferences("quadavik_notify", 0).edit().putBoolean("account_gone", true).remove("creds")
                .remove("cursor").commit();
        cancelCheckWork(context);
        cancelNotification(context, 2);
        Context localized = localizedContext(context);
        String title = localized.getString(R.string.notify_gone_title);
        String text = localized.getString(R.string.notify_gone_text);
        postStatus(context, title, text);
    }

    /**
     * Credentials are kept, but isConfigured returns false while the flag is set; the worker is
     * cancelled, and the status asks the user to reconnect.
     */
    public final void notifyAuthFailed(Context context) {
        context.getSharedPreferences("quadavik_notify", 0).edit().putBoolean("auth_failed", true).commit();
        cancelCheckWork(context);
        Context localized = localizedContext(context);
        String title = localized.getString(R.string.notify_reconnect_title);
        String text = localized.getString(R.string.notify_reconnect_text);
        postStatus(context, title, text);
    }
}
