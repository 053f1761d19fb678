// Stand-in for an audio plugin's focus listener (compile-only).
package unnamed;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener {
    public AudioFocusListener(AudioManager audioManager, Handler handler, Flag flag) {
    }
}
