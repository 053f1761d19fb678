// Stand-in for CameraX's Logger (compile-only).
package unnamed;

/**
 * All three drop the message; CameraX's Logger writes to Logcat.
 */
public final class Logger {
    public static void d(String tag, String message) {
    }

    public static void i(String tag, String message) {
    }

    public static void w(String tag, String message, Throwable error) {
    }
}
