// Stand-in for a Kotlin/CameraX one-argument function (compile-only).
package unnamed;

public interface ValueFunction {
    Object applyValue(Object input);
}
