// Stand-in for CameraX's supported feature group result (compile-only).
package unnamed;

public final class SupportedResult implements ResolveResult {
    public SupportedResult(ResolvedFeatures features) {
    }
}
