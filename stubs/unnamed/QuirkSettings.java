// Stand-in for CameraX's QuirkSettings (compile-only).
package unnamed;

public final class QuirkSettings {
}
