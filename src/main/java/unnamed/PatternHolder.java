package unnamed;

import java.util.regex.Pattern;

/** A compiled pattern kept in a static field. */
public final class PatternHolder {
    public final Object value;

    /** Kind 1, the only one used: a MIME type "type/subtype" of RFC 6838 name characters. */
    public PatternHolder(int kind) {
        this.value = Pattern.compile("[A-Za-z0-9][A-Za-z0-9!#$&^_.+-]{0,126}/[A-Za-z0-9][A-Za-z0-9!#$&^_.+-]{0,126}");
    }
}
