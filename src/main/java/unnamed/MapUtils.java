package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Maps built from entries, in entry order. */
public final class MapUtils {
    private MapUtils() {
    }

    /** A hash capacity that holds expectedSize entries without growing. */
    public static int capacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : expectedSize + expectedSize / 3;
    }

    public static Map mapOf(MessageEntry... entries) {
        LinkedHashMap map = new LinkedHashMap(capacity(entries.length));
        for (MessageEntry entry : entries) {
            map.put(entry.name, entry.text);
        }
        return map;
    }
}
