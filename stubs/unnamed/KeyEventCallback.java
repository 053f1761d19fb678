// Stand-in for the Flutter embedding's key event response callback (compile-only).
package unnamed;

public interface KeyEventCallback {
    void onKeyHandled(boolean handled);
}
