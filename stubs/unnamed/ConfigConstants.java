// Stand-in for CameraX's ImageCapture use case and its default config (compile-only).
package unnamed;

public abstract class ConfigConstants implements CameraUseCase {
    public static final ConfigHolder DEFAULT = ConfigHolder.INSTANCE;
}
