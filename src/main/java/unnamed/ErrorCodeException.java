package unnamed;

/** The image error FileChooser.processImage and ImageUtils throw, answered with its code. */
public final class ErrorCodeException extends ImageSizeException {
    public ErrorCodeException(String code) {
        super(code);
    }
}
