// Stand-in for CameraX's UnsupportedConfigException (compile-only).
package unnamed;

public class UnsupportedConfigException extends Exception {
}
