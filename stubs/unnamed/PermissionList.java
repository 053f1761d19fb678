// Stand-in for Kotlin's list builder (buildList): items are added while building, and the built
// list is read-only.
package unnamed;

import java.util.ArrayList;

public final class PermissionList {
    final ArrayList<Object> items = new ArrayList<>();
    boolean built;

    public boolean add(Object item) {
        if (built)
            throw new UnsupportedOperationException();
        return items.add(item);
    }

    public ListCursor listIterator(int index) {
        return new ListCursor(items.listIterator(index));
    }
}
