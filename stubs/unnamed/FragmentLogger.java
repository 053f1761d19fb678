// Stand-in for AndroidX FragmentManager.isLoggingEnabled (compile-only).
package unnamed;

import android.util.Log;

public final class FragmentLogger {
    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
