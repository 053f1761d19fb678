// Stand-in for the Flutter embedding's MethodCodec: method calls and reply envelopes as bytes.
package unnamed;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encode(MethodCall call);

    MethodCall decodeCall(ByteBuffer message);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);

    /** Hands a reply envelope to result; a null or empty reply means not implemented. */
    void decodeReply(ByteBuffer reply, MethodResult result);
}
