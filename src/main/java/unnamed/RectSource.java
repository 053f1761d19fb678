/*
 * Describes a rectangle source: bounds, padding, scale, and two ways to create a Painter, with or
 * without an explicit scale.
 */
package unnamed;

import android.graphics.Rect;

public interface RectSource {
    Rect getBounds();

    float getPadding();

    float getScale();

    Painter createPainter(float scale, PaintParams params);

    Painter createPainter(PaintParams params);
}
