package unnamed;

/** String prefix checks. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWithPrefix(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
