// Stand-in for androidx.biometric's BiometricPrompt.CryptoObject over a Cipher.
package unnamed;

import javax.crypto.Cipher;

public final class CryptoWrapper {
    public final Cipher cipher;

    public CryptoWrapper(Cipher cipher) {
        this.cipher = cipher;
    }
}
