package unnamed;

import android.media.Ringtone;

/**
 * Platform calls that exist only from API 28; callers check the version first.
 */
public final class PlatformCompat {
    private PlatformCompat() {
    }

    /** The ringtone repeats until stopped, like a ringing phone. */
    public static void configureRingtone(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
