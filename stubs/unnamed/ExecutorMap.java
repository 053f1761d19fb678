// Stand-in for CameraX's StateObservable observer map (compile-only).
package unnamed;

import java.util.Map;

public final class ExecutorMap {
    public Map listeners;
    public ObserverHandle handle;
}
