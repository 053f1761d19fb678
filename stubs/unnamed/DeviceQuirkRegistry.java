// Stand-in for CameraX's camera2 DeviceQuirks (compile-only).
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class DeviceQuirkRegistry {
    public static Map getQuirks() {
        return Collections.emptyMap();
    }
}
