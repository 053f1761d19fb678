// Stand-in for AndroidX FragmentManager.isLoggingEnabled (compile-only).
package unnamed;

public final class FragmentLogger {
    public static boolean isLoggingEnabled(int level) {
        return false;
    }
}
