// Stand-in for CameraX's Timebase (compile-only).
package unnamed;

public interface SurfaceSink {
}
