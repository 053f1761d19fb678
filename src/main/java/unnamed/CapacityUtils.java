package unnamed;

import java.util.Map;

/** Maps built from entries, in entry order. */
public final class CapacityUtils {
    private CapacityUtils() {
    }

    public static Map mapOf(MessageEntry[] entries) {
        return MapUtils.mapOf(entries);
    }

    public static Map toMap(MessageEntry... entries) {
        return MapUtils.mapOf(entries);
    }
}
