package unnamed;

import android.media.MediaPlayer;

/** Keeps the player's error for status as "what/extra"; handled, so no completion follows. */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    private final VoiceHandler voice;

    public PlaybackErrorListener(VoiceHandler voice) {
        this.voice = voice;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        voice.playbackError = what + "/" + extra;
        voice.abandonAudioFocus();
        return true;
    }
}
