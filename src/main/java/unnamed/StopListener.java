package unnamed;

/** Told when the thing it watches stops. */
public interface StopListener {
    void onStop();
}
