// Stand-in for CameraX's CameraInfo (compile-only).
package unnamed;

public interface CameraInfo {
    String getId();

    CallbackTarget getCallbackTarget();
}
