// Stand-in for CameraX's CameraX instance being shut down (compile-only).
package unnamed;

import java.util.concurrent.Executor;

public final class CameraShutdown {
    public Lifecycle lifecycle;
    public LazyValue monitor;
    public CameraRepository repository;
    public Executor executor;

    public interface Lifecycle {
        void stop();
    }
}
