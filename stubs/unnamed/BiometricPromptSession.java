// Stand-in for androidx.biometric's BiometricPrompt: shows the platform
// android.hardware.biometrics.BiometricPrompt and hands its outcome, with the crypto object the
// app gave, to the app's callback on the given executor.
package unnamed;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

public final class BiometricPromptSession {
    private final Activity activity;
    private final Executor executor;
    private final AuthCallback callback;

    public BiometricPromptSession(Activity activity, Executor executor, AuthCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(BiometricPromptInfo info, CryptoWrapper crypto) {
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(info.title)
                .setSubtitle(info.subtitle)
                // The negative button ends the prompt as ERROR_NEGATIVE_BUTTON (13).
                .setNegativeButton(info.negativeText, executor, (dialog, which) -> callback.onAuthenticationError(13))
                .build();
        prompt.authenticate(new BiometricPrompt.CryptoObject(crypto.cipher), new CancellationSignal(), executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int code, CharSequence message) {
                        callback.onAuthenticationError(code);
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSucceeded(crypto);
                    }
                });
    }
}
