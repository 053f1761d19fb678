// Stand-in for CameraX's AudioSource callback (compile-only).
package unnamed;

public interface AudioCallback {
}
