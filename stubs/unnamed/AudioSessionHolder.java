// Stand-in for an audio plugin's session holder (compile-only).
package unnamed;

import android.content.Context;

public final class AudioSessionHolder {
    public AudioPlayerBase player;
    public Context context;
    public boolean started;

    public static void bind(AudioPlayerBase player, SessionTask task) {
    }
}
