// Stand-in for CameraX's DeferrableSurface (compile-only).
package unnamed;

public class SurfaceProvider {
}
