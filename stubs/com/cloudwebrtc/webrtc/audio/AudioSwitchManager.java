// Stand-in for flutter_webrtc's AudioSwitchManager: only the switch the app sets at start.
package com.cloudwebrtc.webrtc.audio;

public final class AudioSwitchManager {
    public static volatile boolean audioSessionManagementEnabled;

    public static void setAudioSessionManagementEnabled(boolean enabled) {
        audioSessionManagementEnabled = enabled;
    }
}
