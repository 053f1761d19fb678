/*
 * When economy mode is on and push is not fully active, polls `notify` once with the stored
 * credentials and saved cursor, then acts on the returned status. The SharedPreferences file
 * "quadavik_notify" holds "last_check", an elapsedRealtime stamp written after each poll that gets
 * a response, so a later run in power save mode can skip if it ran less than 30 minutes ago. Each
 * return reports success, including a network error, so the next scheduled run is the only retry.
 */
package com.quadavik.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import unnamed.ConditionTask;
import unnamed.Credentials;
import unnamed.NotifyManager;
import unnamed.NotifyResponse;
import unnamed.StringUtils;
import unnamed.WipeManager;
import unnamed.WorkResult;
import unnamed.WorkResults;

/**
 * Interrogation planifiée de `notify` en mode économie, quand le push n'est pas
 * pleinement actif. Dédoublonnage par curseur.
 */
public final class QuadavikCheckWorker extends Worker {
    public QuadavikCheckWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public WorkResult doWork() throws Exception {
        Context context = getApplicationContext();
        NotifyManager helper = NotifyManager.INSTANCE;
        // Seulement en mode économie.
        if (!NotifyManager.isEconomyActive(context)) {
            return WorkResults.success();
        }
        // Inutile si le push est pleinement actif.
        if (NotifyManager.isActiveAndReady()) {
            return WorkResults.success();
        }
        // En économie d'énergie, on saute si une interrogation a déjà eu lieu ces
        // 30 dernières minutes.
        PowerManager power = context.getSystemService(PowerManager.class);
        if (power != null && power.isPowerSaveMode()) {
            SharedPreferences recent =
                    context.getSharedPreferences("quadavik_notify", Context.MODE_PRIVATE);
            long lastCheck = recent.getLong("last_check", 0L);
            long now = SystemClock.elapsedRealtime();
            // Zero means no check was ever recorded, and lastCheck <= now rejects a stamp from
            // before a reboot, since elapsedRealtime restarts from zero; for example lastCheck
            // 1,000,000 and now 2,500,000 give 1,500,000 ms, under 1,800,000, so this run is
            // skipped.
            if (lastCheck != 0L && lastCheck <= now && now - lastCheck < 1_800_000L) {
                return WorkResults.success();
            }
        }
        Credentials creds = NotifyManager.loadCredentials(context);
        if (creds == null) {
            helper.notifyAuthFailed(context);
            return WorkResults.success();
        }

        // Null on first run; it is passed through as is and later decides whether to notify.
        Long cursor = NotifyManager.getCursor(context);
        NotifyResponse response;
        try {
            response = StringUtils.pollNotify(creds, cursor, 1, true, null);
        } catch (IOException e) {
            // Réseau indisponible : le prochain cycle suffit.
            return WorkResults.success();
        }

        // Stamped only once a response arrived, whatever its status, so an IOException leaves the
        // previous stamp and does not hold back the next check.
        context.getSharedPreferences("quadavik_notify", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_check", SystemClock.elapsedRealtime())
                .apply();

        switch (response.status) {
            case 200:
                if (response.wipe) {
                    WipeManager.wipeAccount(context, creds);
                    return WorkResults.success();
                }
                // The new cursor and server max are saved before notifying, so the same items are
                // not reported again on the next run.
                NotifyManager.saveCursor(context, response.cursor);
                NotifyManager.setServerMax(context, response.serverMax);
                // Au premier lancement, on se cale sur l'instant présent sans notifier.
                if (cursor != null && response.hasNew
                        && (!response.groupCall || !helper.notifyGroupCall(context))) {
                    helper.notifyIfIdle(context, new ConditionTask(7, this));
                }
                break;
            case 401:
                // Credentials are reloaded so that auth failure is reported only if the token sent
                // is still the stored one; a token replaced while the request was in flight does
                // not raise it.
                Credentials current = NotifyManager.loadCredentials(context);
                if (StringUtils.areEqual(
                        current != null ? current.token : null, creds.token)) {
                    helper.notifyAuthFailed(context);
                }
                break;
            case 410:
                helper.notifyAccountGone(context);
                break;
            default:
                break;
        }
        return WorkResults.success();
    }
}
