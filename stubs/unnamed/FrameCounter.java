// Stand-in for CameraX's image reader that counts acquired frames (compile-only).
package unnamed;

public final class FrameCounter {
    public final Object lock = new Object();
    public int acquiredCount;

    public void handleImage(FrameSource source) {
    }
}
