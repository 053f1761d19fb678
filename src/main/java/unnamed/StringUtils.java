package unnamed;

import com.quadavik.app.QuadavikNotifyService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/** String and object comparisons and trimming as the app's callers use them. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    /** Drops leading and trailing whitespace. */
    public static CharSequence trim(String text) {
        return text.trim();
    }

    /** The first {@code max} characters of text, or all of it when it is shorter. */
    public static String truncate(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    /**
     * One poll of the notify server: POST {server}/poll with JSON {user, token, cursor, hold}. The
     * server holds it up to hold seconds until something new comes, then answers 200 with JSON
     * {cursor, serverMax, hasNew, groupCall, ringing, wipe}, 401 for a wrong token or 410 for a
     * removed account. oneShot closes the connection after the answer; a service keeps the open
     * connection in {@code service.connection} so that onDestroy can cut it.
     */
    public static NotifyResponse pollNotify(Credentials creds, Long cursor, int hold, boolean oneShot,
            QuadavikNotifyService service) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(creds.server + "/poll").openConnection();
        if (service != null) {
            service.connection = connection;
        }
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout((hold + 15) * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (oneShot) {
                connection.setRequestProperty("Connection", "close");
            }
            JSONObject request = new JSONObject().put("user", creds.user).put("token", creds.token)
                    .put("cursor", cursor != null ? cursor : JSONObject.NULL).put("hold", hold);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            NotifyResponse response = new NotifyResponse(connection.getResponseCode());
            if (response.status == 200) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    BoundedCopyTask.copy(in, body, Long.MAX_VALUE);
                }
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                response.cursor = answer.getLong("cursor");
                response.serverMax = answer.optInt("serverMax");
                response.hasNew = answer.optBoolean("hasNew");
                response.groupCall = answer.optBoolean("groupCall");
                response.ringing = answer.optBoolean("ringing");
                response.wipe = answer.optBoolean("wipe");
            }
            return response;
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            if (service != null && service.connection == connection) {
                service.connection = null;
            }
            connection.disconnect();
        }
    }
}
