// Stand-in for Guava's FutureCallback, merged with the camera plugin's Pigeon result callback.
package unnamed;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Throwable t);

    default void deliver(ResultWrapper result) {
    }
}
