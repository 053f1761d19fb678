// Stand-in for WebRTC's EglRenderer (compile-only).
package org.webrtc;

import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface RenderListener {
    }

    public interface FrameListener {
    }

    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
    }

    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
    }
}
