// Stand-in for an audio plugin's legacy player (compile-only).
package unnamed;

import android.content.Context;
import java.util.List;

public final class AudioPlayerLegacy extends AudioPlayerBase {
    public AudioPlayerLegacy(Context context, boolean flag, PlayerState state, List sources) {
    }
}
