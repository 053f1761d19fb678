package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Set builders. */
public final class Base32Encoder {
    private Base32Encoder() {
    }

    /** The elements in their given order, without duplicates. */
    public static Set toSet(Object[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
