// Stand-in for the Flutter embedding's BasicMessageChannel.MessageHandler (accessibility channel).
package unnamed;

public interface MessageReceiver {
    void handleAccessibilityMessage(Object message, MessageReply reply);
}
