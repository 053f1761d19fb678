// Stand-in for CameraX's state holder (compile-only).
package unnamed;

public final class StateHolder {
}
