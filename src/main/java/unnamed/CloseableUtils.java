package unnamed;

import java.io.Closeable;

/** Closing on a failure path without hiding the failure. */
public final class CloseableUtils {
    private CloseableUtils() {
    }

    /** Closes c; an error from close is added to cause as suppressed. */
    public static void closeFinally(Closeable c, Throwable cause) {
        try {
            c.close();
        } catch (Throwable error) {
            cause.addSuppressed(error);
        }
    }
}
