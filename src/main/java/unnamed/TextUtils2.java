package unnamed;

/** Text checks as the app's callers use them. */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(text, prefix, ignoreCase);
    }

    public static CharSequence trim(String text) {
        return StringUtils.trim(text);
    }

    public static String truncate(int max, String text) {
        return StringUtils.truncate(max, text);
    }
}
