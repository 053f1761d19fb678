package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's answer to the `details` request: {messages: [{name, text}], silent, seconds}. The
 * details may be shown for `seconds` (default 60) from now.
 */
public final class NotifyRequest {
    public final List<MessageEntry> messages = new ArrayList<>();
    public final boolean silent;
    /** SystemClock.elapsedRealtime() until which the details may stay on screen. */
    public final long detailUntil;

    public NotifyRequest(Map reply) {
        Object list = reply.get("messages");
        if (list instanceof List) {
            for (Object item : (List) list) {
                if (item instanceof Map) {
                    messages.add(new MessageEntry(((Map) item).get("name"), ((Map) item).get("text")));
                }
            }
        }
        silent = Boolean.TRUE.equals(reply.get("silent"));
        Object seconds = reply.get("seconds");
        detailUntil = SystemClock.elapsedRealtime() + 1000L * (seconds instanceof Number ? ((Number) seconds).longValue() : 60L);
    }
}
