// Stand-in for CameraX's surface-processor request (compile-only).
package unnamed;

import java.util.List;

public class UpdateRequest {
    public Processor processor;
    public List activeTasks;

    public static final class Processor {
        public List pendingTasks;
    }
}
