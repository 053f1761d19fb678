package unnamed;

import com.quadavik.app.QuadavikNotifyService;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Kind 0: the instant-mode poll loop of the notify service's worker thread. Kind 1: the retry
 * after a backoff. As a ConditionCheck it tells notifyIfIdle whether the service still runs.
 */
public final class NotifyServiceRunnable implements Runnable, ConditionCheck {
    public final QuadavikNotifyService service;
    public final int kind;

    public NotifyServiceRunnable(QuadavikNotifyService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object compute() {
        return service.active;
    }

    @Override
    public void run() {
        if (kind == 1) {
            if (service.active && service.worker == null) {
                service.startWorker();
            }
            return;
        }
        PollOutcome outcome = new PollOutcome();
        try {
            poll(outcome);
        } catch (Exception e) {
            // Interrupted by onDestroy, or a failure while notifying: a live service retries later.
            outcome.backoff = service.active;
        }
        service.handler.post(new DispatchRunnable(service, Thread.currentThread(), outcome, 7));
    }

    private void poll(PollOutcome outcome) throws Exception {
        QuadavikNotifyService s = service;
        NotifyManager helper = NotifyManager.INSTANCE;
        while (true) {
            s.waitOutPowerSave();
            if (!s.active || !NotifyManager.isInstantActive(s)) {
                return;
            }
            // While the app waits on the server itself, or there is no network, sleep until woken.
            if (NotifyManager.isActiveAndReady() || (s.networkKnown && s.network == null)) {
                s.waitMillis(60000L);
                continue;
            }
            Credentials creds = NotifyManager.loadCredentials(s);
            if (creds == null) {
                helper.notifyAuthFailed(s);
                return;
            }
            String kind = s.networkType();
            int[] limits = NotifyManager.getServerLimits(s);
            Long cursor = NotifyManager.getCursor(s);
            NotifyResponse response;
            try {
                response = StringUtils.pollNotify(creds, cursor, limits[NotifyManager.getHoldLevel(s, kind, limits)], false, s);
            } catch (SocketTimeoutException e) {
                // The path dropped the held poll: go on with a shorter hold, back off at the shortest.
                if (!helper.escalateHold(s, kind)) {
                    outcome.backoff = s.active;
                    return;
                }
                continue;
            } catch (IOException e) {
                // A poll cut by a network change is repeated at once; other failures back off.
                if (s.wakeRequested) {
                    continue;
                }
                outcome.backoff = s.active;
                return;
            }
            if (response.status == 401) {
                Credentials current = NotifyManager.loadCredentials(s);
                // A login saved during the poll is not flagged.
                if (StringUtils.areEqual(current != null ? current.token : null, creds.token)) {
                    helper.notifyAuthFailed(s);
                }
            } else if (response.status == 410) {
                helper.notifyAccountGone(s);
            } else if (response.status != 200) {
                outcome.backoff = true;
                return;
            } else if (response.wipe) {
                WipeManager.wipeAccount(s, creds);
            } else {
                NotifyManager.saveCursor(s, response.cursor);
                NotifyManager.setServerMax(s, response.serverMax);
                helper.relaxHold(s, kind);
                if (response.ringing) {
                    CallNotifier.INSTANCE.showIncomingCall(s);
                } else {
                    CallNotifier.INSTANCE.stopIncomingCall(s);
                }
                // The first poll only takes the server's cursor.
                if (cursor != null && response.hasNew && (!response.groupCall || !helper.notifyGroupCall(s))) {
                    helper.notifyIfIdle(s, this);
                }
            }
        }
    }
}
