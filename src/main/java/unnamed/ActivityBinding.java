package unnamed;

import android.os.Handler;

import com.quadavik.app.MainActivity;

/** The attached activity as the notify side reaches it: its main handler and `chopik/notify`. */
public final class ActivityBinding {
    public final Handler handler;
    public final MessageChannel channel;
    public final MainActivity activity;

    public ActivityBinding(Handler handler, MessageChannel channel, MainActivity activity) {
        this.handler = handler;
        this.channel = channel;
        this.activity = activity;
    }
}
