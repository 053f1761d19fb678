// Stand-in for androidx.biometric's BiometricManager: asks the platform
// android.hardware.biometrics.BiometricManager of the context the injector carries.
package unnamed;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

public final class AuthStatusChecker {
    private final Context context;

    /** The injector is a PluginDispatcher of kind 4, whose target is the application context. */
    public AuthStatusChecker(PluginDispatcher injector) {
        this.context = (Context) injector.target;
    }

    /** BIOMETRIC_SUCCESS (0) or an error such as 11 (none enrolled) or 12 (no hardware). */
    public int canAuthenticate(int authenticators) {
        BiometricManager manager = Build.VERSION.SDK_INT >= 30 ? context.getSystemService(BiometricManager.class) : null;
        return manager == null ? 12 : manager.canAuthenticate(authenticators);
    }
}
