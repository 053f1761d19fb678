// Stand-in for CameraX's CameraInternal (compile-only).
package unnamed;

public interface CameraInternal {
    ListenableFuture release();
}
