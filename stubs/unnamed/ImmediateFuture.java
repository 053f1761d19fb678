// Stand-in for CameraX's immediate (already done) future (compile-only).
package unnamed;

public final class ImmediateFuture extends BaseFuture {
    public static final ImmediateFuture EMPTY = new ImmediateFuture();
}
