// Stand-in for the camera plugin's Pigeon API instance manager reference (compile-only).
package unnamed;

public final class GroupRef {
    public long identifier;
}
