// Stand-in for CameraX's unsupported feature group result (compile-only).
package unnamed;

public final class UnsupportedResult implements ResolveResult {
    public static final UnsupportedResult INSTANCE = new UnsupportedResult();
}
