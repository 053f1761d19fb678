// Stand-in for CameraX's use case type names (compile-only).
package unnamed;

public enum UseCaseType {
    PREVIEW, VIDEO_CAPTURE, IMAGE_ANALYSIS, IMAGE_CAPTURE
}
