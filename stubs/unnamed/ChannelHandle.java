// Stand-in for a kotlinx.coroutines channel (compile-only).
package unnamed;

public interface ChannelHandle {
}
