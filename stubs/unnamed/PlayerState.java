// Stand-in for an audio plugin's player state (compile-only).
package unnamed;

public final class PlayerState {
    public PlayerState(int state) {
    }
}
