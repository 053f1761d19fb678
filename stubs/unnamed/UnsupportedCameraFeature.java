// Stand-in for CameraX's feature kind that has no use-case rule (compile-only).
package unnamed;

public abstract class UnsupportedCameraFeature extends CameraFeature {
}
