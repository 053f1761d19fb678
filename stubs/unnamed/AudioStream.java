// Stand-in for CameraX's AudioStream (compile-only).
package unnamed;

import android.media.AudioManager;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioStream {
    public final AtomicBoolean started = new AtomicBoolean();
    public AudioStreamCallback errorHandler;
    public AudioStreamConfig executor;
    public AudioRouteCallback routeCallback;
    public AudioManager audioManager;

    /**
     * Start does nothing in this stub, while CameraX's audio stream starts recording.
     */
    public void start() {
    }
}
