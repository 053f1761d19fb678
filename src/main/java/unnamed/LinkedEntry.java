/*
 * An immutable key-value Map.Entry that also carries prev and next links, so entries can be
 * chained into a doubly linked list.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    /**
     * The constructor leaves both links null; they are set by whatever chains the entry.
     */
    public LinkedEntry next;
    public LinkedEntry prev;
    public final Object value;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Only another LinkedEntry can be equal; key and value are dereferenced, so null ones
        // throw NullPointerException here and in hashCode.
        if (!(other instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other2 = (LinkedEntry) other;
        return this.key.equals(other2.key) && this.value.equals(other2.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        // This follows the Map.Entry hash rule: key "a" (hash 97) with value Integer 1 (hash 1)
        // gives 97 ^ 1 = 96.
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
