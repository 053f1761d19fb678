// Stand-in for Kotlin's map builder (buildMap): entries are put while building, and build gives
// the finished map.
package unnamed;

public final class PermissionStates extends PermissionStatus {
    public PermissionStates build() {
        return this;
    }
}
