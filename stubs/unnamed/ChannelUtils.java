// Stand-in for an outside library's channel unwrapping helper (compile-only).
package unnamed;

public final class ChannelUtils {
    public static Channel unwrap(Channel channel) {
        return channel;
    }
}
