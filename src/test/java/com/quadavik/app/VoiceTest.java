/*
 * Exercises the chopik/voice channel under Robolectric: recording into the cache's quadavik-out
 * directory, playback of in-memory clips, the microphone permission flow, audio focus, the
 * noisy-output receiver and lifecycle changes. setUp registers a 2-second clip for any in-memory
 * data source and grants the microphone. The call helper idles the main looper after each
 * invocation, so posted work and replies have settled before the assertions run. Tests also read
 * voiceHandler's fields directly to check the clamped speed, the stored path, the recorder, the
 * player and the audio focus.
 */
package com.quadavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private static final String MIC = "android.permission.RECORD_AUDIO";
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private File out;

    @Before
    public void start() {
        // The device's part: the player knows a 2 s clip behind any in-memory data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MediaDataSource"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        shadowOf(a.getApplication()).grantPermissions(MIC);
        // Recordings are accepted only directly inside this directory. setUp does not create it.
        out = new File(a.getCacheDir(), "quadavik-out");
    }

    private MessageDispatcher.Reply call(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        MessageDispatcher.Reply reply = a.engine.dispatcher.invokeMethod("chopik/voice", method, args);
        // Idling here runs everything the call posted to the main thread, so status and fields
        // reflect it.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private static void assertOk(MessageDispatcher.Reply reply) {
        assertTrue(reply.done);
        assertFalse(reply.errorCode, reply.error);
    }

    private Map<?, ?> status() {
        return (Map<?, ?>) call("status").value;
    }

    /** The microphone's part: what the device's recorder would have written. */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(new byte[size]);
        }
    }

    private static void advance(long ms) {
        // Recording durations follow this looper clock, so advance(4000) makes the reported
        // duration 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordsIntoOutDirOnlyWhileStarted() {
        MessageDispatcher.Reply started = call("startRecording", "path", new File(out, "a.m4a").getPath());
        assertOk(started);
        assertNull(started.value);
        double level = ((Number) call("level").value).doubleValue();
        assertTrue(level >= 0.0 && level <= 1.0);
        // A path directly in the cache directory, outside quadavik-out, is bad_args.
        assertEquals("bad_args", call("startRecording", "path", new File(a.getCacheDir(), "a.m4a").getPath()).errorCode);
        controller.pause().stop();
        // After pause and stop, a valid path is refused with app_background.
        assertEquals("app_background", call("startRecording", "path", new File(out, "b.m4a").getPath()).errorCode);
    }

    @Test
    public void playsClampedSpeedUntilStopped() {
        // Speed 3.0 is clamped down to 2.0, and speedAndSeekStayInRange shows 0.1 raised to 0.5.
        MessageDispatcher.Reply played = call("play", "bytes", new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, "speed", 3.0);
        assertOk(played);
        assertNull(played.value);
        assertEquals(2.0f, a.voiceHandler.speed, 0.0f);
        assertEquals(Boolean.TRUE, status().get("playing"));
        assertEquals("bad_args", call("play", "bytes", new byte[0]).errorCode);
        assertOk(call("stop"));
        assertEquals(Boolean.FALSE, status().get("playing"));
        AudioManager audio = a.getSystemService(AudioManager.class);
        // Stopping abandons the audio focus request that play took.
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void startRecordingChecksPathThenMicThenForeground() {
        // With the microphone denied, the three bad paths still answer bad_args, and only the
        // valid path reaches mic_denied. The path is checked first.
        shadowOf(a.getApplication()).denyPermissions(MIC);
        String good = new File(out, "a.m4a").getPath();
        // A subfolder, another extension and no path are all refused before the microphone.
        assertEquals("bad_args", call("startRecording", "path", new File(out, "sub/a.m4a").getPath()).errorCode);
        assertEquals("bad_args", call("startRecording", "path", new File(out, "a.mp3").getPath()).errorCode);
        assertEquals("bad_args", call("startRecording").errorCode);
        assertEquals("mic_denied", call("startRecording", "path", good).errorCode);
        shadowOf(a.getApplication()).grantPermissions(MIC);
        // A path that canonicalises into the directory is accepted.
        assertOk(call("startRecording", "path", new File(out, "sub/../a.m4a").getPath()));
        assertEquals(good, a.voiceHandler.recordingPath);
    }

    @Test
    public void stopRecordingReportsKeepsOrDeletes() throws Exception {
        File clip = new File(out, "a.m4a");
        call("startRecording", "path", clip.getPath());
        write(clip, 100);
        advance(4000);
        Map<?, ?> result = (Map<?, ?>) call("stopRecording").value;
        // Four seconds of looper time give a durationMs of 4000, and size is the 100 bytes
        // written. A second stop with nothing recording answers null.
        assertEquals(4000L, ((Number) result.get("durationMs")).longValue());
        assertEquals(100L, ((Number) result.get("size")).longValue());
        assertNull(call("stopRecording").value);

        // A limit reached at 3 s caps the duration however late Dart stops.
        call("startRecording", "path", clip.getPath());
        write(clip, 50);
        advance(3000);
        MediaRecorder recorder = a.voiceHandler.recorder;
        // The info event at 3 s fixes the duration at 3000, even though Dart stops two seconds
        // later.
        shadowOf(recorder).getInfoListener().onInfo(recorder, 800, 0);
        advance(2000);
        result = (Map<?, ?>) call("stopRecording").value;
        assertEquals(3000L, ((Number) result.get("durationMs")).longValue());

        // Nothing written: no result and no empty file left.
        call("startRecording", "path", clip.getPath());
        write(clip, 0);
        // An empty file yields no result and is deleted.
        assertNull(call("stopRecording").value);
        assertFalse(clip.exists());

        // cancelRecording drops the file.
        call("startRecording", "path", clip.getPath());
        write(clip, 10);
        // Cancelling deletes the file and drops the recorder.
        assertOk(call("cancelRecording"));
        assertFalse(clip.exists());
        assertNull(a.voiceHandler.recorder);
    }

    @Test
    public void requestWaitsForTheDialogAndIsAnsweredOnDestroy() {
        shadowOf(a.getApplication()).denyPermissions(MIC);
        // The microphone is denied but has never been asked for, so the state is undetermined. The
        // request reply stays open until the dialog result arrives under request code 7320.
        assertEquals("undetermined", call("permission").value);
        MessageDispatcher.Reply asked = call("request");
        assertFalse(asked.done);
        assertEquals(7320, shadowOf(a).getLastRequestedPermission().requestCode);
        // -1 is the platform's denied result. The idle lets the posted answer complete the open
        // reply.
        a.onRequestPermissionsResult(7320, new String[] {MIC}, new int[] {-1});
        shadowOf(Looper.getMainLooper()).idle();
        // Asked, and the system shows no rationale any more: the denial is final.
        assertEquals("denied", asked.value);

        // A request still open when the activity goes is answered with the state then.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // This second activity's request is still open when the activity is destroyed. It is then
        // answered with the state at that moment, denied, because the denial is set on the
        // application.
        MessageDispatcher.Reply open = second.get().engine.dispatcher.invokeMethod("chopik/voice", "request", null);
        assertFalse(open.done);
        second.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied", open.value);

        shadowOf(a.getApplication()).grantPermissions(MIC);
        // Once permission is granted, the request answers at once with granted.
        assertEquals("granted", call("request").value);
    }

    @Test
    public void playbackPausesOnNoisyAndEndsOnCompletionOrError() {
        // Playback starts at 500 ms. The noisy broadcast pauses it, and resume starts it again.
        call("play", "bytes", new byte[] {1, 2, 3}, "positionMs", 500);
        assertEquals(500, ((Number) status().get("positionMs")).intValue());
        a.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, status().get("playing"));
        call("resume");
        assertEquals(Boolean.TRUE, status().get("playing"));
        // Two seconds covers the remaining 1500 ms of the clip. Completion sets done and releases
        // audio focus.
        advance(2000);
        assertEquals(Boolean.TRUE, status().get("done"));
        assertNull(a.voiceHandler.audioFocus);

        call("play", "bytes", new byte[] {1, 2, 3});
        shadowOf(a.voiceHandler.player).invokeErrorListener(1, -1004);
        // The player error is reported as the string "what/extra".
        assertEquals("1/-1004", status().get("error"));

        // A clip the player cannot take fails the call and holds neither player nor focus.
        ShadowMediaPlayer.addException(DataSource.toDataSource("MediaDataSource"), new IOException("bad clip"));
        // setDataSource throws the registered IOException. The call fails with playback_failed,
        // carries the exception's message, and keeps neither a player nor focus.
        MessageDispatcher.Reply failed = call("play", "bytes", new byte[] {1, 2, 3});
        assertEquals("playback_failed", failed.errorCode);
        assertEquals("bad clip", failed.errorMessage);
        assertNull(a.voiceHandler.player);
        assertNull(a.voiceHandler.audioFocus);
    }

    @Test
    public void speedAndSeekStayInRange() {
        call("play", "bytes", new byte[] {1, 2, 3}, "positionMs", 1000);
        call("setSpeed", "speed", 0.1);
        assertEquals(0.5f, a.voiceHandler.speed, 0.0f);
        // A negative seek is raised to 0.
        call("seek", "positionMs", -40);
        assertEquals(0, ((Number) status().get("positionMs")).intValue());
    }

    @Test
    public void leavingTheForegroundStopsPlaybackAndNoisyReceiver() {
        call("play", "bytes", new byte[] {1, 2, 3});
        // Pausing and stopping the activity releases the player and unregisters the noisy
        // receiver, so status reports playing as false.
        controller.pause().stop();
        assertNull(a.voiceHandler.player);
        assertNull(a.voiceHandler.noisyReceiver);
        assertEquals(Boolean.FALSE, status().get("playing"));
    }
}
