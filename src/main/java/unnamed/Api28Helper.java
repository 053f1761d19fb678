package unnamed;

import android.security.keystore.KeyGenParameterSpec;

/** API 28 calls, kept apart so older devices never load them. */
public final class Api28Helper {
    private Api28Helper() {
    }

    public static void setStrongBoxBacked(KeyGenParameterSpec.Builder builder) {
        builder.setIsStrongBoxBacked(true);
    }
}
