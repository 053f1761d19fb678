// Stand-in for CameraX's feature group resolution result (compile-only).
package unnamed;

public interface ResolveResult {
}
