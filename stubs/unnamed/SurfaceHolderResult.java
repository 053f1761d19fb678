// Stand-in for a CameraX surface-result callback (compile-only).
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceHolderResult {
    public SurfaceHolderResult(Surface surface, int kind, SurfaceTexture texture) {
    }
}
