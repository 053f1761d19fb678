// Stand-in for the camera plugin's Pigeon API message handler and its reply (compile-only).
package unnamed;

public interface MessageListener {
    void handleMessage(Object message, ReplySink reply);

    void onReply(Object reply);
}
