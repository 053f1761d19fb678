// Stand-in for CameraX's video encoder config resolver (compile-only).
package unnamed;

public final class ProcessorFactory {
    public static ProcessorResult create(Object setting, SurfaceProvider provider, MediaSpec spec) {
        return null;
    }
}
