// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (compile-only).
package unnamed;

public interface FrameListener {
    void onFrame(FrameSource source);
}
