/*
 * Answers method-channel calls that drive an in-call screen: ringing, ringback tones, permission
 * requests, and lock-screen, wake-lock and foreground-service state as a call starts, changes and
 * ends. All of that state lives in static fields of CallNotifier, so each branch of onMethodCall
 * reads and writes it in place and later calls see what earlier ones left. For example,
 * startRinging clears callAnswered and callStarted sets it, and callIdle acts only on a call left
 * unanswered. The class also provides a detached surface for render requests, a release hook for
 * an EglThread, and static helpers that build a message and throw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
 * One type serves several listener interfaces; each override below ignores kind except apply.
 */
public final class CallHandler implements SurfaceRequestListener, ResultListener, MethodCallHandler, CallbackListener, EglThread.ReleaseMonitor {
    /**
     * Set once by the constructor; only apply reads it, comparing it against 8.
     */
    public final int kind;

    public CallHandler(int i) {
        this.kind = i;
    }

    /**
     * Each static helper below builds its message by plain concatenation and then throws, so none
     * of them ever returns normally.
     */
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * The number follows the text: (3, "size: ") gives the message "size: 3".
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

    /**
     * The prefix str is the last parameter but comes first in the message: ("x", 1, "bad ") gives
     * "bad x1".
     */
    public static void throwAssertion(Object obj, Object obj2, String str) {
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

    /**
     * Parts join in parameter order: ("Index ", 4, " out of ", 2, "") reads "Index 4 out of 2".
     */
    public static void throwIndexOutOfBounds(String str, int i, Object obj, int i2, Object obj2) {
        String str2 = str + i + obj + i2 + obj2;
        throw new IndexOutOfBoundsException(str2);
    }

    public static void throwIllegalStateChar(String str, Object obj, int i) {
        // i is appended as a character, not as digits, so 65 adds 'A'.
        String concat = str.concat(String.valueOf(obj)).concat(String.valueOf((char) i));
        throw new IllegalStateException(concat.toString());
    }

    public static void throwIllegalStateBang(String str, Object obj, Object obj2, Object obj3) {
        // An exclamation mark always closes the message, after the three objects.
        String str2 = str + obj + obj2 + obj3 + '!';
        throw new IllegalStateException(str2.toString());
    }

    public static void throwUnsupported() {
        throw new UnsupportedException();
    }

    public static void throwIllegalArgumentPair(Object obj, Object obj2) {
        throw new IllegalArgumentException("" + obj + obj2);
    }

    /**
     * Unlike throwIllegalStateWith, the prefix str here is concatenated before the two objects
     * through concat, with the same resulting order.
     */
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

    @Override
    public void onRenderRequest(RenderRequest renderRequest) {
        // The texture is created with texture name 0 and then detached from any GL context, so it
        // holds no GL binding when handed out.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // Buffers take the requested resolution, so frames written to the surface arrive at that
        // size.
        surfaceTexture.setDefaultBufferSize(renderRequest.resolution.getWidth(), renderRequest.resolution.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        // SurfaceHolderResult receives both the surface and its texture, so the completion
        // callback, run on ImageUtils.defaultExecutor(), has both at hand.
        renderRequest.provideSurface(surface, ImageUtils.defaultExecutor(), new SurfaceHolderResult(surface, 0, surfaceTexture));
    }

    @Override
    public Object apply(Object obj) {
        // Returns null for every kind; for kinds other than 8 the input is still cast to List, so
        // non-list input throws ClassCastException.
        if (this.kind != 8) {
            List list = (List) obj;
            ConfigHolder configHolder = ConfigConstants.DEFAULT;
        }
        return null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        // getClass() makes a null methodCall fail at once with NullPointerException.
        methodCall.getClass();
        Reference activityRef = CallNotifier.activityRef;
        // The activity is held through a Reference whose get() returns null once it has been
        // cleared.
        Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
        Context context = CallNotifier.appContext;
        // Without a live activity or an application context, every method, unknown names included,
        // is answered with success(null) and does nothing.
        if (activity == null || context == null) {
            result.success(null);
            return;
        }
        String method = methodCall.method;
        boolean wakeLock = false;
        // Dispatch is by String.hashCode and then confirmed with equals, so a name whose hash
        // matches but whose text differs ends in notImplemented.
        switch (method.hashCode()) {
            case -1110016615:
                if (method.equals("startRingback")) {
                    // Any earlier tone is stopped first, so at most one ToneGenerator is kept.
                    CallNotifier.stopToneGenerator();
                    ToneGenerator toneGenerator = null;
                    try {
                        // The voice-call stream at volume 70.
                        ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70);
                        generator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
                        toneGenerator = generator;
                    } catch (RuntimeException e) {
                    }
                    // ToneGenerator throws a RuntimeException when it cannot be created; null is
                    // then stored and the call still reports success.
                    CallNotifier.toneGenerator = toneGenerator;
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -1070257412:
                if (method.equals("callEnded")) {
                    CallNotifier.endCall(activity);
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -647874435:
                if (method.equals("callUpdated")) {
                    // A missing argument counts as false, as does cameraOn below.
                    Boolean earpieceArg = (Boolean) methodCall.argument("earpiece");
                    boolean earpiece = earpieceArg != null ? earpieceArg.booleanValue() : false;
                    Boolean cameraOnArg = (Boolean) methodCall.argument("cameraOn");
                    boolean cameraOn = cameraOnArg != null ? cameraOnArg.booleanValue() : false;
                    // Screen and wake-lock settings change only while appForeground is set;
                    // otherwise the call is just acknowledged.
                    if (CallNotifier.appForeground) {
                        // The screen is kept on only while the camera is on.
                        CallNotifier.setKeepScreenOn(activity, cameraOn);
                        Context applicationContext = activity.getApplicationContext();
                        applicationContext.getClass();
                        // The wake lock is wanted only for an earpiece call without camera:
                        // earpiece=true with cameraOn=false gives true, and cameraOn=true gives
                        // false whatever earpiece is.
                        if (earpiece && !cameraOn) {
                            wakeLock = true;
                        }
                        CallNotifier.setWakeLock(applicationContext, wakeLock);
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -172961966:
                if (method.equals("callIdle")) {
                    // The lock-screen display is withdrawn only for a call that was neither
                    // foregrounded nor answered and is still shown over the lock screen; the grace
                    // timeout is removed first so its pending post cannot run afterwards.
                    if (!CallNotifier.appForeground && !CallNotifier.callAnswered && CallNotifier.showWhenLocked) {
                        CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
                        CallNotifier.setShowOverLockscreen(activity, false);
                    }
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case -77747888:
                if (method.equals("stopRinging")) {
                    CallNotifier.stopRinging();
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case 1072578800:
                if (method.equals("startRinging")) {
                    // Ringing already under way is stopped, so a repeated startRinging does not
                    // stack ringtones or vibrations.
                    CallNotifier.stopRinging();
                    AudioManager audioManager = context.getSystemService(AudioManager.class);
                    // If AudioManager is missing, the ringer is treated as normal.
                    int ringerMode = audioManager != null ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
                    // In silent mode there is no sound and no vibration. The lock-screen
                    // handling below still runs.
                    if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
                        // The same ringtone attributes are used for both the ringtone and the
                        // vibration below.
                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                        // The ringtone plays only in normal mode. Vibrate mode reaches only
                        // the vibration step.
                        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            try {
                                // When the actual default ringtone URI is null, the system default
                                // ringtone URI is used instead.
                                Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
                                if (ringtoneUri == null) {
                                    ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                                }
                                Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                                if (ringtone != null) {
                                    ringtone.setAudioAttributes(attributes);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        PlatformCompat.configureRingtone(ringtone);
                                    }
                                    ringtone.play();
                                } else {
                                    ringtone = null;
                                }
                                CallNotifier.ringtone = ringtone;
                            } catch (RuntimeException e) {
                                // Any failure to load or play leaves no ringtone stored, while the
                                // vibration step below still runs.
                                CallNotifier.ringtone = null;
                            }
                        }
                        Vibrator vibrator;
                        // From API 31 the default vibrator comes from VibratorManager; earlier
                        // versions use the Vibrator service directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            VibratorManager vibratorManager = context.getSystemService(VibratorManager.class);
                            vibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
                        } else {
                            vibrator = context.getSystemService(Vibrator.class);
                        }
                        if (vibrator != null && vibrator.hasVibrator()) {
                            // The waveform is 0 ms delay, 800 ms on and 1200 ms off, repeating
                            // from index 0 until cancelled, so one cycle lasts 2 seconds.
                            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 800, 1200}, 0), attributes);
                            // Stored in CallNotifier only when vibration actually started.
                            CallNotifier.vibrator = vibrator;
                        }
                    }
                    CallNotifier.reportKeyguardState(activity);
                    // A newly ringing call is not answered yet, and any pending unlock grace
                    // timeout is cancelled before the call is shown over the lock screen.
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
                if (method.equals("request")) {
                    Boolean videoArg = (Boolean) methodCall.argument("video");
                    boolean video = videoArg != null ? videoArg.booleanValue() : false;
                    // Example: video=true on API 31 asks for RECORD_AUDIO, CAMERA and
                    // BLUETOOTH_CONNECT; video=false on API 30 asks only for RECORD_AUDIO.
                    PermissionList requested = PermissionHelper.createList();
                    requested.add("android.permission.RECORD_AUDIO");
                    if (video) {
                        requested.add("android.permission.CAMERA");
                    }
                    // BLUETOOTH_CONNECT is a runtime permission only from API 31, so it is added
                    // only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        requested.add("android.permission.BLUETOOTH_CONNECT");
                    }
                    PermissionList permissions = PermissionHelper.build(requested);
                    ArrayList missing = new ArrayList();
                    ListCursor listCursor = (ListCursor) permissions.listIterator(0);
                    while (listCursor.hasNext()) {
                        String permission = (String) listCursor.next();
                        // Only permissions not yet granted are requested again.
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            missing.add(permission);
                        }
                    }
                    // When everything is already granted, the states are returned at once and no
                    // system dialog is shown.
                    if (missing.isEmpty()) {
                        result.success(CallNotifier.collectPermissionStates(activity, video));
                        return;
                    }
                    // Answer a still pending request before replacing it
                    MethodResult pending = CallNotifier.pendingPermissionResult;
                    if (pending != null) {
                        // The earlier request is answered with its own video flag, not the new
                        // one.
                        pending.success(CallNotifier.collectPermissionStates(activity, CallNotifier.requestedVideo));
                    }
                    // Only one pending result is kept; this call's result is not answered in this
                    // method.
                    CallNotifier.pendingPermissionResult = result;
                    CallNotifier.requestedVideo = video;
                    // Each permission about to be requested is recorded as asked under "asked_"
                    // plus its name in "quadavik_calls".
                    SharedPreferences.Editor editor = activity.getSharedPreferences("quadavik_calls", Context.MODE_PRIVATE).edit();
                    Iterator it = missing.iterator();
                    while (it.hasNext()) {
                        editor.putBoolean("asked_" + ((String) it.next()), true);
                    }
                    editor.apply();
                    // The result returns to the activity with request code 7310, and the stored
                    // result answers it.
                    activity.requestPermissions((String[]) missing.toArray(new String[0]), 7310);
                    return;
                }
                result.notImplemented();
                return;
            case 1133704324:
                if (method.equals("permissions")) {
                    Boolean videoArg = (Boolean) methodCall.argument("video");
                    // Reports the current states without requesting anything; video defaults to
                    // false.
                    result.success(CallNotifier.collectPermissionStates(activity, videoArg != null ? videoArg.booleanValue() : false));
                    return;
                }
                result.notImplemented();
                return;
            case 1884561721:
                if (method.equals("stopRingback")) {
                    CallNotifier.stopToneGenerator();
                    result.success(null);
                    return;
                }
                result.notImplemented();
                return;
            case 1984337987:
                if (method.equals("callStarted")) {
                    Boolean videoArg = (Boolean) methodCall.argument("video");
                    boolean video = videoArg != null ? videoArg.booleanValue() : false;
                    Context applicationContext = activity.getApplicationContext();
                    CallNotifier.appForeground = true;
                    // callStartTime holds wall-clock milliseconds taken when callStarted arrives.
                    CallNotifier.callStartTime = System.currentTimeMillis();
                    applicationContext.getClass();
                    // The notification with id 10 and any ringing are cleared, since the call is
                    // now active.
                    CallNotifier.cancelNotification(applicationContext, 10);
                    CallNotifier.stopRinging();
                    // The foreground service is started only when microphone access is granted; a
                    // refused start, signalled by IllegalStateException or SecurityException, is
                    // ignored and the call goes on without the service.
                    if (applicationContext.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        Intent serviceIntent = new Intent(applicationContext, QuadavikCallService.class).putExtra("video", video);
                        try {
                            applicationContext.startForegroundService(serviceIntent);
                        } catch (IllegalStateException | SecurityException e) {
                        }
                    }
                    // Marking the call answered keeps callIdle from withdrawing the lock-screen
                    // display.
                    CallNotifier.callAnswered = true;
                    CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
                    CallNotifier.setCoverShown(activity, false);
                    CallNotifier.setShowOverLockscreen(activity, true);
                    // The screen is kept on for video calls only.
                    CallNotifier.setKeepScreenOn(activity, video);
                    // The receiver is registered only while none is stored, so repeated
                    // callStarted calls do not register duplicates.
                    if (CallNotifier.screenStateReceiver == null) {
                        CallStateReceiver callStateReceiver = new CallStateReceiver(1);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.intent.action.USER_PRESENT");
                        intentFilter.addAction("android.intent.action.SCREEN_OFF");
                        // From API 33 the flags overload is used with RECEIVER_NOT_EXPORTED, which
                        // keeps broadcasts sent by other apps out; earlier versions use the plain
                        // overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            activity.getApplicationContext().registerReceiver(callStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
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
        // The release decision is EglThread.b's, and its answer is returned unchanged.
        return EglThread.b(eglThread);
    }
}
