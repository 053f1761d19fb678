// Stand-in for CameraX's secondary capture-session owner (compile-only).
package unnamed;

public final class SecondarySessionOwner {
    public boolean isActive;
    public SessionOwner.Session session;
}
