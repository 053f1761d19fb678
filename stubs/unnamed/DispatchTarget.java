// Stand-in for a library dispatch target (compile-only).
package unnamed;

public interface DispatchTarget {
}
