// Stand-in for a drawable's paint parameters (compile-only).
package unnamed;

public interface PaintParams {
}
