// Stand-in for CameraX's VideoEncoderDataSpace (compile-only).
package unnamed;

public final class DataSpace {
    public static final DataSpace DEFAULT = new DataSpace();
    public static final DataSpace OVERRIDE = new DataSpace();
}
