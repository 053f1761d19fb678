package unnamed;

import android.app.Activity;

import com.quadavik.app.QuadavikCallService;

/**
 * Main-thread timeouts and actions, by kind: 1 the hang-up action of the ongoing-call
 * notification, 2 the missed-call timeout of a ringing call, 3 the end of the show-over-lock grace
 * after an incoming-call intent, 4 the end of the detail window of the message notification.
 */
public final class DetailTimeoutTask implements Runnable {
    public final int kind;

    public DetailTimeoutTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // Ends the call as callEnded would and tells Dart; without an activity the service just stops.
                Object activity = CallNotifier.activityRef != null ? CallNotifier.activityRef.get() : null;
                MessageChannel channel = CallNotifier.callChannel;
                QuadavikCallService service = QuadavikCallService.instance;
                if (activity != null) {
                    CallNotifier.endCall((Activity) activity);
                } else if (service != null) {
                    service.stopSelf();
                }
                if (channel != null) {
                    channel.send("hangup", null, null);
                }
                break;
            }
            case 2:
                CallNotifier.INSTANCE.stopIncomingCall(CallNotifier.appContext);
                break;
            case 3: {
                Object activity = CallNotifier.activityRef != null ? CallNotifier.activityRef.get() : null;
                if (activity != null) {
                    CallNotifier.setShowOverLockscreen((Activity) activity, false);
                }
                break;
            }
            default:
                NotifyManager.INSTANCE.clearDetail(NotifyManager.appContext);
        }
    }
}
