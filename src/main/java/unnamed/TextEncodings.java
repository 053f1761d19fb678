package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets of the stored notify credentials and their associated data. */
public final class TextEncodings {
    public static final Charset AAD = StandardCharsets.UTF_8;
    public static final Charset CREDENTIALS = StandardCharsets.UTF_8;
}
