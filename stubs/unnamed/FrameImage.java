// Stand-in for CameraX's ImageProxy (compile-only).
package unnamed;

public interface FrameImage {
}
