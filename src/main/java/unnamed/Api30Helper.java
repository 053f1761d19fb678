package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/** API 30 calls, kept apart so older devices never load them. */
public final class Api30Helper {
    private Api30Helper() {
    }

    /** Timeout 0: every use of the key needs its own strong-biometric authentication. */
    public static void setAuthenticationParameters(KeyGenParameterSpec.Builder builder) {
        builder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG);
    }
}
