// Stand-in for CameraX's feature group validator (compile-only).
package unnamed;

public final class FeatureGroupValidator {
    public static void validate(CameraInfo cameraInfo, FeatureGroupRequest request, ResolvedFeatures features)
            throws UnsupportedConfigException {
    }
}
