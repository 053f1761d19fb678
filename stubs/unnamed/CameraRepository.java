// Stand-in for CameraX's CameraRepository (compile-only).
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CameraRepository {
    public final Object lock = new Object();
    public final Map cameras = new HashMap();
    public final Set releasingCameras = new HashSet();
    public Completer deinitCallback;
    public ListenableFuture deinitFuture;
}
