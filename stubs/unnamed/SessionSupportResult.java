// Stand-in for CameraX's session support result; get()/debug stand in for a library logger (compile-only).
package unnamed;

public final class SessionSupportResult {
    public final int status;

    public SessionSupportResult(int status) {
        this.status = status;
    }

    public static SessionSupportResult get() {
        return new SessionSupportResult(0);
    }

    public void debug(String tag, String message) {
    }
}
