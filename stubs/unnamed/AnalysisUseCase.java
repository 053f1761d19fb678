// Stand-in for CameraX's ImageAnalysis use case (compile-only).
package unnamed;

public abstract class AnalysisUseCase implements CameraUseCase {
}
