// Stand-in for the Flutter embedding's BinaryMessenger, which MessageChannel sends through.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageSender {
    void sendBuffer(String channel, ByteBuffer message);

    void sendBufferWithReply(String channel, ByteBuffer message, ReplyCallback callback);

    /** Sets the handler of channel; null removes it. */
    void setMessageHandler(String channel, MessageHandler handler);
}
