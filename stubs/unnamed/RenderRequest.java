// Stand-in for CameraX's SurfaceRequest (compile-only).
package unnamed;

import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

public final class RenderRequest {
    public Size resolution;
    public Size size;
    public Range range;
    public SurfaceProvider provider;
    public FutureHolder result;

    /**
     * Empty here; CameraX's SurfaceRequest takes the surface and later calls the listener.
     */
    public void provideSurface(Surface surface, Executor executor, SurfaceHolderResult resultListener) {
    }
}
