// Stand-in for WebRTC's EglThread (compile-only).
package org.webrtc;

public final class EglThread {
    public interface ReleaseMonitor {
        boolean onRelease(EglThread eglThread);
    }

    public static boolean b(EglThread eglThread) {
        return false;
    }

    public static void c(EglThread eglThread) {
    }

    public static void d(EglThread eglThread) {
    }
}
