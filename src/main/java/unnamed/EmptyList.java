/*
 * INSTANCE and EMPTY are the same Collections.emptyList object, so any add or set on either
 * throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty, read-only list. */
public final class EmptyList {
    public static final List<Object> INSTANCE = Collections.emptyList();
    public static final List<Object> EMPTY = INSTANCE;

    private EmptyList() {
    }
}
