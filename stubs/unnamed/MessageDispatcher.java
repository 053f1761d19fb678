// Stand-in for the Flutter engine's message hub and the Dart side: keeps the app's channel
// handlers, delivers method calls from "Dart" (a test or the example) to them, and records every
// call the app sends to Dart so that its caller can read and answer it.
package unnamed;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageDispatcher {
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    /** Every call the app sent to Dart, in order. */
    public final List<SentCall> sent = new CopyOnWriteArrayList<>();

    public void setHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void send(String channel, ByteBuffer message, ReplyCallback callback) {
        MethodCall call = DefaultCodec.INSTANCE.decodeCall(message);
        sent.add(new SentCall(channel, call.method, call.arguments, callback));
    }

    /**
     * Plays Dart: sends the call to the handler on channel. The reply may come later, once the
     * main looper has run; a channel without a handler answers not implemented.
     */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        handler.onMessage(DefaultCodec.INSTANCE.encode(new MethodCall(arguments, method)), answer -> {
            if (reply.done) {
                throw new IllegalStateException("Reply already submitted");
            }
            DefaultCodec.INSTANCE.decodeReply(answer, reply);
        });
        return reply;
    }

    /** Dart's view of the answer to one call; done turns true once it has come. */
    public static final class Reply implements MethodResult {
        public volatile boolean done;
        public boolean error;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            error = true;
            errorCode = code;
            errorMessage = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }

    /** A call the app sent to Dart. */
    public static final class SentCall {
        public final String channel;
        public final String method;
        public final Object arguments;
        private final ReplyCallback callback;

        SentCall(String channel, String method, Object arguments, ReplyCallback callback) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
            this.callback = callback;
        }

        /** Answers the app's callback, if it gave one, with success. */
        public void reply(Object value) {
            if (callback != null) {
                callback.reply(DefaultCodec.INSTANCE.encodeSuccess(value));
            }
        }
    }
}
