// Stand-in for CameraX's capture-session owner (compile-only).
package unnamed;

public final class SessionOwner {
    public boolean isActive;
    public Session session;

    public interface Session {
        void release(SurfaceProvider provider);
    }
}
