/*
 * A Runnable that triggers one of two RenderSynchronizer operations: a for kind 0, and c for every
 * other kind. The choice is fixed at construction, so it can be posted as a self-contained task.
 */
package unnamed;

import org.webrtc.RenderSynchronizer;

public final class SynchronizerTask implements Runnable {
    public final int kind;
    public final RenderSynchronizer synchronizer;

    public SynchronizerTask(RenderSynchronizer renderSynchronizer, int i) {
        this.kind = i;
        this.synchronizer = renderSynchronizer;
    }

    @Override
    public final void run() {
        int i = this.kind;
        RenderSynchronizer renderSynchronizer = this.synchronizer;
        switch (i) {
            case 0:
                RenderSynchronizer.a(renderSynchronizer);
                return;
            default:
                RenderSynchronizer.c(renderSynchronizer);
                return;
        }
    }
}
