// Stand-in for AndroidX Lifecycle (compile-only).
package unnamed;

public interface LayerSource {
}
