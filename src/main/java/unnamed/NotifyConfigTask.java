package unnamed;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Stores the notify account (the `configure` call, kind 4): {server, user, token} JSON sealed with
 * AES-GCM under the `quadavik_wait` key as version 1, IV, ciphertext, in Base64 `creds`; then turns
 * notifications on and starts the background work.
 */
public final class NotifyConfigTask implements ConditionCheck {
    public final Context context;
    public final String server;
    public final String user;
    public final String token;

    public NotifyConfigTask(Context context, String server, String user, String token, int kind) {
        this.context = context;
        this.server = server;
        this.user = user;
        this.token = token;
    }

    @Override
    public Object compute() throws Exception {
        byte[] plain = new JSONObject().put("server", server).put("user", user).put("token", token).toString()
                .getBytes(TextEncodings.CREDENTIALS);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, NotifyManager.getOrCreateKey());
        cipher.updateAAD(NotifyManager.AAD_BYTES);
        byte[] blob = KeyWrapTask.seal(cipher, plain);
        context.getSharedPreferences("quadavik_notify", 0).edit()
                .putString("creds", Base64.encodeToString(blob, Base64.NO_WRAP)).putBoolean("enabled", true)
                .remove("auth_failed").remove("account_gone").commit();
        NotifyManager.INSTANCE.startBackgroundWork(context);
        return Boolean.TRUE;
    }
}
