/*
 * One class serves many callback roles: the int kind picks the branch in onError and onSuccess,
 * and each interface method casts the shared target field to the single type it works with. If a
 * method is called on an instance whose target has another type, the cast throws
 * ClassCastException. The static helpers build an AES/GCM keystore spec and delete that key, map
 * network capabilities to transport names, check camera features against use cases, and read
 * prompt texts from a method call. The instance methods relay Flutter accessibility and binary
 * messages, schedule hover callbacks for overlay menus, deliver future results to a PendingReply,
 * search for a supported camera feature group and start a biometric prompt.
 */
package unnamed;

import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import io.flutter.view.AccessibilityBridge;
import io.flutter.view.AccessibilityMessageHandler;

import com.quadavik.app.MainActivity;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class PluginDispatcher implements MessageSender, TransitionData, MenuHoverListener, MethodCallHandler,
        MessageReceiver, InternalProvider, ResultCallback {
    /**
     * Values 5 to 10 mean target is a PendingReply for onError and onSuccess; any other kind sends
     * onError to the codec branch and makes onSuccess do nothing.
     */
    public final int kind;
    /**
     * Holds the object each method casts to its own type; it is not final so setDelegate can fill
     * it once after construction.
     */
    public Object target;

    /**
     * Leaves target null, which is the state setDelegate requires before it assigns a delegate.
     */
    public PluginDispatcher(int n, boolean b) {
        this.kind = n;
    }

    /**
     * Fixes kind at 4 and keeps the binding's application context as target.
     */
    public PluginDispatcher(PluginBinding binding) {
        this.kind = 4;
        this.target = binding.getApplicationContext();
    }

    public PluginDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 17 and 26 take the quirk of that class from DeviceQuirkRegistry, kind 21 gets a new
     * StateHolder, and every other kind gets EmptyMap.INSTANCE.
     */
    public PluginDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17: {
                this.target = (CloseCameraDeviceOnCameraGraphCloseQuirk) DeviceQuirkRegistry.getQuirks()
                        .get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            }
            case 21: {
                this.target = new StateHolder();
                return;
            }
            case 26: {
                this.target = (SmallDisplaySizeQuirk) DeviceQuirkRegistry.getQuirks().get(SmallDisplaySizeQuirk.class);
                return;
            }
            default: {
                this.target = EmptyMap.INSTANCE;
                return;
            }
        }
    }

    public static final KeyGenParameterSpec createBiometricKeySpec(boolean strongBox) {
        // AES/GCM key for encrypt and decrypt that needs biometric authentication for every use
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("quadavik_bio_unlock_v1", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256)
                .setUserAuthenticationRequired(true).setInvalidatedByBiometricEnrollment(true);
        // From API 30 Api30Helper sets the authentication parameters; below it the older
        // validity-duration call is used instead, so only one of the two paths applies.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            Api30Helper.setAuthenticationParameters(builder);
        } else {
            builder.setUserAuthenticationValidityDurationSeconds(-1);
        }
        // StrongBox is requested only when the caller asks for it and the API level is 28 or
        // higher; createAesKey passes true only after checking that the device has the StrongBox
        // feature.
        if (strongBox && sdkInt >= Build.VERSION_CODES.P) {
            Api28Helper.setStrongBoxBacked(builder);
        }
        return builder.build();
    }

    /**
     * Removes the alias used by createBiometricKeySpec. Any exception, such as a failed keystore
     * load, is swallowed and reported as false.
     */
    public static boolean deleteBiometricKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("quadavik_bio_unlock_v1");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lists transport names in a fixed order: wifi, ethernet, vpn, mobile, bluetooth, satellite.
     * For example, an internet-capable network with Wi-Fi and VPN gives ["wifi", "vpn"]. Null
     * capabilities, or a network without the INTERNET capability, give ["none"].
     */
    public static ArrayList getNetworkTransports(NetworkCapabilities networkCapabilities) {
        ArrayList list = new ArrayList<>();
        if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                list.add("wifi");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                list.add("ethernet");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                list.add("vpn");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                list.add("mobile");
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                list.add("bluetooth");
            }
            // The satellite transport constant exists only from API 35, so that check is guarded
            // by the SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                list.add("satellite");
            }
            // An internet-capable network that matched none of the transports above reports
            // "other".
            if (list.isEmpty() && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                list.add("other");
            }
            if (list.isEmpty()) {
                list.add("none");
            }
            return list;
        }
        list.add("none");
        return list;
    }

    // Returns the use cases the feature still needs, or null when the given use cases satisfy it.
    public static UseCaseConflict checkUseCaseCombination(CameraFeature feature, List useCases) {
        // Four separate scans set the flags: any ConfigConstants instance, preview or video,
        // preview, analysis or video, and video alone. Each scan stops at its first match.
        boolean hasImageCapture = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (useCase instanceof ConfigConstants) {
                    hasImageCapture = true;
                    break;
                }
            }
        }
        boolean hasPreviewOrVideo = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (useCase instanceof PreviewUseCase || CameraUtils.isVideoCaptureUseCase(useCase)) {
                    hasPreviewOrVideo = true;
                    break;
                }
            }
        }
        boolean hasStreamUseCase = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase
                        || CameraUtils.isVideoCaptureUseCase(useCase)) {
                    hasStreamUseCase = true;
                    break;
                }
            }
        }
        boolean hasVideoCapture = false;
        if (useCases == null || !useCases.isEmpty()) {
            for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
                if (CameraUtils.isVideoCaptureUseCase(useCase)) {
                    hasVideoCapture = true;
                    break;
                }
            }
        }
        // The feature type's ordinal picks which flag must be true; required names the acceptable
        // use case types joined by " or ". For example, ordinal 3 with only a PreviewUseCase
        // leaves hasImageCapture false, so a conflict naming IMAGE_CAPTURE is returned.
        int ordinal = feature.getFeatureType().ordinal();
        UseCaseType preview = UseCaseType.PREVIEW;
        UseCaseType videoCapture = UseCaseType.VIDEO_CAPTURE;
        String required;
        if (ordinal == 0) {
            required = preview + " or " + videoCapture;
            if (hasPreviewOrVideo) {
                required = null;
            }
        } else if (ordinal == 1) {
            required = preview + " or " + videoCapture + " or " + UseCaseType.IMAGE_ANALYSIS;
            if (hasStreamUseCase) {
                required = null;
            }
        } else if (ordinal == 2) {
            UnsupportedCameraFeature unsupported = (UnsupportedCameraFeature) feature;
            throw null;
        } else if (ordinal == 3) {
            required = UseCaseType.IMAGE_CAPTURE.toString();
            if (hasImageCapture) {
                required = null;
            }
        } else if (ordinal == 4) {
            required = videoCapture.toString();
            if (hasVideoCapture) {
                required = null;
            }
        } else {
            // An ordinal outside 0 to 4 goes through KotlinErrors.throwNoWhenBranchMatched.
            KotlinErrors.throwNoWhenBranchMatched();
            return null;
        }
        if (required != null) {
            return new UseCaseConflict(required, feature);
        }
        return null;
    }

    /**
     * A one-time assignment: it throws IllegalStateException if target is already set, and get()
     * throws while target is still unset.
     */
    public static void setDelegate(PluginDispatcher pluginDispatcher, InternalProvider delegate) {
        if (pluginDispatcher.target != null) {
            throw new IllegalStateException();
        }
        pluginDispatcher.target = delegate;
    }

    /**
     * Missing or empty arguments get defaults: the title falls back to a fixed default title, the
     * subtitle to "" and the cancel text to "PIN". Each value is then passed through
     * StringUtils.truncate with the count 120 first. For example, no title, subtitle "Unlock" and
     * cancel "" give (default title, "Unlock", "PIN").
     */
    public static PromptTexts buildPromptInfo(MethodCall methodCall) {
        String title = (String) methodCall.argument("title");
        String cancel = "";
        if (title == null) {
            title = "";
        }
        String promptTitle = StringUtils.truncate(120, title.length() == 0 ? "Lockbox" : title);
        String subtitle = (String) methodCall.argument("subtitle");
        String promptSubtitle = StringUtils.truncate(120, subtitle == null ? "" : subtitle);
        String cancelArgument = (String) methodCall.argument("cancel");
        if (cancelArgument != null) {
            cancel = cancelArgument;
        }
        String negativeText = StringUtils.truncate(120, cancel.length() == 0 ? "PIN" : cancel);
        return new PromptTexts(promptTitle, promptSubtitle, negativeText);
    }

    @Override
    public void onPopInvoked(OverlayState overlayState, boolean b) {
        if (overlayState instanceof OverlayEvent) {
            ((OverlayEvent) overlayState).parent.getRoot().close(false);
        }
        TransitionData callback = ((OverlayPresenter) this.target).callback;
        if (callback != null) {
            callback.onPopInvoked(overlayState, b);
        }
    }

    @Override
    public void setMessageHandler(String s, MessageHandler handler) {
        ((MessageDispatcher) this.target).setHandler(s, handler);
    }

    @Override
    public void handleAccessibilityMessage(Object o, MessageReply reply) {
        AccessibilityMessageChannel channel = (AccessibilityMessageChannel) this.target;
        if (channel.handler == null) {
            reply.reply(null);
            return;
        }
        HashMap map = (HashMap) o;
        String type = (String) map.get("type");
        HashMap data = (HashMap) map.get("data");
        switch (type) {
            case "tooltip": {
                String message = (String) data.get("message");
                if (message != null) {
                    AccessibilityBridge bridge = channel.handler.bridge;
                    // Tooltips are only sent as accessibility events below API 28
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        break;
                    }
                    AccessibilityEvent event = bridge.obtainAccessibilityEvent(0, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    event.getText().add(message);
                    bridge.sendAccessibilityEvent(event);
                }
                break;
            }
            case "announce": {
                String message = (String) data.get("message");
                if (message != null) {
                    AccessibilityMessageHandler handler = channel.handler;
                    // From API 36 a deprecation warning is logged, but the announcement is still
                    // made.
                    if (Build.VERSION.SDK_INT >= 36) {
                        Log.w("AccessibilityBridge",
                                "Using AnnounceSemanticsEvent for accessibility is deprecated on Android. Migrate to using semantic properties for a more robust and accessible user experience.\nFlutter: If you are unsure why you are seeing this bug, it might be because you are using a widget that calls this method. See https://github.com/flutter/flutter/issues/165510 for more details.\nAndroid documentation: https://developer.android.com/reference/android/view/View#announceForAccessibility(java.lang.CharSequence)");
                    }
                    handler.bridge.rootAccessibilityView.announceForAccessibility(message);
                }
                break;
            }
            case "tap": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = channel.handler;
                    int id = nodeId;
                    handler.bridge.sendAccessibilityEvent(id, AccessibilityEvent.TYPE_VIEW_CLICKED);
                }
                break;
            }
            case "focus": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = channel.handler;
                    int id = nodeId;
                    handler.bridge.sendAccessibilityEvent(id, AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                break;
            }
            case "longPress": {
                Integer nodeId = (Integer) map.get("nodeId");
                if (nodeId != null) {
                    AccessibilityMessageHandler handler = channel.handler;
                    int id = nodeId;
                    handler.bridge.sendAccessibilityEvent(id, AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                }
                break;
            }
            default:
                break;
        }
        reply.reply(null);
    }

    @Override
    public void sendBuffer(String s, ByteBuffer byteBuffer) {
        ((MessageDispatcher) this.target).send(s, byteBuffer, null);
    }

    @Override
    public void sendBufferWithReply(String s, ByteBuffer byteBuffer, ReplyCallback callback) {
        ((MessageDispatcher) this.target).send(s, byteBuffer, callback);
    }

    @Override
    public void cancelPendingCallbacks(OverlayState overlayState, MenuItem menuItem) {
        ((OverlayMenuPopup) this.target).handler.removeCallbacksAndMessages(overlayState);
    }

    public SecretKey createAesKey()
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && ((MainActivity) this.target).getPackageManager()
                        .hasSystemFeature("android.hardware.strongbox_keystore")) {
            try {
                keyGenerator.init(createBiometricKeySpec(true));
                return keyGenerator.generateKey();
            } catch (Exception e) {
                // StrongBox key creation failed; fall back to a regular key below
            }
        }
        keyGenerator.init(createBiometricKeySpec(false));
        return keyGenerator.generateKey();
    }

    @Override
    public Object get() {
        ValueProvider delegate = (InternalProvider) this.target;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    @Override
    public void scheduleDelayedCallback(OverlayState overlayState, OverlayItem overlayItem) {
        OverlayMenuPopup popup = (OverlayMenuPopup) this.target;
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList entries = popup.entries;
        int size = entries.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (overlayState == ((OverlayEntry) entries.get(index)).overlay) {
                break;
            }
            index++;
        }
        // An overlay state not in the list posts nothing, after the earlier callbacks have already
        // been cleared.
        if (index == -1) {
            return;
        }
        // The runnable gets the entry after the match, or null if the match was last. For example,
        // with entries [A, B, C], B's state gives C and C's state gives null.
        index++;
        OverlayEntry next = index < entries.size() ? (OverlayEntry) entries.get(index) : null;
        // Runs 200 ms from now on the uptime clock and uses overlayState as token, so
        // cancelPendingCallbacks can withdraw it.
        handler.postAtTime(new HoverRunnable(this, next, overlayItem, overlayState), overlayState,
                SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void onError(Throwable t) {
        switch (this.kind) {
            case 5:
                ResultDelivery.deliverError(t, (PendingReply) this.target);
                return;
            case 6:
                ResultDelivery.deliverError(t, (PendingReply) this.target);
                return;
            case 7: {
                boolean cancelled = t instanceof CancellationFailure;
                PendingReply reply = (PendingReply) this.target;
                if (cancelled) {
                    ResultDelivery.deliverSuccess(null, reply);
                } else {
                    ResultDelivery.deliverError(t, reply);
                }
                return;
            }
            case 8: {
                boolean cancelled = t instanceof CancellationFailure;
                PendingReply reply = (PendingReply) this.target;
                if (cancelled) {
                    ResultDelivery.deliverSuccess(null, reply);
                } else {
                    ResultDelivery.deliverError(t, reply);
                }
                return;
            }
            case 9:
                ResultDelivery.deliverError(t, (PendingReply) this.target);
                return;
            case 10: {
                boolean cancelled = t instanceof CancellationFailure;
                PendingReply reply = (PendingReply) this.target;
                if (cancelled) {
                    ResultDelivery.deliverSuccess(null, reply);
                } else {
                    ResultDelivery.deliverError(t, reply);
                }
                return;
            }
            default: {
                boolean isCodecError = t instanceof MediaCodec.CodecException;
                SurfaceOwner surfaceOwner = (SurfaceOwner) ((CodecCallbackHolder) this.target).owner;
                if (isCodecError) {
                    Throwable codecError = (MediaCodec.CodecException) t;
                    surfaceOwner.reportError(1, codecError.getMessage(), codecError);
                } else {
                    surfaceOwner.reportError(0, t.getMessage(), t);
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object o) {
        switch (this.kind) {
            case 5: {
                Void unused = (Void) o;
                ResultDelivery.deliverSuccess(null, (PendingReply) this.target);
                return;
            }
            case 6: {
                Void unused = (Void) o;
                ResultDelivery.deliverSuccess(null, (PendingReply) this.target);
                return;
            }
            case 7: {
                Void unused = (Void) o;
                ResultDelivery.deliverSuccess(null, (PendingReply) this.target);
                return;
            }
            case 8:
                ResultDelivery.deliverSuccess((ReplyPayload) o, (PendingReply) this.target);
                return;
            case 9: {
                Void unused = (Void) o;
                ResultDelivery.deliverSuccess(null, (PendingReply) this.target);
                return;
            }
            case 10:
                ResultDelivery.deliverLong(((Integer) o).longValue(), (PendingReply) this.target);
                return;
            default: {
                Void unused = (Void) o;
                return;
            }
        }
    }

    // Tries every subset of the optional features, preferring earlier ones, until a supported group is found.
    public ResolveResult resolveFeatureGroup(FeatureGroupRequest request, ArrayList candidates, int index,
            List selected) {
        // Each recursion level first tries the group with candidate index included and then
        // without it. For example, candidates [A, B] are tried as {A, B}, {A}, {B} and {}, and the
        // first supported group is returned. If all of them fail, the result is UnsupportedResult.
        if (index >= candidates.size()) {
            // Adds the selected candidates after the request's fixed features in a LinkedHashSet,
            // so order is kept and a feature given twice appears once.
            LinkedHashSet features = SetUtils.plus((Set) request.features, selected);
            CameraUtils.logDebug("DefaultFeatureGroupResolver",
                    "getFeatureListResolvedByPriority: features = " + features + ", useCases = "
                            + (List) request.useCases);
            // Presizes the type list from the feature count, or 10 when the collection reports no
            // size.
            ArrayList types = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(features, 10));
            Iterator featureIterator = features.iterator();
            while (featureIterator.hasNext()) {
                types.add(((CameraFeature) featureIterator.next()).getFeatureType());
            }
            // At most one feature of each type may be in the group
            Iterator typeIterator = ListUtils.toList(ListUtils.toMutableSet(types)).iterator();
            while (typeIterator.hasNext()) {
                FeatureType featureType = (FeatureType) typeIterator.next();
                ArrayList sameType = new ArrayList<>();
                for (Object feature : features) {
                    if (((CameraFeature) feature).getFeatureType() == featureType) {
                        sameType.add(feature);
                    }
                }
                if (sameType.size() > 1) {
                    return UnsupportedResult.INSTANCE;
                }
            }
            // target is the CameraInfo every feature and the validator are checked against.
            CameraInfo cameraInfo = (CameraInfo) this.target;
            ResolvedFeatures resolvedFeatures = new ResolvedFeatures(features);
            for (Object item : features) {
                CameraFeature feature = (CameraFeature) item;
                // Stops at the first feature the camera does not support, so later features are
                // not checked.
                if (!feature.isSupported(cameraInfo, request)) {
                    CameraUtils.logDebug("CameraInfoInternal", feature + " is not supported.");
                    return UnsupportedResult.INSTANCE;
                }
            }
            try {
                // A validator rejection arrives as IllegalArgumentException or
                // UnsupportedConfigException and is turned into UnsupportedResult instead of being
                // propagated.
                FeatureGroupValidator.validate(cameraInfo, request, resolvedFeatures);
            } catch (IllegalArgumentException | UnsupportedConfigException e) {
                // Logs at debug level (3) only when that tag is loggable.
                if (CameraUtils.isLoggable(3, "CameraInfoInternal")) {
                    Log.d("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                }
                return UnsupportedResult.INSTANCE;
            }
            return new SupportedResult(new ResolvedFeatures(features));
        }
        int nextIndex = index + 1;
        ResolveResult withCandidate = resolveFeatureGroup(request, candidates, nextIndex,
                ListUtils.plus(selected, candidates.get(index)));
        if (withCandidate instanceof SupportedResult) {
            return withCandidate;
        }
        return resolveFeatureGroup(request, candidates, nextIndex, selected);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult result) {
        if ("check".equals(methodCall.method)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ((PluginDispatcher) this.target).target;
            ArrayList transports = getNetworkTransports(
                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
            result.success(transports);
            return;
        }
        result.notImplemented();
    }

    @Override
    public boolean onPopRequested(OverlayState overlayState) {
        OverlayPresenter presenter = (OverlayPresenter) this.target;
        if (overlayState != presenter.overlay) {
            ((OverlayEvent) overlayState).item.getClass();
            TransitionData callback = presenter.callback;
            if (callback != null) {
                return callback.onPopRequested(overlayState);
            }
        }
        return false;
    }

    public void authenticateWithBiometric(Cipher cipher, PromptTexts promptTexts, BiometricReply reply,
            UnlockListener listener) {
        String title = promptTexts.title;
        String subtitle = promptTexts.subtitle;
        String negativeText = promptTexts.negativeText;
        if (!TextUtils.isEmpty(title)) {
            boolean deviceCredentialAllowed = AuthenticatorFlags.allowsDeviceCredential(15);
            if (TextUtils.isEmpty(negativeText) && !deviceCredentialAllowed) {
                FormatErrorLogger.fail("Negative text must be set and non-empty.");
                return;
            }
            if (!TextUtils.isEmpty(negativeText) && deviceCredentialAllowed) {
                FormatErrorLogger.fail("Negative text must not be set if device credential authentication is allowed.");
                return;
            }
            BiometricPromptInfo promptInfo = new BiometricPromptInfo(title, subtitle, negativeText, 4);
            CallbackGuard guard = new CallbackGuard();
            // The holder is given to the callback before the session exists and receives the
            // session only after authenticate returns.
            PromptHolder holder = new PromptHolder(0);
            AuthCallback callback = new AuthCallback(reply, listener, guard, holder);
            try {
                MainActivity activity = (MainActivity) this.target;
                BiometricPromptSession session = new BiometricPromptSession(activity,
                        ContextExecutors.mainExecutor(activity), callback);
                session.authenticate(promptInfo, new CryptoWrapper(cipher));
                holder.prompt = session;
                return;
            } catch (Exception e) {
                reply.fail("bio_error");
                return;
            }
        }
        FormatErrorLogger.fail("Title must be set and non-empty.");
    }
}
