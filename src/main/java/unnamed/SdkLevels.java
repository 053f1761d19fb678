package unnamed;

import android.os.ext.SdkExtensions;

/** SDK extension levels. */
public final class SdkLevels {
    private SdkLevels() {
    }

    /** The R (API 30) extension version; only called on API 30 and later. */
    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }
}
