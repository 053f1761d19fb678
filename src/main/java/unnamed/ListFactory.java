package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Builds lists, sets and joined strings from arrays. */
public final class ListFactory {
    private ListFactory() {
    }

    public static <T> List<T> of(T[] items) {
        return Arrays.asList(items);
    }

    /** A read-only set that keeps the order of items. */
    public static <T> Set<T> setOf(T[] items) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
    }

    /** Each byte formatted by formatter, joined with no separator. */
    public static String join(byte[] bytes, ByteFormatter formatter) {
        StringBuilder builder = new StringBuilder();
        for (byte value : bytes) {
            builder.append(formatter.format(value));
        }
        return builder.toString();
    }
}
