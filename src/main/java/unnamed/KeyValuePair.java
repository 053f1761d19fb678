package unnamed;

/** A map entry as the camera and biometric status maps build them. */
public final class KeyValuePair extends MessageEntry {
    public KeyValuePair(Object key, Object value) {
        super(key, value);
    }
}
