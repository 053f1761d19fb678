// Stand-in for CameraX's Preview use case (compile-only).
package unnamed;

public abstract class PreviewUseCase implements CameraUseCase {
}
