// Stand-in for the Flutter embedding's BasicMessageChannel.Reply.
package unnamed;

public interface MessageReply {
    void reply(Object reply);
}
