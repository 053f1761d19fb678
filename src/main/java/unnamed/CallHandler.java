package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.Surface;

import com.quadavik.app.QuadavikCallService;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.webrtc.EglThread;

/**
 * Shared handler whose behaviour depends on kind. It also holds static helpers that only build a
 * message and throw, so they never return normally.
 */
public final class CallHandler implements SurfaceRequestListener, ResultListener, MethodCallHandler, CallbackListener, EglThread.ReleaseMonitor {
    public final int kind;

    public CallHandler(int i) {
        this.kind = i;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * The message is str followed by the number. For example, ("index ", 5) gives "index 5". str
     * must be non-null because concat is called on it.
     */
    public static void throwIllegalArgument(int i, String str) {
        String concat = str.concat(String.valueOf(i));
        throw new IllegalArgumentException(concat);
    }

    public static void throwShuttingDown(Object obj) {
        throw new RejectedExecutionException(obj + " is shutting down");
    }

    public static void throwFragmentError(Object obj, Object obj2) {
        String str = "Fragment " + obj + obj2;
        throw new FragmentException(str);
    }

    public static void throwAssertion(Object obj, Object obj2, String str) {
        // String.valueOf turns a null obj into "null", so the message is still built when obj is
        // null.
        String concat = str.concat(String.valueOf(obj) + obj2);
        throw new AssertionError(concat);
    }

    public static void throwIoError(Object obj, String str) throws IOException {
        String concat = str.concat(String.valueOf(obj));
        throw new IOException(concat);
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    public static void throwIndexOutOfBounds(String str, int i, Object obj, int i2, Object obj2) {
        String str2 = str + i + obj + i2 + obj2;
        throw new IndexOutOfBoundsException(str2);
    }

    /**
     * The int is appended as a character, not as digits. For example, 41 appends ')' rather than
     * "41".
     */
    public static void throwIllegalStateChar(String str, Object obj, int i) {
        String concat = str.concat(String.valueOf(obj)).concat(String.valueOf((char) i));
        throw new IllegalStateException(concat.toString());
    }

    public static void throwIllegalStateBang(String str, Object obj, Object obj2, Object obj3) {
        // The message always ends with '!' after the three values.
        String str2 = str + obj + obj2 + obj3 + '!';
        throw new IllegalStateException(str2.toString());
    }

    public static void throwUnsupported() {
        throw new UnsupportedException();
    }

    public static void throwIllegalArgumentPair(Object obj, Object obj2) {
        throw new IllegalArgumentException("" + obj + obj2);
    }

    public static void throwIllegalStatePair(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str.concat(String.valueOf(obj) + obj2));
    }

    public static void throwIllegalArgumentWith(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    public static void throwIllegalArgumentTriple(String str, Object obj, Object obj2, Object obj3) {
        String concat = str.concat(String.valueOf(obj) + obj2 + obj3);
        throw new IllegalArgumentException(concat);
    }

    public static void throwIllegalStateWith(Object obj, Object obj2, String str) {
        throw new IllegalStateException(str + obj + obj2);
    }

    public static void throwIllegalStatePrefix(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIllegalStateSuffix(Object obj, Object obj2, String str) {
        String str2 = str + obj + obj2;
        throw new IllegalStateException(str2.toString());
    }

    public static void throwIllegalStateSingle(Object obj, String str) {
        throw new IllegalStateException(str.concat(String.valueOf(obj)).toString());
    }

    /**
     * Each request gets its own Surface over a new SurfaceTexture sized to the requested
     * resolution.
     */
    @Override
    public void onRenderRequest(RenderRequest renderRequest) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(renderRequest.resolution.getWidth(), renderRequest.resolution.getHeight());
        // Detaching leaves the texture free for the GL context that later attaches and consumes
        // it.
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // The surface and texture are handed on together so both can be released when the consumer
        // finishes.
        renderRequest.provideSurface(surface, ImageUtils.defaultExecutor(), new SurfaceHolderResult(surface, 0, surfaceTexture));
    }

    /**
     * This always returns null. For kinds other than 8, a non-List argument fails the cast.
     */
    @Override
    public Object apply(Object obj) {
        if (this.kind != 8) {
            List list = (List) obj;
            ConfigHolder configHolder = ConfigConstants.DEFAULT;
        }
        return null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        // This fails with a NullPointerException on a null call before any state is touched.
        methodCall.getClass();
        CallNotifier callNotifier = CallNotifier.INSTANCE;
        Reference activityRef = CallNotifier.activityRef;
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        Context context = CallNotifier.appContext;
        // With no live activity or app context, the call is still answered so the caller does not
        // wait forever. Nothing else happens.
        if (activity == null || context == null) {
            result.success(null);
            return;
        }
        String str = methodCall.method;
        boolean z = false;
        // The switch matches on hash first and then on equals, so a colliding name that is not an
        // exact match ends in notImplemented.
        switch (str.hashCode()) {
            case -1110016615:
                if (str.equals("startRingback")) {
                    // Any running tone is stopped first so only one generator ever plays.
                    CallNotifier.stopToneGenerator();
                    ToneGenerator toneGenerator = null;
                    try {
                        // Stream 0 is the voice-call stream at volume 70, playing tone 23
                        // (TONE_SUP_RINGTONE).
                        ToneGenerator toneGenerator2 = new ToneGenerator(0, 70);
                        toneGenerator2.startTone(23);
                        toneGenerator = toneGenerator2;
                    } catch (RuntimeException e) {
                    }
                    CallNotifier.toneGenerator = toneGenerator;
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -1070257412:
                if (str.equals("callEnded")) {
                    CallNotifier.endCall(activity);
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -647874435:
                if (str.equals("callUpdated")) {
                    Boolean bool = (Boolean) methodCall.argument("earpiece");
                    boolean booleanValue = bool != null ? bool.booleanValue() : false;
                    Boolean bool2 = (Boolean) methodCall.argument("cameraOn");
                    boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : false;
                    // Screen and wake-lock changes apply only while the app is in the foreground.
                    // In the background the update is acknowledged with no effect.
                    if (CallNotifier.appForeground) {
                        CallNotifier.setKeepScreenOn(activity, booleanValue2);
                        Context applicationContext = activity.getApplicationContext();
                        applicationContext.getClass();
                        // The wake lock is requested only for earpiece audio with the camera off.
                        // For example, earpiece=true and cameraOn=true gives false.
                        if (booleanValue && !booleanValue2) {
                            z = true;
                        }
                        CallNotifier.setWakeLock(applicationContext, z);
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -172961966:
                if (str.equals("callIdle")) {
                    // The lock-screen display is withdrawn only for a call that was never
                    // answered, with the app in the background, and only if it is currently shown.
                    if (!CallNotifier.appForeground && !CallNotifier.callAnswered && CallNotifier.showWhenLocked) {
                        // The grace timeout is cancelled first so it cannot fire after the state
                        // is reset.
                        CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
                        CallNotifier.setShowOverLockscreen(activity, false);
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -77747888:
                if (str.equals("stopRinging")) {
                    CallNotifier.stopRinging();
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case 1072578800:
                if (str.equals("startRinging")) {
                    // Any earlier ringing is stopped so a repeated start never layers two
                    // ringtones or vibrations.
                    CallNotifier.stopRinging();
                    AudioManager audioManager = context.getSystemService(AudioManager.class);
                    // If AudioManager is missing, the ringer is treated as normal (2).
                    int ringerMode = audioManager != null ? audioManager.getRingerMode() : 2;
                    // In silent mode (0) there is no sound and no vibration. The lock-screen
                    // handling below still runs.
                    if (ringerMode != 0) {
                        AudioAttributes build = new AudioAttributes.Builder().setUsage(6).setContentType(4).build();
                        // The ringtone plays only in normal mode. Vibrate mode (1) reaches only
                        // the vibration step.
                        if (ringerMode == 2) {
                            try {
                                Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, 1);
                                if (actualDefaultRingtoneUri == null) {
                                    // If the user has no ringtone set, the system default ringtone
                                    // URI is used instead.
                                    actualDefaultRingtoneUri = RingtoneManager.getDefaultUri(1);
                                }
                                Ringtone ringtone = RingtoneManager.getRingtone(context, actualDefaultRingtoneUri);
                                if (ringtone != null) {
                                    ringtone.setAudioAttributes(build);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        PlatformCompat.configureRingtone(ringtone);
                                    }
                                    ringtone.play();
                                } else {
                                    ringtone = null;
                                }
                                CallNotifier.ringtone = ringtone;
                            } catch (RuntimeException e2) {
                                CallNotifier.ringtone = null;
                            }
                        }
                        Vibrator vibrator;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            VibratorManager vibratorManager = context.getSystemService(VibratorManager.class);
                            vibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
                        } else {
                            vibrator = context.getSystemService(Vibrator.class);
                        }
                        if (vibrator != null && vibrator.hasVibrator()) {
                            // The pattern starts at once, vibrates 800 ms, pauses 1200 ms, and
                            // repeats from index 0. That is a 2-second cycle until cancelled.
                            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 800, 1200}, 0), build);
                            CallNotifier.vibrator = vibrator;
                        }
                    }
                    CallNotifier.reportKeyguardState(activity);
                    CallNotifier.callAnswered = false;
                    CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
                    CallNotifier.setCoverShown(activity, false);
                    CallNotifier.setShowOverLockscreen(activity, true);
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case 1095692943:
                if (str.equals("request")) {
                    Boolean bool3 = (Boolean) methodCall.argument("video");
                    boolean booleanValue3 = bool3 != null ? bool3.booleanValue() : false;
                    // Audio is always requested, the camera only for video, and BLUETOOTH_CONNECT
                    // only on API 31 and above.
                    PermissionList requested = PermissionHelper.createList();
                    requested.add("android.permission.RECORD_AUDIO");
                    if (booleanValue3) {
                        requested.add("android.permission.CAMERA");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        requested.add("android.permission.BLUETOOTH_CONNECT");
                    }
                    PermissionList permissions = PermissionHelper.build(requested);
                    ArrayList arrayList = new ArrayList();
                    ListCursor listCursor = (ListCursor) permissions.listIterator(0);
                    while (listCursor.hasNext()) {
                        String str2 = (String) listCursor.next();
                        // Only permissions not yet granted (non-zero result) are requested again.
                        if (activity.checkSelfPermission(str2) != 0) {
                            arrayList.add(str2);
                        }
                    }
                    // When everything is already granted, the current states are answered at once
                    // and no dialog is shown.
                    if (arrayList.isEmpty()) {
                        PermissionStatus collectPermissionStates = CallNotifier.collectPermissionStates(activity, booleanValue3);
                        result.success(collectPermissionStates);
                        return;
                    }
                    // Answer a still pending request before replacing it
                    MethodResult methodResult4 = CallNotifier.pendingPermissionResult;
                    if (methodResult4 != null) {
                        methodResult4.success(CallNotifier.collectPermissionStates(activity, CallNotifier.requestedVideo));
                    }
                    CallNotifier.pendingPermissionResult = result;
                    CallNotifier.requestedVideo = booleanValue3;
                    // Each permission about to be requested is recorded as asked under "asked_"
                    // plus its name in "quadavik_calls".
                    SharedPreferences.Editor edit = activity.getSharedPreferences("quadavik_calls", 0).edit();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        edit.putBoolean("asked_" + ((String) it.next()), true);
                    }
                    edit.apply();
                    // The result returns to the activity with request code 7310, and the stored
                    // result answers it.
                    activity.requestPermissions((String[]) arrayList.toArray(new String[0]), 7310);
                    return;
                }
                result.notImplemented();
                return;
            case 1133704324:
                if (str.equals("permissions")) {
                    Boolean bool4 = (Boolean) methodCall.argument("video");
                    PermissionStatus collectPermissionStates2 = CallNotifier.collectPermissionStates(activity, bool4 != null ? bool4.booleanValue() : false);
                    result.success(collectPermissionStates2);
                    return;
                }
                result.notImplemented();
                return;
            case 1884561721:
                if (str.equals("stopRingback")) {
                    CallNotifier.stopToneGenerator();
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case 1984337987:
                if (str.equals("callStarted")) {
                    Boolean bool5 = (Boolean) methodCall.argument("video");
                    boolean booleanValue4 = bool5 != null ? bool5.booleanValue() : false;
                    Context applicationContext2 = activity.getApplicationContext();
                    CallNotifier.appForeground = true;
                    CallNotifier.callStartTime = System.currentTimeMillis();
                    applicationContext2.getClass();
                    // Notification 10 is cancelled and ringing stopped once the call is under way.
                    CallNotifier.cancelNotification(applicationContext2, 10);
                    CallNotifier.stopRinging();
                    // The foreground service starts only when microphone access is granted.
                    if (applicationContext2.checkSelfPermission("android.permission.RECORD_AUDIO") == 0) {
                        Intent putExtra = new Intent(applicationContext2, QuadavikCallService.class).putExtra("video", booleanValue4);
                        putExtra.getClass();
                        try {
                            applicationContext2.startForegroundService(putExtra);
                        } catch (IllegalStateException | SecurityException e3) {
                        }
                    }
                    CallNotifier.callAnswered = true;
                    CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
                    CallNotifier.setCoverShown(activity, false);
                    CallNotifier.setShowOverLockscreen(activity, true);
                    CallNotifier.setKeepScreenOn(activity, booleanValue4);
                    // The receiver is registered once per process and reused on later call starts.
                    if (CallNotifier.screenStateReceiver == null) {
                        CallStateReceiver callStateReceiver = new CallStateReceiver(1);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.USER_PRESENT");
                        intentFilter.addAction("android.intent.action.SCREEN_OFF");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // On API 33 and above, flag 4 registers the receiver as not exported.
                            activity.getApplicationContext().registerReceiver(callStateReceiver, intentFilter, 4);
                        } else {
                            activity.getApplicationContext().registerReceiver(callStateReceiver, intentFilter);
                        }
                        CallNotifier.screenStateReceiver = callStateReceiver;
                    }
                    CallNotifier.reportKeyguardState(activity);
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            default:
                result.notImplemented();
                return;
        }
    }

    @Override
    public boolean onRelease(EglThread eglThread) {
        return EglThread.b(eglThread);
    }
}
