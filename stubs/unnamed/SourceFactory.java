// Stand-in for CameraX's encoder config supplier (compile-only).
package unnamed;

public interface SourceFactory {
    Object get();
}
