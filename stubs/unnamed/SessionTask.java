// Stand-in for an audio plugin's session task (compile-only).
package unnamed;

public final class SessionTask {
}
