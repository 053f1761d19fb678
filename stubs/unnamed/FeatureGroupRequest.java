// Stand-in for CameraX's feature group request (compile-only).
package unnamed;

import java.util.List;
import java.util.Set;

public final class FeatureGroupRequest {
    public Set features;
    public List useCases;
}
