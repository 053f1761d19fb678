/*
 * Supplies a LayerSource through its single getLayer method.
 */
package unnamed;

public interface LayerProvider {
    LayerSource getLayer();
}
