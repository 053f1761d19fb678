// Stand-in for CameraX's GroupableFeature (compile-only).
package unnamed;

public abstract class CameraFeature {
    public abstract FeatureType getFeatureType();

    public abstract boolean isSupported(CameraInfo cameraInfo, FeatureGroupRequest request);
}
