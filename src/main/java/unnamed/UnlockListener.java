package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/** Does the crypto work once the prompt has authenticated the cipher. */
public interface UnlockListener {
    byte[] onAuthenticated(Cipher cipher) throws GeneralSecurityException;
}
