// Stand-in for an outside library's channel host (compile-only).
package unnamed;

public interface ChannelHost {
    void attach(Channel channel, AttachTarget target);

    void detach(Channel channel, DetachTarget target);
}
