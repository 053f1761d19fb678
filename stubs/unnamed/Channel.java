// Stand-in for an outside library's channel (compile-only).
package unnamed;

public interface Channel {
}
