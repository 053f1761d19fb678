// Stand-in for an audio plugin's focus-aware player for API 31+ (compile-only).
package unnamed;

import android.content.Context;
import java.util.List;

public final class AudioPlayerHigh extends AudioPlayerBase {
    public AudioPlayerHigh(Context context, PlayerState state, AudioFocusListener focus, Flag flag, List sources, AudioRouter router) {
    }
}
