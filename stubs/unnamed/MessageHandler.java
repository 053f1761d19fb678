// Stand-in for the Flutter embedding's BinaryMessageHandler: takes one encoded message.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
