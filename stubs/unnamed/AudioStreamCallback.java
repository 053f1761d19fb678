// Stand-in for CameraX's AudioStream callback (compile-only).
package unnamed;

public interface AudioStreamCallback {
}
