// Stand-in for Kotlin's map builder (buildMap): entries are put while building, and build gives
// the finished map.
package unnamed;

import java.util.LinkedHashMap;

public final class PermissionStates extends LinkedHashMap<String, Object> {
    public PermissionStates build() {
        return this;
    }
}
