// Stand-in for CameraX's Logger.d (compile-only).
package unnamed;

public final class Debug {
    public static void debug(String tag, String message) {
    }
}
