package unnamed;

import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * On MEDIA_RECORDER_INFO_MAX_DURATION_REACHED (800) or MAX_FILESIZE_REACHED (801) the recorder
 * has stopped itself. limitMs keeps how long it recorded, so stopRecording keeps the file and
 * reports no more than that.
 */
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    private final VoiceHandler voice;

    public RecorderInfoListener(VoiceHandler voice) {
        this.voice = voice;
    }

    @Override
    public void onInfo(MediaRecorder recorder, int what, int extra) {
        if ((what == 800 || what == 801) && recorder == voice.recorder) {
            voice.limitMs = Math.max(1L, SystemClock.elapsedRealtime() - voice.recordStartMs);
        }
    }
}
