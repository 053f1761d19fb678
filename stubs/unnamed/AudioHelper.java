// Stand-in for CameraX's AudioManager compat helper (compile-only).
package unnamed;

import android.media.AudioManager;

public final class AudioHelper {
    public static void register(AudioManager audioManager, AudioStreamConfig executor, AudioRouteCallback callback) {
    }

    public static void unregister(AudioManager audioManager, AudioRouteCallback callback) {
    }
}
