// Stand-in for androidx.biometric's AuthenticatorUtils: reads BiometricManager.Authenticators bits.
package unnamed;

public final class AuthenticatorFlags {
    /** DEVICE_CREDENTIAL is bit 0x8000. */
    public static boolean allowsDeviceCredential(int authenticators) {
        return (authenticators & 0x8000) != 0;
    }
}
