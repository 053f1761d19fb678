// Stand-in for CameraX's video capabilities source (compile-only).
package unnamed;

public interface CapabilitiesSource {
}
