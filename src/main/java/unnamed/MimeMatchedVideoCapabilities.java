/*
 * Reports video sizes for one MIME type and camera from capability data that is built lazily.
 * Sizes are returned only when the requested dynamic range equals the one held in that data, and
 * any other range gets null or an empty list.
 */
package unnamed;

import android.util.Size;

import java.util.List;

public final class MimeMatchedVideoCapabilities implements VideoSizeProvider {
    public final CameraInfo cameraInfo;
    public final LazyValue lazyCapabilities;
    public final String mime;

    public MimeMatchedVideoCapabilities(String mime, CameraInfo cameraInfo, CapabilitiesSource capabilities) {
        super();
        this.mime = mime;
        this.cameraInfo = cameraInfo;
        IndexedLambda initializer = new IndexedLambda(capabilities, 7, this);
        // The capability data is built only on the first getSize or getSupportedSizes call, not
        // here in the constructor.
        this.lazyCapabilities = new LazyValue(initializer);
    }

    @Override
    public final Size getSize(VideoQuality quality, VideoDynamicRange dynamicRange) {
        boolean matches = StringUtils.areEqual(dynamicRange, ((CapabilityData) this.lazyCapabilities.getValue()).dynamicRange);
        Size size = null;
        // A mismatched dynamic range returns null. A matching range whose quality is missing from
        // the sizes map also returns null.
        if (matches) {
            size = (Size) ((CapabilityData) this.lazyCapabilities.getValue()).sizes.get(quality);
        }

        return size;
    }

    @Override
    public final List getSupportedSizes(VideoDynamicRange dynamicRange) {
        // On a match, the list holds the qualities that are keys of the sizes map, not the sizes
        // themselves. For example, a map with two qualities gives a two-item list.
        List sizes = StringUtils.areEqual(dynamicRange, ((CapabilityData) this.lazyCapabilities.getValue()).dynamicRange)
                ? CollectionUtils.toList(((CapabilityData) this.lazyCapabilities.getValue()).sizes.keySet())
                : EmptyList.INSTANCE;
        return sizes;
    }

    @Override
    public final String toString() {
        return "MimeMatchedVideoCapabilities(mime=" + this.mime + ", cameraInfo=" + this.cameraInfo + ")";
    }
}
