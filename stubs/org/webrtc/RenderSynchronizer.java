// Stand-in for WebRTC's RenderSynchronizer (compile-only).
package org.webrtc;

public final class RenderSynchronizer {
    public static void a(RenderSynchronizer synchronizer) {
    }

    public static void c(RenderSynchronizer synchronizer) {
    }
}
