package unnamed;

/** A mutable slot that a background task fills and the reply posted to the main thread reads. */
public final class Holder {
    public Object value;

    /** Kind 0, the only one used, starts empty. */
    public Holder(int kind) {
    }
}
