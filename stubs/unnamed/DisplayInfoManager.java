// Stand-in for CameraX's DisplayInfoManager (compile-only).
package unnamed;

import android.graphics.Point;
import android.view.Display;

public final class DisplayInfoManager {
    public final Object lock = new Object();
    public Display cachedDisplay;
    public Point cachedDisplaySize;
}
