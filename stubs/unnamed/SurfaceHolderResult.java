// Stand-in for a CameraX surface-result callback: holds the surface and the texture behind it so
// both can be released together.
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceHolderResult {
    public final Surface surface;
    public final int kind;
    public final SurfaceTexture texture;

    public SurfaceHolderResult(Surface surface, int kind, SurfaceTexture texture) {
        this.surface = surface;
        this.kind = kind;
        this.texture = texture;
    }
}
