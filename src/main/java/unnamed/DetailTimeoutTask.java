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
        Activity activity = CallNotifier.activityRef != null ? (Activity) CallNotifier.activityRef.get() : null;
        switch (kind) {
            case 1: {
                // Ends the call as callEnded would and tells Dart; without an activity the service just stops.
                MessageChannel channel = CallNotifier.callChannel;
                QuadavikCallService service = QuadavikCallService.instance;
                if (activity != null) {
                    CallNotifier.endCall(activity);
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
            case 3:
                if (activity != null) {
                    CallNotifier.setShowOverLockscreen(activity, false);
                }
                break;
            default:
                NotifyManager.INSTANCE.clearDetail(NotifyManager.appContext);
        }
    }
}
