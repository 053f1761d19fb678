// Stand-in for CameraX's feature type enum (compile-only; no constant is named by callers).
package unnamed;

public enum FeatureType {
}
