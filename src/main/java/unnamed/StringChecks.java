package unnamed;

/** String prefix checks. */
public final class StringChecks {
    private StringChecks() {
    }

    public static boolean startsWithPrefix(String text, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(text, prefix, ignoreCase);
    }
}
