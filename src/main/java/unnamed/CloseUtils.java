package unnamed;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    /** Closes resource after cause was thrown, attaching a failure to close to cause. */
    public static void closeSuppressed(Closeable resource, Throwable cause) {
        try {
            resource.close();
        } catch (Throwable t) {
            cause.addSuppressed(t);
        }
    }
}
