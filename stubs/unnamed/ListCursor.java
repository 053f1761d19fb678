// Stand-in for the iterator of Kotlin's list builder: reads the items in order.
package unnamed;

import java.util.Iterator;

public final class ListCursor {
    private final Iterator<Object> iterator;

    ListCursor(Iterator<Object> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public Object next() {
        return iterator.next();
    }
}
