// Stand-in for CameraX's encoder config (compile-only).
package unnamed;

public interface CodecConfig {
}
