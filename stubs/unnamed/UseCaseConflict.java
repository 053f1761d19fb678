// Stand-in for CameraX's use-case requirement of a feature (compile-only).
package unnamed;

public final class UseCaseConflict {
    public UseCaseConflict(String required, CameraFeature feature) {
    }
}
