/*
 * Checks the native side of the chopik/platform, chopik/links and chopik/call channels by calling
 * MainActivity through its engine's MessageDispatcher, the way Dart would, under Robolectric. The
 * assertions then read what the calls left behind: started intents, the clipboard, window flags
 * and the reply values. Each test builds its own activity. Where the activity must see prepared
 * state, the test writes the clipboard, shared preferences or package info before start(), because
 * that state is read while the activity is set up. The idle helper moves the paused main looper's
 * clock by exact milliseconds, so a timed clipboard clear can be pinned to the millisecond it
 * fires.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Pairs the varargs as key, value, key, value into a HashMap, so a repeated key keeps its last
     * value and an odd count fails at keyValues[i + 1]. The reply must be complete and not an
     * error, and the method name serves as the assertion message. Refused input therefore has to
     * come back as an ordinary false value rather than an error.
     */
    private static Object call(MainActivity a, String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        MessageDispatcher.Reply reply = a.engine.dispatcher.invokeMethod("chopik/platform", method, args);
        assertTrue(method, reply.done && !reply.error);
        return reply.value;
    }

    private static MainActivity start() {
        // setup() drives the activity through create, start and resume before returning, so
        // anything the activity does on resume has already run when a test reads state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ClipboardManager clipboard() {
        return RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
    }

    private static void idle(long ms) {
        // Advances the looper clock by ms and runs only the tasks that fall due within that
        // window. Pairing 1499 with 1 therefore shows that a clear fires at 1500 ms exactly.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void launchLinkIsAnsweredOnceAndLaterLinksAreSentAsOnLink() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("quadavik://c/hello"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MessageDispatcher dart = controller.get().engine.dispatcher;
        // The launch link is handed out on the first initialLink request only, and a second
        // request gets null.
        assertEquals("quadavik://c/hello", dart.invokeMethod("chopik/links", "initialLink", null).value);
        assertNull(dart.invokeMethod("chopik/links", "initialLink", null).value);

        // The loop stops once the length passes 2048, giving 13 prefix characters plus 2036 'x',
        // which is 2049 in all.
        StringBuilder longPath = new StringBuilder("quadavik://c/");
        while (longPath.length() <= 2048) {
            longPath.append('x');
        }
        // A foreign scheme, host "x" and the over-long link all go through newIntent. Because
        // exactly one message is sent afterwards, none of these three can have been forwarded.
        for (String dropped : new String[] {"https://c/x", "quadavik://x/y", longPath.toString()}) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(dropped)));
        }
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quadavik://I/abc")));
        // The launch link has already been consumed, so a later accepted link is pushed to Dart as
        // an onLink message instead of being held.
        assertEquals(1, dart.sent.size());
        assertEquals("chopik/links", dart.sent.get(0).channel);
        assertEquals("onLink", dart.sent.get(0).method);
        assertEquals("quadavik://I/abc", dart.sent.get(0).arguments);
    }

    @Test
    public void linksBeforeDartAsksKeepOnlyTheNewest() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MessageDispatcher dart = controller.get().engine.dispatcher;
        // Both links arrive before Dart has asked for anything. Only the newest is kept for
        // initialLink, and nothing is pushed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quadavik://c/one")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("quadavik://c/two")));
        assertEquals("quadavik://c/two", dart.invokeMethod("chopik/links", "initialLink", null).value);
        assertTrue(dart.sent.isEmpty());
    }

    @Test
    public void intentsAreStartedOnlyForGoodInput() {
        MainActivity a = start();
        assertEquals(true, call(a, "shareText", "text", "hello"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent is carried inside the chooser as EXTRA_INTENT and is read back with the
        // typed getParcelableExtra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(true, call(a, "sendSms", "phone", "+44 20 7946 0000", "text", "hi"));
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // Spaces are stripped and a leading + is kept, so "+44 20 7946 0000" becomes
        // "+442079460000", and "0 12" further down becomes "012".
        assertEquals("+442079460000", sms.getData().getSchemeSpecificPart());
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals(true, call(a, "sendSms", "phone", "0 12", "text", "hi"));
        assertEquals("012", shadowOf(a).getNextStartedActivity().getData().getSchemeSpecificPart());

        // The upper-case scheme is still accepted, and the VIEW intent carries the browsable
        // category.
        assertEquals(true, call(a, "openUrl", "url", "HTTPS://example.org/x"));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        assertEquals(true, call(a, "openAppSettings"));
        assertEquals("package:com.quadavik.app", shadowOf(a).getNextStartedActivity().getData().toString());

        // Each of these five inputs answers false rather than an error: empty text, a javascript
        // scheme, an https link without a host, a phone number with letters, and an empty SMS
        // body. The assertNull below shows that none of them queued an activity.
        assertEquals(false, call(a, "shareText", "text", ""));
        assertEquals(false, call(a, "openUrl", "url", "javascript:alert(1)"));
        assertEquals(false, call(a, "openUrl", "url", "https:///nohost"));
        assertEquals(false, call(a, "sendSms", "phone", "call me", "text", "hi"));
        assertEquals(false, call(a, "sendSms", "phone", "123", "text", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void sensitiveClipIsLabelledFlaggedAndClearedOnTime() {
        MainActivity a = start();
        assertEquals(true, call(a, "copySensitive", "text", "pin 1234", "clearAfterMs", 1500));
        ClipData clip = clipboard().getPrimaryClip();
        assertEquals("pin 1234", clip.getItemAt(0).getText().toString());
        // The label is the prefix plus 16 lowercase hex characters. The description extras also
        // carry the platform's IS_SENSITIVE flag set to true.
        assertTrue(clip.getDescription().getLabel().toString().matches("quadavik:[0-9a-f]{16}"));
        assertTrue(clip.getDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));
        idle(1499);
        assertTrue(clipboard().hasPrimaryClip());
        idle(1);
        assertFalse(clipboard().hasPrimaryClip());

        // A delay under the floor is raised to 1000 ms.
        call(a, "copySensitive", "text", "x", "clearAfterMs", 10);
        // Following the comment above, a 10 ms request clears at 1000 ms, checked one millisecond
        // either side.
        idle(999);
        assertTrue(clipboard().hasPrimaryClip());
        idle(1);
        assertFalse(clipboard().hasPrimaryClip());

        // A clip copied by someone else in the meantime is left alone.
        call(a, "copySensitive", "text", "secret", "clearAfterMs", 2000);
        // A clip set by another party between the copy and the deadline is still there after the
        // full 2000 ms.
        clipboard().setPrimaryClip(ClipData.newPlainText("other", "mine"));
        idle(2000);
        assertEquals("mine", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // No clearAfterMs is given here. clearSensitive removes the clip at once, without any
        // idling.
        call(a, "copySensitive", "text", "now");
        assertEquals(true, call(a, "clearSensitive"));
        assertFalse(clipboard().hasPrimaryClip());
    }

    @Test
    public void resumeRearmsFromTheStoredDeadlineOrClears() {
        // The label and an elapsed-realtime deadline are written into the "quadavik_clip"
        // preferences before start(), so the new activity finds a pending clear when it resumes.
        clipboard().setPrimaryClip(ClipData.newPlainText("quadavik:aa", "old"));
        long deadline = SystemClock.elapsedRealtime() + 3000;
        RuntimeEnvironment.getApplication().getSharedPreferences("quadavik_clip", 0).edit()
                .putString("label", "quadavik:aa").putLong("deadline_elapsed_ms", deadline).commit();
        start();
        // This idles to one millisecond before the stored deadline, which is 2999 ms if setup did
        // not move the clock.
        idle(deadline - SystemClock.elapsedRealtime() - 1);
        assertTrue(clipboard().hasPrimaryClip());
        idle(1);
        assertFalse(clipboard().hasPrimaryClip());

        // A deadline already past clears on resume.
        clipboard().setPrimaryClip(ClipData.newPlainText("quadavik:bb", "old"));
        RuntimeEnvironment.getApplication().getSharedPreferences("quadavik_clip", 0).edit()
                .putString("label", "quadavik:bb").putLong("deadline_elapsed_ms", 1).commit();
        start();
        assertFalse(clipboard().hasPrimaryClip());
    }

    @Test
    public void screenProtectionClockAndCameraPermission() {
        MainActivity a = start();
        int flags = WindowManager.LayoutParams.FLAG_SECURE;
        // FLAG_SECURE is set as soon as the activity starts. Passing on=false clears it, and a
        // call with no "on" argument sets it again.
        assertEquals(flags, a.getWindow().getAttributes().flags & flags);
        call(a, "setScreenProtection", "on", false);
        assertEquals(0, a.getWindow().getAttributes().flags & flags);
        call(a, "setScreenProtection");
        assertEquals(flags, a.getWindow().getAttributes().flags & flags);

        // The paused looper keeps the clock still between the two reads. The reply has to be a
        // Long for this Object equality to hold.
        assertEquals(SystemClock.elapsedRealtime(), call(a, "bootClockMs"));

        assertEquals("undetermined", call(a, "cameraPermission"));
        // Asked (here by the call request) and no rationale offered any more: a permanent denial.
        a.engine.dispatcher.invokeMethod("chopik/call", "request", Collections.singletonMap("video", true));
        a.onRequestPermissionsResult(7310, new String[] {"android.permission.CAMERA"}, new int[] {-1});
        assertEquals("denied", call(a, "cameraPermission"));
        // A rationale still offered can ask again.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        assertEquals("undetermined", call(a, "cameraPermission"));
        shadowOf(a).grantPermissions("android.permission.CAMERA");
        assertEquals("granted", call(a, "cameraPermission"));
    }

    @Test
    public void signingCertificatesAndDeviceIntegrity() throws Exception {
        Signature signature = new Signature(new byte[] {1, 2, 3, 4});
        // The SigningInfo is built through Robolectric's Shadow and placed in the package's
        // mutable info before start(), so the activity reads this one signature.
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[] {signature});
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.quadavik.app");
        info.signingInfo = signingInfo;
        // The expected entry is the lowercase hex SHA-256 of the signature bytes, 64 characters
        // long. Masking with 0xff stops negative bytes from sign-extending, so each byte formats
        // as exactly two digits.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(new byte[] {1, 2, 3, 4});
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        MainActivity a = start();
        assertEquals(Collections.singletonList(hex.toString()), call(a, "signingCertificates"));

        // The key set must be exactly these five. debugger and debuggable are present but their
        // values are not checked.
        Map<?, ?> integrity = (Map<?, ?>) call(a, "deviceIntegrity");
        assertEquals(new HashSet<>(Arrays.asList("rooted", "debugger", "debuggable", "emulator", "signers")),
                integrity.keySet());
        assertEquals(false, integrity.get("rooted"));
        assertEquals(false, integrity.get("emulator"));
        assertEquals(Collections.singletonList(hex.toString()), integrity.get("signers"));

        // A tags list that contains test-keys turns rooted to true, and a fingerprint starting
        // with generic turns emulator to true.
        ShadowBuild.setTags("release-keys,test-keys");
        ShadowBuild.setFingerprint("generic/sdk/x86:14");
        integrity = (Map<?, ?>) call(a, "deviceIntegrity");
        assertEquals(true, integrity.get("rooted"));
        assertEquals(true, integrity.get("emulator"));
        // Brand and device mark an emulator only together.
        ShadowBuild.setFingerprint("acme/phone");
        ShadowBuild.setBrand("generic");
        assertEquals(false, ((Map<?, ?>) call(a, "deviceIntegrity")).get("emulator"));
        ShadowBuild.setDevice("generic_x86");
        assertEquals(true, ((Map<?, ?>) call(a, "deviceIntegrity")).get("emulator"));
    }
}
