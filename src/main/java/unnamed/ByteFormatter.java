package unnamed;

import java.util.Locale;

/**
 * Formats one byte for a joined string: kind 8 for a clip label, kind 9 for a certificate digest.
 * Both give two lower-case hex digits.
 */
public final class ByteFormatter {
    public ByteFormatter(int kind) {
    }

    public String format(byte value) {
        return String.format(Locale.ROOT, "%02x", value & 0xff);
    }
}
