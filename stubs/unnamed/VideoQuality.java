// Stand-in for CameraX's video Quality (compile-only).
package unnamed;

public final class VideoQuality {
}
