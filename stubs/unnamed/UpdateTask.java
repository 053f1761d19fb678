// Stand-in for CameraX's surface-processor task (compile-only).
package unnamed;

public final class UpdateTask {
}
