// Stand-in for an audio plugin's player listener (compile-only).
package unnamed;

public final class ActionCallback {
    public ActionCallback(int kind) {
    }
}
