/*
 * Supplies one MediaCodec persistent input surface, created on the first request and handed out
 * again on every later one.
 */
package unnamed;

import android.media.MediaCodec;
import android.view.Surface;

public final class PersistentSurfaceSource implements InputSurfaceSource {
    public final Object lock;
    public final SurfaceOwner owner;
    public Surface surface;

    public PersistentSurfaceSource(SurfaceOwner owner) {
        super();
        this.owner = owner;
        this.lock = new Object();
    }

    public final Surface getInputSurface() {
        // The lock makes concurrent first calls share a single created surface.
        synchronized (this.lock) {
            if (this.surface == null) {
                this.surface = MediaCodec.createPersistentInputSurface();
            }
            return this.surface;
        }
    }
}
