package unnamed;

/** A document that cannot be copied; code is the error code the Dart call receives. */
public final class FileAccessException extends Exception {
    public final String code;

    public FileAccessException(String code) {
        super(code);
        this.code = code;
    }
}
