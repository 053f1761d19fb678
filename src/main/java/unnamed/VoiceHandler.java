package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.quadavik.app.MainActivity;

import java.io.File;

/**
 * State behind {@code chopik/voice} (MethodChannelHandler kind 16): at most one recorder writing
 * an .m4a in the cache, at most one player over the bytes Dart sent, and the microphone request
 * that waits for onRequestPermissionsResult(7320). MainActivity keeps {@link #active} in step
 * with onStart/onStop and retires the handler on re-attach and destroy.
 */
public final class VoiceHandler {
    public final MainActivity activity;
    /** True between onStart and onStop; a recording starts only then. */
    public boolean active;
    /** The "request" call waiting for the permission dialog. */
    public MethodResult pendingResult;
    public MediaRecorder recorder;
    public String recordingPath;
    public long recordStartMs;
    /** Set by RecorderInfoListener when a limit stopped the recorder: the ms recorded by then. */
    public long limitMs;
    public MediaPlayer player;
    public ByteArrayDataSource source;
    public float speed = 1.0F;
    public boolean playbackDone;
    public String playbackError;
    public AudioFocusRequest audioFocus;
    public NoisyReceiver noisyReceiver;

    public VoiceHandler(MainActivity activity) {
        this.activity = activity;
    }

    /** The microphone permission as Dart sees it: "granted", "denied" or "undetermined". */
    public String currentState() {
        return ContactsPermissionHelper.state(activity, "android.permission.RECORD_AUDIO", "quadavik_voice",
                "mic_asked");
    }

    /** Takes transient focus for speech once; held until playback stops or completes. */
    public void requestAudioFocus() {
        if (audioFocus != null) {
            return;
        }
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build())
                .build();
        AudioManager audio = (AudioManager) activity.getSystemService("audio");
        if (audio.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = request;
        }
    }

    void abandonAudioFocus() {
        AudioFocusRequest focus = audioFocus;
        if (focus != null) {
            audioFocus = null;
            ((AudioManager) activity.getSystemService("audio")).abandonAudioFocusRequest(focus);
        }
    }

    /** Releases the player and its data source and gives focus back. */
    public void stopPlayback() {
        MediaPlayer current = player;
        player = null;
        if (current != null) {
            current.release();
        }
        ByteArrayDataSource data = source;
        source = null;
        if (data != null) {
            data.close();
        }
        abandonAudioFocus();
    }

    public void pausePlayback() {
        MediaPlayer current = player;
        try {
            if (current != null && current.isPlaying()) {
                current.pause();
            }
        } catch (IllegalStateException ex) {
        }
    }

    /** Stops playback and the AUDIO_BECOMING_NOISY receiver that play registered. */
    public void stopListening() {
        stopPlayback();
        NoisyReceiver receiver = noisyReceiver;
        if (receiver != null) {
            noisyReceiver = null;
            activity.unregisterReceiver(receiver);
        }
    }

    /** Stops and drops the current recording; its file is deleted. */
    public void releaseRecorder() {
        MediaRecorder current = recorder;
        String path = recordingPath;
        recorder = null;
        recordingPath = null;
        if (current == null) {
            return;
        }
        try {
            current.stop();
        } catch (RuntimeException ex) {
        }
        current.release();
        if (path != null) {
            new File(path).delete();
        }
    }
}
