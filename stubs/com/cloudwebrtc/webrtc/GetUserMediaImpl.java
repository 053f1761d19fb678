// Stand-in for flutter_webrtc's GetUserMediaImpl (compile-only).
package com.cloudwebrtc.webrtc;

public class GetUserMediaImpl {
    public static void a(GetUserMediaImpl impl, Integer requestCode, Runnable task) {
    }
}
