// Stand-in for androidx.biometric's BiometricPrompt.PromptInfo: the texts the prompt shows.
package unnamed;

public final class BiometricPromptInfo {
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence negativeText;

    public BiometricPromptInfo(CharSequence title, CharSequence subtitle, CharSequence negativeText, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
    }
}
