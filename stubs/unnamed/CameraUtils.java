// Stand-in for CameraX's use-case checks and logger (compile-only).
package unnamed;

import android.util.Log;

public final class CameraUtils {
    public static boolean isVideoCaptureUseCase(CameraUseCase useCase) {
        return false;
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
