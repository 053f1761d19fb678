package unnamed;

/** Keeps the shown prompt (kind 0) until its callback has answered. */
public final class PromptHolder {
    public BiometricPromptSession prompt;

    public PromptHolder(int kind) {
    }
}
