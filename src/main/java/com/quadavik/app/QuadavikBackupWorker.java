package com.quadavik.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.ChannelRunnable;
import unnamed.MessageChannel;
import unnamed.SyncScheduler;
import unnamed.WorkResult;
import unnamed.WorkResults;

/**
 * Backup périodique planifié via WorkManager.
 *
 * Si aucun canal n'est chargé ({@code SyncScheduler.channel} vide), le tour est
 * ignoré ; sinon il est posté sur le handler de {@link SyncScheduler}.
 */
public final class QuadavikBackupWorker extends Worker {
    public QuadavikBackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public WorkResult doWork() {
        // The job always reports success, even when no channel is loaded. The work itself is only
        // posted to the handler, so its outcome never reaches WorkManager.
        MessageChannel channel = SyncScheduler.channel;
        if (channel != null) {
            SyncScheduler.handler.post(new ChannelRunnable(channel, 0));
        }
        return WorkResults.success();
    }
}
