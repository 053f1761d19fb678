// Stand-in for flutter_webrtc's AudioSwitchManager: only the setter the app calls at start.
package com.cloudwebrtc.webrtc.audio;

public final class AudioSwitchManager {
    public static void setAudioSessionManagementEnabled(boolean enabled) {
    }
}
