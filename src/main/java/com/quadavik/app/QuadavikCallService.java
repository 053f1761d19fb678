package com.quadavik.app;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import unnamed.CallNotifier;
import unnamed.DetailTimeoutTask;
import unnamed.NotificationExtensions;
import unnamed.StringUtils;

/**
 * Service au premier plan (type "microphone", plus "caméra" en visio) qui
 * maintient l'appel en cours.
 *
 * NOT_STICKY : si le système le tue, il ne le relance pas.
 */
public final class QuadavikCallService extends Service {

    /** Référence à l'instance vivante, pour un arrêt propre hors du bouton de la notif. */
    public static volatile QuadavikCallService instance;

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Action HANGUP : on raccroche l'appel en cours.
        if (StringUtils.areEqual(intent != null ? intent.getAction() : null,
                "com.quadavik.app.HANGUP")) {
            // A hangup never goes to the foreground. It only posts the task and returns.
            CallNotifier.mainHandler.post(new DetailTimeoutTask(1));
            return START_NOT_STICKY;
        }
        // Notification d'appel en cours.
        boolean video = (intent != null) && intent.getBooleanExtra("video", false);
        Notification built;
        try {
            built = CallNotifier.INSTANCE.buildOngoingNotification(this);
        } catch (RuntimeException e) {
            // A build failure is handled like a null notification: the service skips the
            // foreground start and stops itself.
            built = null;
        }
        boolean started = false;
        if (built != null) {
            try {
                // On API 30 and above the typed start carries the foreground service types. Older
                // versions use the plain call with notification id 12.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    int fgsType = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                    // En visio, on déclare aussi le type "caméra" seulement si la
                    // permission est déjà accordée (sinon Android refuse le startForeground).
                    if (video
                            && checkSelfPermission(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        fgsType |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
                    }
                    NotificationExtensions.startForegroundTyped(this, built, fgsType);
                } else {
                    startForeground(12, built);
                }
                started = true;
            } catch (RuntimeException e) {
                started = false;
            }
        }
        // The instance is published only after the foreground start succeeded.
        if (started) {
            instance = this;
        }
        // Stop when the foreground start failed or the app is not in the foreground. The instance
        // is cleared only if it still points to this service, so another live instance is left
        // untouched.
        if (!started || !CallNotifier.appForeground) {
            if (instance == this) {
                instance = null;
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        // NOT_STICKY : si elle meurt, on ne la relance pas.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        // Balayage de l'app depuis les récents : on stoppe le service proprement.
        if (instance == this) {
            instance = null;
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
