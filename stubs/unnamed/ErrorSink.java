// Stand-in for CameraX's encoder callback (compile-only).
package unnamed;

public interface ErrorSink {
    void dispatch(WrappedError error);
}
