// Stand-in for an outside one-method function type (CameraX/Guava): maps a value to a result.
package unnamed;

public interface CallbackListener {
    Object apply(Object value);
}
