/*
 * A Runnable that runs one of two EglThread operations, chosen by kind, on the thread it is posted
 * to.
 */
package unnamed;

import org.webrtc.EglThread;

public final class EglThreadTask implements Runnable {
    public final int kind;
    public final EglThread thread;

    public EglThreadTask(EglThread eglThread, int i) {
        this.kind = i;
        this.thread = eglThread;
    }

    @Override
    public final void run() {
        int i = this.kind;
        EglThread eglThread = this.thread;
        switch (i) {
            case 0:
                EglThread.c(eglThread);
                return;
            // Every kind other than 0 runs d.
            default:
                EglThread.d(eglThread);
                return;
        }
    }
}
