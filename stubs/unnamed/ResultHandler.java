// Stand-in for the camera plugin's Pigeon API result callback (compile-only).
package unnamed;

public interface ResultHandler {
    void deliver(ResultWrapper result);
}
