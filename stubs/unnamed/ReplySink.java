// Stand-in for the camera plugin's Pigeon API message reply (compile-only).
package unnamed;

public interface ReplySink {
    void reply(Object reply);
}
