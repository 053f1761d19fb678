/*
 * Answers calls from the Dart side of the app, with one group of method names chosen by the
 * variant fixed at construction: handing over a pending launch link, general device utilities, key
 * wrapping through vault tasks, control of the notification service, and background sync
 * scheduling. Each call is either answered before the method returns or handed on. It may go to a
 * vault task or an executor runnable. It may also be parked in a pending-result field on
 * MainActivity until a permission or activity result comes back. Before a new result is parked,
 * any earlier parked result is answered first. Much of the state lives on the activity or in the
 * quadavik_clip, quadavik_contacts and quadavik_notify preference files.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.WindowManager;

import com.quadavik.app.QuadavikNotifyService;
import com.quadavik.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Several instances can share one activity, one per channel, each with its own variant; none of
 * them holds state beyond these two final fields.
 */
public final class MainChannelHandler implements MethodCallHandler {
    /**
     * 0, 1, 2 and 3 select their own groups of methods; any other value falls into the default
     * branch, which knows only "schedule".
     */
    public final int variant;
    /**
     * Every branch reads or writes fields on this activity, so handlers built over the same
     * activity see each other's pending results and clipboard state.
     */
    public final MainActivity activity;

    public MainChannelHandler(MainActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    /**
     * Dispatches on variant and then on the method name; every path answers result, parks it on
     * the activity, or passes it to a task, and any unknown name gets notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult result) throws IOException, NoSuchAlgorithmException {
        switch (this.variant) {
            case 0: {
                // Calling getClass() only forces a NullPointerException when methodCall is null,
                // so a null call fails here before any branch touches it.
                methodCall.getClass();
                if (methodCall.method.equals("initialLink")) {
                    MainActivity mainActivity = this.activity;
                    // Marks the activity as having had its link requested; the link is then read
                    // and handed back once.
                    mainActivity.linksReady = true;
                    String link = mainActivity.pendingLink;
                    result.success(link);
                    // Cleared only after success, so a second initialLink call gets null unless
                    // the activity stores a new pending link in between.
                    mainActivity.pendingLink = null;
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 1: {
                methodCall.getClass();
                final String method = methodCall.method;
                boolean isShareText = method.equals("shareText");
                final MainActivity activity = this.activity;
                if (isShareText) {
                    String text = (String) methodCall.argument("text");
                    String title = (String) methodCall.argument("title");
                    boolean shared = false;
                    // Text must have 1 to 2000 characters; null, empty or 2001-character text
                    // skips the chooser and answers false.
                    if (text != null && text.length() != 0 && text.length() <= 2000) {
                        final Intent sendIntent = new Intent("android.intent.action.SEND").setType("text/plain")
                                .putExtra("android.intent.extra.TEXT", text);
                        try {
                            if (title != null) {
                                // A non-null title passes through StringUtils.truncate with 200
                                // before use; a null title is given to createChooser unchanged.
                                title = StringUtils.truncate(200, title);
                            }
                            activity.startActivity(Intent.createChooser(sendIntent, title));
                            shared = true;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    // The boolean reports only whether the chooser activity started, not whether
                    // the user completed a share.
                    result.success(Boolean.valueOf(shared));
                    return;
                } else if (method.equals("openUrl")) {
                    String url = (String) methodCall.argument("url");
                    boolean opened = false;
                    if (url != null) {
                        // A url that is null, or whose Uri comes back null, leaves opened false
                        // and answers false without starting anything.
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            String lowerScheme = null;
                            if (scheme != null) {
                                // Locale.ROOT keeps the lowercasing independent of the device
                                // language, so "HTTPS" and "Http" both match the checks below.
                                lowerScheme = scheme.toLowerCase(Locale.ROOT);
                            }
                            // Only web links with a host are handed to the browser
                            if (StringUtils.areEqual(lowerScheme, "https") || StringUtils.areEqual(lowerScheme, "http")) {
                                String host = uri.getHost();
                                if (host != null && host.length() != 0) {
                                    // The BROWSABLE category limits the targets to apps that accept browsable links.
                                    final Intent viewIntent = new Intent("android.intent.action.VIEW", uri).addCategory("android.intent.category.BROWSABLE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    try {
                                        activity.startActivity(viewIntent);
                                        opened = true;
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                            }
                        }
                    }
                    result.success(Boolean.valueOf(opened));
                    return;
                } else if (method.equals("pickContact")) {
                    // kind must be exactly "phone" or "email"; anything else, including null,
                    // answers bad_args with message "kind" and leaves any earlier pick untouched.
                    String kind = (String) methodCall.argument("kind");
                    String mimeType;
                    if (StringUtils.areEqual(kind, "phone")) {
                        mimeType = "vnd.android.cursor.dir/phone_v2";
                    } else if (StringUtils.areEqual(kind, "email")) {
                        mimeType = "vnd.android.cursor.dir/email_v2";
                    } else {
                        result.error("bad_args", "kind", null);
                        return;
                    }
                    // An earlier pick that is still waiting is answered with null, so its caller
                    // is not left open once the new pick takes its place.
                    MethodResult methodResult = activity.pendingPickResult;
                    if (methodResult != null) {
                        methodResult.success(null);
                    }
                    // Cleared before starting the picker, so a failed start leaves no stale result
                    // behind.
                    activity.pendingPickResult = null;
                    final Intent pickIntent = new Intent("android.intent.action.PICK").setType(mimeType);
                    try {
                        // Android passes 7302 back as the request code with the picker's outcome,
                        // which is how the activity tells this pick apart from other results.
                        activity.startActivityForResult(pickIntent, 7302);
                        // The result is kept only after startActivityForResult returns normally. On
                        // ActivityNotFoundException the caller gets contacts_unavailable instead.
                        activity.pendingPickResult = result;
                        // The requested kind string ("phone" or "email") is stored next to the
                        // result.
                        activity.pendingPickPath = kind;
                        return;
                    } catch (ActivityNotFoundException e) {
                        result.error("contacts_unavailable", null, null);
                        return;
                    }
                } else if (method.equals("copySensitive")) {
                    // Null text is refused with bad_args; empty text is still copied.
                    String text = (String) methodCall.argument("text");
                    if (text == null) {
                        result.error("bad_args", "text", null);
                        return;
                    }
                    Number number = (Number) methodCall.argument("clearAfterMs");
                    // A missing clearAfterMs becomes 60000 ms, and fractions are dropped by
                    // longValue (1500.7 gives 1500). MathUtils.clamp then gets the bounds 1000
                    // and 600000.
                    long clearDelay = MathUtils.clamp(number != null ? number.longValue() : 60000L, 1000L, 600000L);
                    // The activity's single clear task and main handler are read up front and are
                    // reused for every copy.
                    ClipboardClearTask clipboardClearTask = activity.clearClipboardTask;
                    final Handler handler = activity.mainHandler;
                    // With no clipboard service nothing is copied or scheduled and the caller gets
                    // false.
                    ClipboardManager clipboardManager = activity.getSystemService(ClipboardManager.class);
                    boolean copied = true;
                    if (clipboardManager != null) {
                        // Random label identifies our clip so it can be cleared later
                        byte[] labelBytes = new byte[8];
                        new SecureRandom().nextBytes(labelBytes);
                        // The label is "quadavik:" followed by the eight random bytes passed
                        // through ListFactory.join with a ByteFormatter, so each copy gets a fresh
                        // label.
                        String label = "quadavik:".concat(ListFactory.join(labelBytes, new ByteFormatter(8)));
                        final ClipData clipData = ClipData.newPlainText(label, text);
                        ClipDescription description = clipData.getDescription();
                        final PersistableBundle persistableBundle = new PersistableBundle();
                        // This extra marks the clip as sensitive, which newer Android versions use
                        // to hide its content in clipboard previews.
                        persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                        description.setExtras(persistableBundle);
                        clipboardManager.setPrimaryClip(clipData);
                        // The label is kept on the activity and, two lines below, in the
                        // quadavik_clip preferences.
                        activity.clipLabel = label;
                        // Removing before posting keeps at most one pending clear on this handler,
                        // so each copy restarts the delay instead of adding a second timer.
                        handler.removeCallbacks(clipboardClearTask);
                        handler.postDelayed(clipboardClearTask, clearDelay);
                        // The deadline is in elapsedRealtime, which counts deep sleep and ignores
                        // wall-clock changes; with elapsedRealtime 5,000,000 and a 60000 ms delay
                        // it stores 5,060,000.
                        activity.getSharedPreferences("quadavik_clip", 0).edit().putString("label", label).putLong("deadline_elapsed_ms", SystemClock.elapsedRealtime() + clearDelay).apply();
                    } else {
                        copied = false;
                    }
                    result.success(Boolean.valueOf(copied));
                    return;
                } else if (method.equals("clearSensitive")) {
                    // Clears right away and always answers true, whatever the clipboard held.
                    activity.clearClipboard();
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("openAppSettings")) {
                    // The answer is whatever openAppSettings on the activity returns.
                    result.success(activity.openAppSettings());
                    return;
                } else if (method.equals("signingCertificates")) {
                    result.success(activity.signingCertificateDigests());
                    return;
                } else if (method.equals("deviceIntegrity")) {
                    // The signer digests are the same list the signingCertificates call returns;
                    // they are sent under "signers".
                    List signingCertHashes = activity.signingCertificateDigests();
                    final String tags = Build.TAGS;
                    boolean rooted;
                    // test-keys in Build.TAGS alone marks the device rooted. Otherwise it is
                    // rooted only when a path in RootPaths.paths exists.
                    if (tags == null || !StringUtils.contains(tags, "test-keys")) {
                        rooted = false;
                        List paths = RootPaths.paths;
                        // An empty path list runs no checks, so rooted stays false unless
                        // test-keys was seen.
                        if (paths == null || !paths.isEmpty()) {
                            Iterator iterator = paths.iterator();
                            while (iterator.hasNext()) {
                                String path = (String) iterator.next();
                                boolean exists = false;
                                try {
                                    // A SecurityException while checking a path counts as that
                                    // path being absent.
                                    exists = new File(path).exists();
                                } catch (SecurityException e) {
                                }
                                if (exists) {
                                    rooted = true;
                                    // The first path found settles the answer, and the rest are
                                    // not checked.
                                    break;
                                }
                            }
                        }
                    } else {
                        rooted = true;
                    }
                    // True both when a debugger is attached and when the process is waiting for
                    // one to attach.
                    final boolean debugger = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
                    // FLAG_DEBUGGABLE comes from the installed application info, so a debuggable
                    // build reports true even with no debugger attached.
                    final boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    String fingerprint = Build.FINGERPRINT;
                    // Null Build fields become empty strings from here on, so the string checks
                    // below never see null.
                    if (fingerprint == null) {
                        fingerprint = "";
                    }
                    String model = Build.MODEL;
                    if (model == null) {
                        model = "";
                    }
                    String hardware = Build.HARDWARE;
                    if (hardware == null) {
                        hardware = "";
                    }
                    String product = Build.PRODUCT;
                    if (product == null) {
                        product = "";
                    }
                    final String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
                    final String brand = Build.BRAND == null ? "" : Build.BRAND;
                    final String device = Build.DEVICE == null ? "" : Build.DEVICE;
                    // Any single match marks an emulator, except that a "generic" brand counts
                    // only together with a "generic" device; for example a fingerprint that begins
                    // with "generic" or hardware "ranchu" alone gives true.
                    final boolean emulator = StringUtils.startsWith(fingerprint, "generic", false) || StringUtils.contains(fingerprint, "emulator") || StringUtils.contains(fingerprint, "vbox") || StringUtils.contains(model, "Emulator") || StringUtils.contains(model, "Android SDK built for") || hardware.equals("goldfish") || hardware.equals("ranchu") || StringUtils.contains(hardware, "vbox") || StringUtils.startsWith(product, "sdk_", false) || StringUtils.contains(product, "emulator") || StringUtils.contains(product, "simulator") || StringUtils.contains(manufacturer, "Genymotion") || (StringUtils.startsWith(brand, "generic", false) && StringUtils.startsWith(device, "generic", false));
                    // The answer is a map with the keys rooted, debugger, debuggable, emulator and
                    // signers.
                    result.success(CapacityUtils.toMap(new MessageEntry("rooted", Boolean.valueOf(rooted)), new MessageEntry("debugger", Boolean.valueOf(debugger)), new MessageEntry("debuggable", Boolean.valueOf(debuggable)), new MessageEntry("emulator", Boolean.valueOf(emulator)), new MessageEntry("signers", signingCertHashes)));
                    return;
                } else if (method.equals("bootClockMs")) {
                    // Milliseconds since boot, counting deep sleep; the same clock as the
                    // clipboard deadline stored by copySensitive.
                    result.success(Long.valueOf(SystemClock.elapsedRealtime()));
                    return;
                } else if (method.equals("setScreenProtection")) {
                    Boolean on = (Boolean) methodCall.argument("on");
                    // A missing "on" argument turns protection on rather than off.
                    final boolean protect = on != null ? on.booleanValue() : true;
                    if (protect) {
                        // FLAG_SECURE blocks screenshots and display on non-secure
                        // screens.
                        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    } else {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    }
                    // Android 13 and later also hide the app's recents thumbnail while protection
                    // is on; older versions rely on FLAG_SECURE alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.setRecentsScreenshotEnabled(!protect);
                    }
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("contactsPermission")) {
                    String state;
                    // States are "granted", "denied" or "undetermined".
                    if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                        state = "granted";
                    } else {
                        // "denied" needs both the stored asked flag and a false rationale; never
                        // asked, or asked with rationale still true, gives "undetermined".
                        state = (activity.getSharedPreferences("quadavik_contacts", 0).getBoolean("asked", false) && !activity.shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) ? "denied" : "undetermined";
                    }
                    result.success(state);
                    return;
                } else if (method.equals("cameraPermission")) {
                    String state;
                    if (activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        state = "granted";
                    } else {
                        // Without the grant, the state string comes from
                        // CallNotifier.permissionState as it is returned.
                        state = CallNotifier.permissionState(activity, "android.permission.CAMERA");
                    }
                    result.success(state);
                    return;
                } else if (method.equals("requestContacts")) {
                    // Already granted answers at once and leaves any parked contacts result as it
                    // is.
                    if (ContactsPermissionHelper.state(activity).equals("granted")) {
                        result.success("granted");
                        return;
                    }
                    MethodResult pendingResult = activity.pendingContactsResult;
                    if (pendingResult != null) {
                        // An older waiting request is answered with the current state before this
                        // call replaces it.
                        pendingResult.success(ContactsPermissionHelper.state(activity));
                    }
                    activity.pendingContactsResult = result;
                    // This is the asked flag that contactsPermission reads to tell "denied" from
                    // "undetermined", so it is written before the dialog appears.
                    activity.getSharedPreferences("quadavik_contacts", 0).edit().putBoolean("asked", true).apply();
                    // No answer is sent here; result stays parked under request code 7303 until
                    // the permission outcome comes back.
                    activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 7303);
                    return;
                } else if (method.equals("readContacts")) {
                    // The main-looper handler, application context and result are given to the
                    // runnable run on ioExecutor; on that path this method does not answer result
                    // itself.
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    final Context applicationContext = activity.getApplicationContext();
                    try {
                        activity.ioExecutor.execute(new DispatchRunnable(applicationContext, mainHandler, result, 22));
                        return;
                    } catch (RejectedExecutionException e) {
                        // When the executor refuses the work, the caller gets an empty list
                        // immediately.
                        result.success(EmptyList.EMPTY);
                        return;
                    }
                } else if (method.equals("sendSms")) {
                    String phone = (String) methodCall.argument("phone");
                    String text = (String) methodCall.argument("text");
                    boolean sent = false;
                    // Both arguments are needed and the text must have 1 to 2000 characters;
                    // otherwise the answer is false.
                    if (phone != null && text != null && text.length() != 0 && text.length() <= 2000) {
                        StringBuilder digits = new StringBuilder();
                        int length = phone.length();
                        for (int index = 0; index < length; index++) {
                            char c = phone.charAt(index);
                            // Only digit characters are kept, so spaces, dashes and brackets drop
                            // out; Character.isDigit also accepts digits from non-Latin scripts.
                            if (Character.isDigit(c)) {
                                digits.append(c);
                            }
                        }
                        String digitString = digits.toString();
                        // The digit string must have 1 to 20 characters; for example "+1 (555)
                        // 010-9999" gives "15550109999", 11 digits, and becomes "+15550109999".
                        if (digitString.length() != 0 && digitString.length() <= 20) {
                            // Keep a leading '+' of the original number
                            String recipient = StringUtils.startsWith(StringUtils.trim(phone).toString(), "+", false) ? "+".concat(digitString) : digitString;
                            // The smsto intent opens a messaging app with the number and body
                            // filled in, so true means the app was started, not that a message was
                            // sent.
                            final Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", recipient, null)).putExtra("sms_body", text);
                            try {
                                activity.startActivity(smsIntent);
                                sent = true;
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    }
                    result.success(Boolean.valueOf(sent));
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
            case 2: {
                methodCall.getClass();
                final String method = methodCall.method;
                if (method.equals("wrap")) {
                    byte[] dek = (byte[]) methodCall.argument("dek");
                    if (dek == null) {
                        // A missing or non-byte-array value cannot reach the task; null answers
                        // bad_args naming "dek".
                        result.error("bad_args", "dek", null);
                        return;
                    }
                    // wrap and unwrap use the same task class, with 0 for wrap and 1 for unwrap.
                    // runVaultTask answers the result.
                    this.activity.runVaultTask(result, new KeyWrapTask(0, dek));
                    return;
                } else if (method.equals("unwrap")) {
                    byte[] blob = (byte[]) methodCall.argument("blob");
                    if (blob == null) {
                        // Same rule as wrap: a null blob answers bad_args naming "blob".
                        result.error("bad_args", "blob", null);
                        return;
                    }
                    this.activity.runVaultTask(result, new KeyWrapTask(1, blob));
                    return;
                } else if (method.equals("destroy")) {
                    // destroy and exists take no arguments and, like wrap and unwrap, are answered
                    // through runVaultTask.
                    this.activity.runVaultTask(result, new ConditionTask(12, this.activity));
                    return;
                } else if (method.equals("exists")) {
                    this.activity.runVaultTask(result, new VaultKeyCheck(11));
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
            case 3: {
                methodCall.getClass();
                final String method = methodCall.method;
                // Notification work uses the application context rather than the activity, apart
                // from the permission checks that need the activity.
                final Context applicationContext = this.activity.getApplicationContext();
                if (method.equals("wipe")) {
                    // wipe and disable use the same task class and differ only in the integer
                    // passed.
                    this.activity.runVaultTask(result, new NotifyToggleTask(applicationContext, 2));
                    return;
                } else if (method.equals("disable")) {
                    this.activity.runVaultTask(result, new NotifyToggleTask(applicationContext, 1));
                    return;
                } else if (method.equals("configure")) {
                    String server = (String) methodCall.argument("server");
                    String user = (String) methodCall.argument("user");
                    String token = (String) methodCall.argument("token");
                    // All three values must be non-empty strings; any missing one gives a single
                    // bad_args error naming all three.
                    if (server != null && server.length() != 0 && user != null && user.length() != 0 && token != null && token.length() != 0) {
                        this.activity.runVaultTask(result, new NotifyConfigTask(applicationContext, server, user, token, 4));
                        return;
                    }
                    result.error("bad_args", "server, user, token", null);
                    return;
                } else if (method.equals("status")) {
                    applicationContext.getClass();
                    // Defaults when a key is absent: enabled, show_name, show_text, auth_failed
                    // and account_gone read false, sound and vibrate read true.
                    final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("quadavik_notify", 0);
                    PowerManager powerManager = applicationContext.getSystemService(PowerManager.class);
                    // A missing PowerManager reports batteryExempt as false.
                    boolean isIgnoringBatteryOptimizations = powerManager != null ? powerManager.isIgnoringBatteryOptimizations(applicationContext.getPackageName()) : false;
                    // configured means only that a "creds" key exists in the notify preferences;
                    // running is read from the static syncRunning flag on the service.
                    Map map = CapacityUtils.toMap(new MessageEntry("supported", Boolean.TRUE), new MessageEntry("enabled", Boolean.valueOf(sharedPreferences.getBoolean("enabled", false))), new MessageEntry("mode", NotifyManager.getMode(applicationContext)), new MessageEntry("configured", Boolean.valueOf(sharedPreferences.contains("creds"))), new MessageEntry("running", Boolean.valueOf(QuadavikNotifyService.syncRunning)), new MessageEntry("authFailed", Boolean.valueOf(sharedPreferences.getBoolean("auth_failed", false))), new MessageEntry("accountGone", Boolean.valueOf(sharedPreferences.getBoolean("account_gone", false))), new MessageEntry("permission", NotifyManager.notificationPermission(applicationContext, null)), new MessageEntry("batteryExempt", Boolean.valueOf(isIgnoringBatteryOptimizations)), new MessageEntry("showName", Boolean.valueOf(sharedPreferences.getBoolean("show_name", false))), new MessageEntry("showText", Boolean.valueOf(sharedPreferences.getBoolean("show_text", false))), new MessageEntry("sound", Boolean.valueOf(sharedPreferences.getBoolean("sound", true))), new MessageEntry("vibrate", Boolean.valueOf(sharedPreferences.getBoolean("vibrate", true))));
                    // The activity-aware permission state replaces the context-only one
                    String notificationPermission = NotifyManager.notificationPermission(applicationContext, this.activity);
                    if (map.isEmpty()) {
                        map = Collections.singletonMap("permission", notificationPermission);
                    } else {
                        // put on an existing key of a LinkedHashMap keeps its original position,
                        // so "permission" keeps its place in the map order with the new value.
                        final LinkedHashMap linkedHashMap = new LinkedHashMap(map);
                        linkedHashMap.put("permission", notificationPermission);
                        map = linkedHashMap;
                    }
                    result.success(map);
                    return;
                } else if (method.equals("setOptions")) {
                    NotifyManager notificationHelper = NotifyManager.INSTANCE;
                    applicationContext.getClass();
                    Object arguments = methodCall.arguments;
                    // Arguments that are not a map are treated as an empty map: nothing is stored,
                    // but the clear check and channel creation below still run.
                    Map options = arguments instanceof Map ? (Map) arguments : null;
                    if (options == null) {
                        options = EmptyMap.EMPTY;
                    }
                    final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("quadavik_notify", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    for (String key : ArrayUtils.asList("show_name", "show_text", "sound", "vibrate")) {
                        // Preference keys show_name and show_text are read from the arguments
                        // showName and showText; sound and vibrate use the same name on both
                        // sides, and non-Boolean values are skipped.
                        Object value = options.get(StringUtils.areEqual(key, "show_name") ? "showName" : StringUtils.areEqual(key, "show_text") ? "showText" : key);
                        final Boolean flag = value instanceof Boolean ? (Boolean) value : null;
                        if (flag != null) {
                            editor.putBoolean(key, flag.booleanValue());
                        }
                    }
                    Object askAppValue = options.get("askApp");
                    final Boolean askApp = askAppValue instanceof Boolean ? (Boolean) askAppValue : null;
                    if (askApp != null) {
                        // A Boolean askApp is stored as ask_app; a missing or non-Boolean value
                        // leaves the stored one unchanged.
                        editor.putBoolean("ask_app", askApp.booleanValue());
                    }
                    Object langValue = options.get("lang");
                    String lang = null;
                    if (langValue instanceof String) {
                        lang = (String) langValue;
                    }
                    if (lang != null) {
                        // A listed language is stored, any other string removes the stored lang,
                        // and a missing or non-string value leaves it as it was.
                        if (NotifyManager.SUPPORTED_LANGUAGES.contains(lang)) {
                            editor.putString("lang", lang);
                        } else {
                            editor.remove("lang");
                        }
                    }
                    // commit writes synchronously, so the stored flags are on disk before the
                    // detail check and channel creation run.
                    editor.commit();
                    // When both name and text are hidden, clearDetail runs.
                    if (!sharedPreferences.getBoolean("show_name", false) && !sharedPreferences.getBoolean("show_text", false)) {
                        notificationHelper.clearDetail(applicationContext);
                    }
                    // Channels are created again after every options call, whether or not any
                    // value changed.
                    notificationHelper.createChannels(applicationContext);
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("clear")) {
                    NotifyManager notificationHelper = NotifyManager.INSTANCE;
                    applicationContext.getClass();
                    // The counter reset and all cancellations run under the NotifyManager
                    // instance lock, as one step for any other code holding that lock.
                    synchronized (notificationHelper) {
                        // The counter goes back to 0 and detail_until is removed, then the pending
                        // detail timeout and notifications 2, 4 and 11 are cancelled.
                        applicationContext.getSharedPreferences("quadavik_notify", 0).edit().putInt("count", 0).remove("detail_until").apply();
                        NotifyManager.mainHandler.removeCallbacks(NotifyManager.detailTimeoutTask);
                        NotifyManager.cancelNotification(applicationContext, 2);
                        NotifyManager.cancelNotification(applicationContext, 4);
                        CallNotifier.cancelNotification(applicationContext, 11);
                    }
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("openSettings")) {
                    // If the notification settings screen cannot be opened, the answer falls back
                    // to whatever openAppSettings returns.
                    final Intent settingsIntent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean opened = true;
                    try {
                        this.activity.startActivity(settingsIntent);
                    } catch (ActivityNotFoundException e) {
                        opened = this.activity.openAppSettings();
                    }
                    result.success(Boolean.valueOf(opened));
                    return;
                } else if (method.equals("requestBatteryExemption")) {
                    // The package: URI names this app, so the system dialog asks about this
                    // package only; true means only that the dialog was started.
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + this.activity.getPackageName()));
                    boolean started = false;
                    try {
                        this.activity.startActivity(intent);
                        started = true;
                    } catch (ActivityNotFoundException e) {
                    }
                    result.success(Boolean.valueOf(started));
                    return;
                } else if (method.equals("requestPermission")) {
                    MainActivity mainActivity = this.activity;
                    final Context appContext = mainActivity.getApplicationContext();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        appContext.getClass();
                        // Only on Android 13 and later, and only while not granted, is the result
                        // parked and the system dialog shown.
                        if (!NotifyManager.notificationPermission(appContext, this.activity).equals("granted")) {
                            MethodResult pendingResult = this.activity.pendingPermissionResult;
                            if (pendingResult != null) {
                                // An earlier waiting permission request is answered with the
                                // current state before this one takes its place.
                                pendingResult.success(NotifyManager.notificationPermission(appContext, this.activity));
                            }
                            this.activity.pendingPermissionResult = result;
                            appContext.getSharedPreferences("quadavik_notify", 0).edit().putBoolean("permission_asked", true).apply();
                            // The answer comes later with request code 7301; permission_asked is
                            // already set when the dialog appears.
                            this.activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 7301);
                            return;
                        }
                    }
                    appContext.getClass();
                    // Below Android 13, or when already granted, the current state is returned at
                    // once without showing any dialog.
                    result.success(NotifyManager.notificationPermission(appContext, this.activity));
                    return;
                } else if (method.equals("setMode")) {
                    NotifyManager notificationHelper = NotifyManager.INSTANCE;
                    applicationContext.getClass();
                    String mode = (String) methodCall.argument("mode");
                    boolean changed = true;
                    // Only "instant" or "economy" is accepted; null or any other mode stores
                    // nothing, starts nothing and answers false.
                    if (!StringUtils.areEqual(mode, "instant") && !StringUtils.areEqual(mode, "economy")) {
                        changed = false;
                    } else {
                        // The mode is committed before startBackgroundWork runs.
                        applicationContext.getSharedPreferences("quadavik_notify", 0).edit().putString("mode", mode).commit();
                        notificationHelper.startBackgroundWork(applicationContext);
                    }
                    result.success(Boolean.valueOf(changed));
                    return;
                } else if (method.equals("start")) {
                    NotifyManager notificationHelper = NotifyManager.INSTANCE;
                    applicationContext.getClass();
                    notificationHelper.startBackgroundWork(applicationContext);
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("setPaused")) {
                    Boolean on = (Boolean) methodCall.argument("on");
                    // A missing "on" clears the pause, since the flag becomes false.
                    NotifyManager.notificationsPaused = on != null ? on.booleanValue() : false;
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("setUnlocked")) {
                    Boolean on = (Boolean) methodCall.argument("on");
                    // A missing "on" sets uiVisible false; ServiceUtils.refresh then runs with the
                    // new value.
                    NotifyManager.uiVisible = on != null ? on.booleanValue() : false;
                    ServiceUtils.refresh();
                    // When NotifyManager is active and holds an application context, the ring is
                    // marked handled with that context.
                    if (NotifyManager.isActive()) {
                        Context context = NotifyManager.appContext;
                        if (context != null) {
                            CallNotifier.INSTANCE.markRingHandled(context);
                        }
                    }
                    result.success(Boolean.TRUE);
                    return;
                } else if (method.equals("setAppWaiting")) {
                    applicationContext.getClass();
                    Boolean on = (Boolean) methodCall.argument("on");
                    final boolean waiting = on != null ? on.booleanValue() : false;
                    final Object argument = methodCall.argument("alerts");
                    final Number alertsNumber = argument instanceof Number ? (Number) argument : null;
                    // alerts is taken from any Number and cut to a long; a non-number leaves it
                    // null and the cursor untouched.
                    final Long alerts = alertsNumber != null ? Long.valueOf(alertsNumber.longValue()) : null;
                    // Only move the stored cursor forward
                    if (alerts != null && alerts.longValue() >= 0 && applicationContext.getSharedPreferences("quadavik_notify", 0).getBoolean("enabled", false)) {
                        final Long cursor = NotifyManager.getCursor(applicationContext);
                        // With a stored cursor of 40, alerts 42 saves 42 while alerts 40 or 39
                        // leaves 40; with no stored cursor any non-negative value is saved, and
                        // nothing is saved while notifications are disabled.
                        if (cursor == null || alerts.longValue() > cursor.longValue()) {
                            NotifyManager.saveCursor(applicationContext, alerts.longValue());
                        }
                    }
                    // deviceReady is set after any cursor update and then ServiceUtils.refresh
                    // runs, whether or not the cursor changed.
                    NotifyManager.deviceReady = waiting;
                    ServiceUtils.refresh();
                    result.success(Boolean.TRUE);
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
            default: {
                methodCall.getClass();
                final String method = methodCall.method;
                final Context applicationContext = this.activity.getApplicationContext();
                applicationContext.getClass();
                if (method.equals("schedule")) {
                    Boolean enabledArg = (Boolean) methodCall.argument("enabled");
                    final boolean enabled = enabledArg != null ? enabledArg.booleanValue() : false;
                    Boolean wifiOnly = (Boolean) methodCall.argument("wifiOnly");
                    // Both flags default to false when missing, and the caller gets whatever
                    // SyncScheduler.schedule returns.
                    result.success(SyncScheduler.schedule(applicationContext, enabled, wifiOnly != null ? wifiOnly.booleanValue() : false));
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            }
        }
    }
}
