package unnamed;

import android.media.MediaPlayer;

/** Marks the clip as played to its end and gives audio focus back. */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VoiceHandler voice;

    public PlaybackCompletionListener(VoiceHandler voice) {
        this.voice = voice;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        voice.playbackDone = true;
        voice.abandonAudioFocus();
    }
}
