// Stand-in for CameraX's UseCase base type (compile-only).
package unnamed;

public interface CameraUseCase {
}
