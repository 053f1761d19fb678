// Stand-in for the executor CameraX's AudioStream calls back on (compile-only).
package unnamed;

public final class AudioStreamConfig {
}
