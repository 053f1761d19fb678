/*
 * Robolectric tests that drive the chopik/biometric channel through the activity's engine
 * dispatcher and play the user by finishing or ending the shadow prompt session. call turns
 * alternating key/value arguments into a map, invokes the method and drains the main looper so
 * that posted answers reach the Reply. enable and unlockWithTouch add a successful touch to that.
 * The tests cover the enable, unlock and disable round trip, how an ended prompt is reported,
 * which blob checks come before the prompt and which after it, and the status map built from
 * BiometricManager and the system features.
 */
package com.quadavik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import unnamed.AndroidKeyStoreProvider;
import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class BiometricTest {
    private MainActivity a;

    @Before
    public void start() {
        // Installed before the activity is built, so the provider is already registered when the
        // activity and the tests use it.
        AndroidKeyStoreProvider.install();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MessageDispatcher.Reply call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // kv alternates keys and values: call("unlock", "blob", b) gives {blob=b}. An odd count
        // reads past the end at kv[i + 1] and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        MessageDispatcher.Reply reply = a.engine.dispatcher.invokeMethod("chopik/biometric", method, args);
        // The reply can still be pending when invokeMethod returns. Idling runs whatever was
        // posted to the main looper before the caller inspects it.
        idle();
        return reply;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's part: a finger that matches. */
    private static void touch() {
        // Finishes the open prompt session as a successful authentication. The idle that follows
        // delivers the posted answer.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
    }

    private byte[] enable(byte[] secret) {
        MessageDispatcher.Reply reply = call("enable", "secret", secret);
        // enable waits for the prompt, so the reply must not be done before the touch.
        assertFalse(reply.done);
        touch();
        // The error code is the assertion message, so a failed enable reports why.
        assertFalse(reply.errorCode, reply.error);
        return (byte[]) reply.value;
    }

    private MessageDispatcher.Reply unlockWithTouch(byte[] blob) {
        MessageDispatcher.Reply reply = call("unlock", "blob", blob);
        touch();
        return reply;
    }

    @Test
    public void enableUnlockDisable() {
        byte[] blob = enable(new byte[] {1, 2, 3, 4});
        assertEquals(1, blob[0]);
        // For a four-byte secret the blob is 33 bytes: the version byte 1 checked above, twelve
        // bytes, the four secret bytes and sixteen bytes.
        assertEquals(1 + 12 + 4 + 16, blob.length);
        MessageDispatcher.Reply unlocked = unlockWithTouch(blob);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, (byte[]) unlocked.value);
        assertEquals(Boolean.TRUE, call("disable").value);
        // After disable the same blob is refused as bio_invalidated at once, with no touch.
        assertEquals("bio_invalidated", call("unlock", "blob", blob).errorCode);
    }

    @Test
    public void endedPromptAnswersAnErrorNeverAValue() {
        MessageDispatcher.Reply cancelled = call("enable", "secret", new byte[] {9});
        ShadowBiometricPrompt.cancelCurrentSession();
        idle();
        assertTrue(cancelled.error);
        assertEquals("bio_cancelled", cancelled.errorCode);
        assertNull(cancelled.value);

        MessageDispatcher.Reply userCancelled = call("enable", "secret", new byte[] {9});
        // Prompt error 10 is reported the same way as a cancelled session.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "no");
        idle();
        assertEquals("bio_cancelled", userCancelled.errorCode);

        // A lockout (7) is not a cancel.
        byte[] blob = enable(new byte[] {9});
        MessageDispatcher.Reply locked = call("unlock", "blob", blob);
        // The blob here is valid, so the bio_error comes from the prompt error alone.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "lockout");
        idle();
        assertEquals("bio_error", locked.errorCode);
    }

    @Test
    public void blobsAreCheckedBeforeAndAfterThePrompt() {
        // A missing secret, an empty secret and a missing blob are all refused as bad_args without
        // starting a prompt.
        assertEquals("bad_args", call("enable").errorCode);
        assertEquals("bad_args", call("enable", "secret", new byte[0]).errorCode);
        assertEquals("bad_args", call("unlock").errorCode);
        byte[] blob = enable(new byte[] {5, 6, 7});
        byte[] otherVersion = blob.clone();
        otherVersion[0] = 2;
        assertEquals("bio_invalidated", call("unlock", "blob", otherVersion).errorCode);
        // A changed version byte and a three-byte blob are both refused as bio_invalidated before
        // any prompt, since no touch is given.
        assertEquals("bio_invalidated", call("unlock", "blob", new byte[] {1, 0, 0}).errorCode);

        byte[] tampered = blob.clone();
        // Flipping the last bit keeps the blob's shape, so it passes the early checks and fails
        // only after the touch, as bio_error.
        tampered[tampered.length - 1] ^= 1;
        assertEquals("bio_error", unlockWithTouch(tampered).errorCode);

        // A new enable replaces the key, so the earlier blob no longer opens.
        byte[] fresh = enable(new byte[] {8});
        assertEquals("bio_error", unlockWithTouch(blob).errorCode);
        // The blob from the latest enable still opens and gives back its own secret.
        assertArrayEquals(new byte[] {8}, (byte[]) unlockWithTouch(fresh).value);
    }

    @Test
    public void statusReadsTheBiometricManagerAndFeatures() {
        // In the default Robolectric setup the manager reports available and enrolled, and with
        // neither face nor fingerprint feature the kind is "biometric".
        Map<?, ?> status = (Map<?, ?>) call("status").value;
        assertEquals(Boolean.TRUE, status.get("available"));
        assertEquals(Boolean.TRUE, status.get("enrolled"));
        assertEquals("biometric", status.get("kind"));

        shadowOf(a.getPackageManager()).setSystemFeature("android.hardware.biometrics.face", true);
        assertEquals("face", ((Map<?, ?>) call("status").value).get("kind"));
        // With both the face and the fingerprint features present, "fingerprint" wins.
        shadowOf(a.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        assertEquals("fingerprint", ((Map<?, ?>) call("status").value).get("kind"));

        ShadowBiometricManager manager = Shadow.extract(a.getSystemService(BiometricManager.class));
        // No hardware (12): not available, yet only 11 means nothing enrolled.
        manager.setCanAuthenticate(false);
        status = (Map<?, ?>) call("status").value;
        assertEquals(Boolean.FALSE, status.get("available"));
        assertEquals(Boolean.TRUE, status.get("enrolled"));
    }
}
