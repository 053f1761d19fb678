package unnamed;

import android.os.Handler;

/** Where WipeManager tells the attached app (kind 5: main handler and `chopik/notify`). */
public final class WipeListener {
    public final Handler handler;
    public final MessageChannel channel;

    public WipeListener(Handler handler, int kind, MessageChannel channel) {
        this.handler = handler;
        this.channel = channel;
    }
}
