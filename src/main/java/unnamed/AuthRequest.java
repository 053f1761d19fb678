package unnamed;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Kind 0 (enable) seals the secret into a blob: version byte 1, the cipher's 12-byte IV, then
 * the ciphertext with its GCM tag. Kind 1 (unlock) opens such a blob with a cipher already set to
 * its IV and returns the secret.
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
        switch (kind) {
            case 0: {
                byte[] sealed = cipher.doFinal(data);
                byte[] iv = cipher.getIV();
                return ByteBuffer.allocate(1 + iv.length + sealed.length).put((byte) 1).put(iv).put(sealed).array();
            }
            default:
                return cipher.doFinal(data, 13, data.length - 13);
        }
    }
}
