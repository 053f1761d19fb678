package unnamed;

/** A map entry as the file chooser's replies build them. */
public final class MapEntry extends MessageEntry {
    public MapEntry(Object key, Object value) {
        super(key, value);
    }
}
