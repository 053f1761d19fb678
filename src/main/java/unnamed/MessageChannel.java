/*
 * Sends and receives method calls over one named channel of a MessageSender. Outgoing calls are a
 * method name plus arguments, encoded by the codec into a ByteBuffer, and incoming messages go to
 * the adapter registered under the same name. The two-argument constructor uses
 * DefaultCodec.INSTANCE.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class MessageChannel {
   public final MessageSender messenger;
   public final String channelName;
   public final MessageCodec codec;

   public MessageChannel(MessageSender messenger, String channelName, MessageCodec codec) {
      this.messenger = messenger;
      this.channelName = channelName;
      this.codec = codec;
   }

   /**
    * With a null callback the message is sent with no reply handler; otherwise replies are routed
    * through a ResultAdapter bound to this channel.
    */
   public void send(String method, Object arguments, MethodResult callback) {
      MethodCall methodCall = new MethodCall(arguments, method);
      ByteBuffer message = this.codec.encode(methodCall);
      ResultAdapter resultAdapter = callback == null ? null : new ResultAdapter(this, 1, callback);
      this.messenger.sendBufferWithReply(this.channelName, message, resultAdapter);
   }

   /**
    * A null handler passes null to the messenger for this channel name.
    */
   public void setHandler(MethodCallHandler handler) {
      HandlerAdapter handlerAdapter = handler == null ? null : new HandlerAdapter(this, 12, handler);
      this.messenger.setMessageHandler(this.channelName, handlerAdapter);
   }

   public MessageChannel(MessageSender messenger, String channelName) {
      this(messenger, channelName, DefaultCodec.INSTANCE);
   }
}
