/*
 * Both methods return Arrays.asList views, so set() writes into the array itself, while add or
 * remove throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** Arrays as fixed-size lists. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return Arrays.asList(items);
    }

    public static <T> List<T> toList(T[] items) {
        return Arrays.asList(items);
    }
}
