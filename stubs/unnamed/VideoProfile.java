// Stand-in for CameraX's VideoSpec (compile-only).
package unnamed;

public final class VideoProfile {
}
