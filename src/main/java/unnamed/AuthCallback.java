package unnamed;

/**
 * The prompt's outcome for one enable/unlock call. Success runs the listener on the
 * authenticated cipher and answers its bytes; an error answers bio_cancelled when the prompt was
 * cancelled (5 ERROR_CANCELED, 10 ERROR_USER_CANCELED, 13 ERROR_NEGATIVE_BUTTON), else bio_error.
 */
public final class AuthCallback {
    private final BiometricReply reply;
    private final UnlockListener listener;
    private final CallbackGuard guard;
    private final PromptHolder holder;

    public AuthCallback(BiometricReply reply, UnlockListener listener, CallbackGuard guard, PromptHolder holder) {
        this.reply = reply;
        this.listener = listener;
        this.guard = guard;
        this.holder = holder;
    }

    public void onAuthenticationSucceeded(CryptoWrapper crypto) {
        if (!guard.claim()) {
            return;
        }
        holder.prompt = null;
        byte[] value;
        try {
            value = listener.onAuthenticated(crypto.cipher);
        } catch (Exception ex) {
            reply.fail("bio_error");
            return;
        }
        reply.success(value);
    }

    public void onAuthenticationError(int code) {
        if (!guard.claim()) {
            return;
        }
        holder.prompt = null;
        reply.fail(code == 5 || code == 10 || code == 13 ? "bio_cancelled" : "bio_error");
    }
}
