// Stand-in for the Flutter embedding's BinaryReply: the encoded answer to one message.
package unnamed;

import java.nio.ByteBuffer;

public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
