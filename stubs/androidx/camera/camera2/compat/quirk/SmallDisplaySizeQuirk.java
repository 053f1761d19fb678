// Stand-in for CameraX's camera2 quirk of that name (compile-only).
package androidx.camera.camera2.compat.quirk;

public final class SmallDisplaySizeQuirk {
}
