// Stand-in for a drawable painter (compile-only).
package unnamed;

public interface Painter {
}
