// Stand-in for CameraX's video capability data for one dynamic range (compile-only).
package unnamed;

import java.util.Map;

public final class CapabilityData {
    public VideoDynamicRange dynamicRange;
    public Map sizes;
}
