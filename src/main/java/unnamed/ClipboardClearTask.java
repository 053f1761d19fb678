package unnamed;

import com.quadavik.app.MainActivity;

/** Posted on the activity's main handler; kind 0 clears the sensitive clip when its time is up. */
public final class ClipboardClearTask implements Runnable {
    public final MainActivity activity;

    public ClipboardClearTask(MainActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clearClipboard();
    }
}
