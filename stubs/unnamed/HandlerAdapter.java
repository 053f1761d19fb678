// Stand-in for the Flutter embedding's incoming method call handler of a MethodChannel.
package unnamed;

import java.nio.ByteBuffer;

/** Decodes a call for the channel's handler and encodes its answer; a throw answers "error". */
public final class HandlerAdapter implements MessageHandler {
    public final MessageChannel channel;
    public final MethodCallHandler handler;

    /** kind is the shrinker's role number; this class has only role 12. */
    public HandlerAdapter(MessageChannel channel, int kind, MethodCallHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(ByteBuffer message, ReplyCallback reply) {
        MessageCodec codec = channel.codec;
        MethodCall call = codec.decodeCall(message);
        try {
            handler.onMethodCall(call, new MethodResult() {
                @Override
                public void success(Object result) {
                    reply.reply(codec.encodeSuccess(result));
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    reply.reply(codec.encodeError(code, errorMessage, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        } catch (Exception e) {
            reply.reply(codec.encodeError("error", e.getMessage(), null));
        }
    }
}
