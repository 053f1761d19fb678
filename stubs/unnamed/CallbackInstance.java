// Stand-in for the camera plugin's Pigeon API instance created for Dart (compile-only).
package unnamed;

public final class CallbackInstance {
    public CallbackInstance(CallbackHolder holder) {
    }
}
