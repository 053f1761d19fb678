// Stand-in for CameraX's Logger.d (compile-only).
package unnamed;

import android.util.Log;

public final class Debug {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
