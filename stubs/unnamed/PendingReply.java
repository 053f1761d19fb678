// Stand-in for the camera plugin's pending Pigeon reply (a Kotlin result callback).
package unnamed;

public interface PendingReply {
    void complete(Object result);
}
