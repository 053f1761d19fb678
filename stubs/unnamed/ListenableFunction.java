// Stand-in for CameraX's AsyncFunction (compile-only).
package unnamed;

public interface ListenableFunction {
    ListenableFuture apply(Object input);
}
