package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Kind 0 (enable) seals the secret into a blob (KeyWrapTask.seal). Kind 1 (unlock) opens such a
 * blob with a cipher already set to its IV and returns the secret.
 */
public final class AuthRequest implements UnlockListener {
    private final int kind;
    private final byte[] data;

    public AuthRequest(int kind, byte[] data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public byte[] onAuthenticated(Cipher cipher) throws GeneralSecurityException {
        return kind == 0 ? KeyWrapTask.seal(cipher, data) : cipher.doFinal(data, 13, data.length - 13);
    }
}
