// Stand-in for a channel-detach target of an outside library (compile-only).
package unnamed;

public interface DetachTarget {
}
