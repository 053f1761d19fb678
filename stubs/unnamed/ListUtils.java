// Stand-in for Kotlin collection helpers toList, toMutableSet and plus (compile-only).
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ListUtils {
    public static List toList(Collection items) {
        // Always a new ArrayList; Kotlin gives a read-only list for sizes 0 and 1.
        return new ArrayList(items);
    }

    public static Set toMutableSet(Collection items) {
        return new LinkedHashSet(items);
    }

    public static List plus(Collection items, Object item) {
        List list = new ArrayList(items);
        list.add(item);
        return list;
    }
}
