package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A vault task: kind 0 wraps the data key in input with the AndroidKeyStore vault key (created on
 * first use), kind 1 unwraps a blob made by kind 0. A blob is version byte 1, a 12-byte GCM IV,
 * then the ciphertext with its 16-byte tag.
 */
public final class KeyWrapTask implements ConditionCheck {
    public static final String ALIAS = "quadavik_vault_v1";

    public final int kind;
    public final byte[] input;

    public KeyWrapTask(int kind, byte[] input) {
        this.kind = kind;
        this.input = input;
    }

    public static KeyStore openKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore;
    }

    /** Encrypts plain with the initialised cipher into a blob: version 1, the IV, the ciphertext. */
    public static byte[] seal(Cipher cipher, byte[] plain) throws GeneralSecurityException {
        byte[] iv = cipher.getIV();
        byte[] sealed = cipher.doFinal(plain);
        return ByteBuffer.allocate(1 + iv.length + sealed.length).put((byte) 1).put(iv).put(sealed).array();
    }

    @Override
    public Object compute() throws Exception {
        Key key = openKeyStore().getKey(ALIAS, null);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (kind == 0) {
            if (!(key instanceof SecretKey)) {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(ALIAS, 3).setKeySize(256).setBlockModes("GCM")
                        .setEncryptionPaddings("NoPadding").build());
                key = generator.generateKey();
            }
            // The keystore picks a fresh IV for every encryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return seal(cipher, input);
        }
        if (input.length < 29 || input[0] != 1) {
            throw new ComputeException("bad_blob", "unknown blob format");
        }
        if (!(key instanceof SecretKey)) {
            throw new ComputeException("no_key", "vault key missing");
        }
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, input, 1, 12));
            return cipher.doFinal(input, 13, input.length - 13);
        } catch (GeneralSecurityException e) {
            throw new ComputeException("unwrap_failed", e.getClass().getSimpleName());
        }
    }
}
