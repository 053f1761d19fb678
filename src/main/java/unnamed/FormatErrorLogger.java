package unnamed;

import android.util.Log;

/** Reports a broken precondition or a warning. */
public final class FormatErrorLogger {
    private FormatErrorLogger() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        Log.w("Quadavik", message);
    }
}
