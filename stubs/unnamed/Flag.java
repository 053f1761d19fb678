// Stand-in for an audio plugin's shared flag (compile-only).
package unnamed;

public final class Flag {
    public Flag(boolean value) {
    }
}
