// Stand-in for Kotlin's Charsets: the charset the Kotlin runtime uses by default for text.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetConstants {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
