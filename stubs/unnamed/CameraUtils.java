// Stand-in for CameraX's use-case checks and logger (compile-only).
package unnamed;

public final class CameraUtils {
    public static boolean isVideoCaptureUseCase(CameraUseCase useCase) {
        return false;
    }

    public static void logDebug(String tag, String message) {
    }

    public static boolean isLoggable(int level, String tag) {
        return false;
    }
}
