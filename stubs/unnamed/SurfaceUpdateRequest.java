// Stand-in for CameraX's surface-output update request (compile-only).
package unnamed;

public final class SurfaceUpdateRequest extends UpdateRequest {
}
