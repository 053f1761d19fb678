// Stand-in for WebRTC's VideoFrame (compile-only).
package org.webrtc;

public class VideoFrame {
    public interface I420Buffer {
    }
}
