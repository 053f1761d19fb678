// Stand-in for CameraX's camera scan state reset on shutdown (compile-only).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ScanState {
    public final Object lock = new Object();
    public final List pending = new ArrayList();
    public Detector detector;
    public int activeId;

    public interface Detector {
        void disable();
    }
}
