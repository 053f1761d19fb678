// Stand-in for CameraX's encoder whose codec callback reports errors (compile-only).
package unnamed;

public final class CodecCallbackHolder {
    public SurfaceOwner owner;
}
