// Stand-in for CameraX's VideoProfileProxy (compile-only).
package unnamed;

public final class ProcessorConfig {
}
