package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Kind 3: pauses voice playback when the audio output becomes noisy (headphones pulled). */
public final class NoisyReceiver extends BroadcastReceiver {
    private final VoiceHandler voice;

    public NoisyReceiver(int kind, VoiceHandler voice) {
        this.voice = voice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            voice.pausePlayback();
        }
    }
}
