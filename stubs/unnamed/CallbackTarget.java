// Stand-in for CameraX's camera callback scheduler (compile-only).
package unnamed;

public interface CallbackTarget {
    void schedule(Callback callback);
}
