// Stand-in for a channel-attach target of an outside library (compile-only).
package unnamed;

public interface AttachTarget {
}
