// Stand-in for CameraX's default encoder config supplier (compile-only).
package unnamed;

import android.util.Range;
import android.util.Size;

public final class FallbackSource implements SourceFactory {
    public FallbackSource(String name, SurfaceSink sink, VideoProfile profile, Size size, SurfaceProvider provider, Range range) {
    }

    @Override
    public Object get() {
        return null;
    }
}
