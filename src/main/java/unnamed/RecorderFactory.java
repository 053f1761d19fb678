package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

/** API 31+: a recorder bound to the context (its attribution). */
public final class RecorderFactory {
    private RecorderFactory() {
    }

    public static MediaRecorder create(Context context) {
        return new MediaRecorder(context);
    }
}
