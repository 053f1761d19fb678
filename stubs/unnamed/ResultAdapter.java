// Stand-in for the Flutter embedding's reply handler of MethodChannel.invokeMethod.
package unnamed;

import java.nio.ByteBuffer;

/** Decodes Dart's reply to a call the app sent and hands it to the app's callback. */
public final class ResultAdapter implements ReplyCallback {
    public final MessageChannel channel;
    public final MethodResult callback;

    /** kind is the shrinker's role number; this class has only role 1. */
    public ResultAdapter(MessageChannel channel, int kind, MethodResult callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void reply(ByteBuffer reply) {
        channel.codec.decodeReply(reply, callback);
    }
}
