/*
 * Drives the chopik/vault channel's wrap, unwrap, exists, destroy and rotate calls against the
 * AndroidKeyStore provider that setUp installs. Replies can complete after invokeMethod returns,
 * so every call goes through vault(), which waits for the reply. The tests pin down the blob
 * layout from the outside: its length is the wrapped key's length plus 29, and byte 0 is 1. They
 * also pin down which error code each failure maps to.
 */
package com.quadavik.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.Security;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AndroidKeyStoreProvider;
import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    private ActivityController<MainActivity> controller;
    private MessageDispatcher dart;

    @Before
    public void setUp() {
        // The provider is installed before the activity is built, and again before every test,
        // since keystoreFailureAnswersVaultError removes it from the JVM-wide Security list.
        AndroidKeyStoreProvider.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        dart = controller.get().engine.dispatcher;
    }

    /**
     * A null key sends null arguments, and otherwise a single-entry map. The loop polls up to 500
     * times with 10 ms sleeps, about five seconds, and idles the main looper each pass so a reply
     * posted to the main thread can complete.
     */
    private MessageDispatcher.Reply vault(String method, String key, Object value) throws InterruptedException {
        MessageDispatcher.Reply reply = dart.invokeMethod("chopik/vault", method,
                key == null ? null : Collections.singletonMap(key, value));
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(method, reply.done);
        return reply;
    }

    @Test
    public void wrapUnwrapExistsAndDestroy() throws Exception {
        assertEquals(false, vault("exists", null, null).value);
        byte[] dek = new byte[32];
        for (int i = 0; i < dek.length; i++) {
            dek[i] = (byte) (i * 7);
        }
        byte[] blob = (byte[]) vault("wrap", "dek", dek).value;
        // 32 key bytes plus the 29 fixed bytes give 61.
        assertEquals(1 + 12 + 32 + 16, blob.length);
        assertEquals(1, blob[0]);
        assertEquals(true, vault("exists", null, null).value);
        assertArrayEquals(dek, (byte[]) vault("unwrap", "blob", blob).value);
        // The key is reused: a second wrap is readable along with the first.
        byte[] blob2 = (byte[]) vault("wrap", "dek", dek).value;
        assertArrayEquals(dek, (byte[]) vault("unwrap", "blob", blob2).value);
        // The shortest blob (29 bytes, an empty key) unwraps as well.
        byte[] empty = (byte[]) vault("wrap", "dek", new byte[0]).value;
        assertArrayEquals(new byte[0], (byte[]) vault("unwrap", "blob", empty).value);

        assertEquals(true, vault("destroy", null, null).value);
        assertEquals(false, vault("exists", null, null).value);
        // After destroy, a blob made earlier fails with no_key rather than a decryption error.
        MessageDispatcher.Reply stale = vault("unwrap", "blob", blob);
        assertTrue(stale.error);
        assertEquals("no_key", stale.errorCode);
    }

    @Test
    public void badInputAnswersErrors() throws Exception {
        // A missing "dek" argument and an unwrap sent under the wrong key name are both bad_args.
        // A 29-byte blob that wrap did not produce is refused as bad_blob.
        assertEquals("bad_args", vault("wrap", null, null).errorCode);
        assertEquals("bad_args", vault("unwrap", "dek", new byte[40]).errorCode);
        assertEquals("bad_blob", vault("unwrap", "blob", new byte[29]).errorCode);
        byte[] blob = (byte[]) vault("wrap", "dek", new byte[16]).value;
        // Flipping the last bit keeps the layout valid, so the blob gets past the format check and
        // fails as unwrap_failed.
        blob[blob.length - 1] ^= 1;
        MessageDispatcher.Reply tampered = vault("unwrap", "blob", blob);
        assertTrue(tampered.error);
        assertEquals("unwrap_failed", tampered.errorCode);
        // Changing byte 0 from 1 to 2 gives bad_blob, so the leading byte is checked before any
        // unwrap is attempted.
        blob[0] = 2;
        assertEquals("bad_blob", vault("unwrap", "blob", blob).errorCode);
        assertTrue(vault("rotate", null, null).notImplemented);
    }

    @Test
    public void callsAfterDestroyAnswerVaultError() throws Exception {
        // Once the activity is destroyed, the channel still answers, but with vault_error.
        controller.pause().stop().destroy();
        MessageDispatcher.Reply reply = vault("exists", null, null);
        assertTrue(reply.error);
        assertEquals("vault_error", reply.errorCode);
    }

    @Test
    public void keystoreFailureAnswersVaultError() throws Exception {
        // With the provider gone, the keystore lookup throws. The reply's message is the
        // exception's simple class name.
        Security.removeProvider("AndroidKeyStore");
        MessageDispatcher.Reply reply = vault("exists", null, null);
        assertEquals("vault_error", reply.errorCode);
        assertEquals("KeyStoreException", reply.errorMessage);
    }
}
