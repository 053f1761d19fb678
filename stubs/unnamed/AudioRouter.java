// Stand-in for an audio plugin's output router (compile-only).
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class AudioRouter {
    public AudioRouter(Context context, Flag flag, AudioManager audioManager, PlayerState state) {
    }
}
