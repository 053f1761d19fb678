package unnamed;

/** An image that cannot be imported; code is the error code the Dart call receives. */
public class ImageSizeException extends Exception {
    public final String code;

    public ImageSizeException(String code) {
        super(code);
        this.code = code;
    }
}
