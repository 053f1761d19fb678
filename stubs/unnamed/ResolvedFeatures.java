// Stand-in for CameraX's resolved feature group (compile-only).
package unnamed;

import java.util.Set;

public final class ResolvedFeatures {
    public ResolvedFeatures(Set features) {
    }
}
