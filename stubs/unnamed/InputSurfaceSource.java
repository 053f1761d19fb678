// Stand-in for CameraX's encoder input surface source (compile-only).
package unnamed;

public interface InputSurfaceSource {
}
