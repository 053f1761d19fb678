/*
 * Builds a new insertion-ordered union: every element of first, then each unseen element of
 * second.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Set unions that keep insertion order. */
public final class SetUtils {
    private SetUtils() {
    }

    public static LinkedHashSet plus(Set first, Iterable second) {
        LinkedHashSet union = new LinkedHashSet(first);
        // An item already in the union keeps its earlier place, so repeats from second are
        // dropped.
        for (Object item : second) {
            union.add(item);
        }
        return union;
    }
}
