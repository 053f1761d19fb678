// Stand-in for CameraX's video capabilities interface (compile-only).
package unnamed;

import android.util.Size;

import java.util.List;

public interface VideoSizeProvider {
    Size getSize(VideoQuality quality, VideoDynamicRange dynamicRange);

    List getSupportedSizes(VideoDynamicRange dynamicRange);
}
