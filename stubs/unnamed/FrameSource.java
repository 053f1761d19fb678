// Stand-in for CameraX's ImageReaderProxy (compile-only).
package unnamed;

public interface FrameSource {
    FrameImage acquireLatestImage();
}
