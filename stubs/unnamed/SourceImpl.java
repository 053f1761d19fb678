// Stand-in for CameraX's encoder config supplier with a video profile (compile-only).
package unnamed;

import android.util.Range;
import android.util.Size;

public final class SourceImpl implements SourceFactory {
    public String name;
    public SurfaceSink sink;
    public VideoProfile profile;
    public Size size;
    public ProcessorConfig config;
    public SurfaceProvider provider;
    public Range range;

    @Override
    public Object get() {
        return null;
    }
}
