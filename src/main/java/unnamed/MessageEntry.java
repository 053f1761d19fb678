package unnamed;

/**
 * An immutable pair: a message's sender name and text, or a key and its value when a map is built
 * from entries.
 */
public class MessageEntry {
    public final Object name;
    public final Object text;

    public MessageEntry(Object name, Object text) {
        this.name = name;
        this.text = text;
    }
}
