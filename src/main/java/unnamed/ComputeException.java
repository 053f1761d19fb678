package unnamed;

/** A task's expected failure; its code is the error code the caller answers with. */
public final class ComputeException extends Exception {
    public final String code;

    public ComputeException(String code, String message) {
        super(message);
        this.code = code;
    }
}
