/*
 * Runs a daemon polling thread in a foreground service while the instantané mode is active.
 * onStartCommand enters the foreground, checks the mode, registers a default network callback and
 * a screen/power save receiver, then starts the thread or wakes the one already running. The
 * thread blocks on the shared lock through waitMillis and waitOutPowerSave, and wakeWaiters,
 * wakeRequested and active end those waits. When the thread ends, onWorkerFinished starts a new
 * one, retries after a minute or stops the service; onDestroy clears active, unregisters
 * everything, disconnects any open connection and interrupts the thread.
 */
package com.quadavik.app;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.net.HttpURLConnection;

import unnamed.NotificationExtensions;
import unnamed.NotifyManager;
import unnamed.NotifyNetworkCallback;
import unnamed.NotifyServiceRunnable;
import unnamed.PollOutcome;
import unnamed.ServiceStateReceiver;

/**
 * Interrogation `notify` en continu du mode `instantané`, dans un service au
 * premier plan. L'attente se fait par <code>Object.wait(ms)</code>.
 */
public final class QuadavikNotifyService extends Service {
    /** Vrai tant qu'un fil d'interrogation a été lancé et que le service vit. */
    public static volatile boolean syncRunning;

    /** Instance vivante du service, ou null. */
    public static volatile QuadavikNotifyService instance;

    /**
     * Main looper handler used only to post retryRunnable after a backoff.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Monitor for both wait methods; wakeWaiters calls notifyAll on it.
     */
    public final Object lock = new Object();
    public final ServiceStateReceiver stateReceiver = new ServiceStateReceiver(2, this);
    /**
     * Posted with a one minute delay after a backoff outcome and removed in onDestroy.
     */
    public final NotifyServiceRunnable retryRunnable = new NotifyServiceRunnable(this, 1);

    /** Le service est démarré et doit interroger. */
    public volatile boolean active;
    public volatile boolean pending;
    /** Interrompt une attente quand l'app se réveille. */
    public volatile boolean wakeRequested;
    /** Le réseau courant a pu être lu. */
    public volatile boolean networkKnown;
    public NotifyNetworkCallback networkCallback;
    public volatile Network network;
    /**
     * Disconnected in onDestroy to cut off a request that may still be blocking the polling
     * thread.
     */
    public volatile HttpURLConnection connection;
    /**
     * The current polling thread; only a thread equal to this field may trigger a restart.
     */
    public Thread worker;
    public boolean receiverRegistered;

    /** Fin du fil d'interrogation : relance immédiate, différée d'une minute, ou arrêt. */
    public static void onWorkerFinished(QuadavikNotifyService service, Thread thread, PollOutcome outcome) {
        boolean backoff = outcome.backoff;
        // A thread that is no longer current, replaced or cleared by onDestroy, ends without
        // restarting anything or stopping the service.
        if (service.worker != thread) {
            return;
        }
        service.worker = null;
        // A restart needs both the service still active and the mode still instant; otherwise the
        // service stops itself.
        if (service.active) {
            if (NotifyManager.isInstantActive(service)) {
                if (backoff) {
                    // On backoff the restart goes through retryRunnable 60000 ms later instead of
                    // starting a thread at once.
                    service.handler.postDelayed(service.retryRunnable, 60000L);
                    return;
                }
                service.startWorker();
                return;
            }
        }
        service.stopSelf();
    }

    public final void waitMillis(long millis) throws InterruptedException {
        synchronized (lock) {
            // Checking active under the lock means a wait either begins before onDestroy's
            // notifyAll and is woken by it, or sees active false and does not wait.
            if (active) {
                lock.wait(millis);
            }
        }
    }

    /** En économie d'énergie, attend au plus 5 minutes ou jusqu'à un réveil demandé. */
    public final void waitOutPowerSave() throws InterruptedException {
        wakeRequested = false;
        // Fixed 300000 ms budget; after a wake at 120 s with power save still on, the loop waits
        // only the remaining 180 s.
        long deadline = SystemClock.elapsedRealtime() + 300000L;
        while (active && !wakeRequested) {
            PowerManager power = getSystemService(PowerManager.class);
            // Leaves as soon as power save is off or PowerManager is unavailable.
            if (power == null || !power.isPowerSaveMode()) {
                break;
            }
            long remaining = deadline - SystemClock.elapsedRealtime();
            if (remaining <= 0L) {
                break;
            }
            synchronized (lock) {
                if (active && !wakeRequested) {
                    lock.wait(remaining);
                }
            }
        }
    }

    public final void startWorker() {
        // syncRunning is raised before the thread starts; it is a daemon so it does not keep the
        // process alive.
        syncRunning = true;
        Thread thread = new Thread(new NotifyServiceRunnable(this, 0), "quadavik-notify");
        thread.setDaemon(true);
        thread.start();
        worker = thread;
    }

    /** Type du réseau courant : "wifi", "cell" ou "other". */
    public final String networkType() {
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        String type = "other";
        if (cm == null) {
            return "other";
        }
        NetworkCapabilities capabilities = null;
        try {
            Network current = network;
            // Prefers the network tracked by the service and falls back to the active one; any
            // RuntimeException yields "other".
            capabilities = cm.getNetworkCapabilities(current == null ? cm.getActiveNetwork() : current);
        } catch (RuntimeException e) {
            // capacités indisponibles
        }
        if (capabilities == null) {
            return "other";
        }
        // Wifi is tested first, so a network with both transports reports "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            type = "wifi";
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            type = "cell";
        }
        return type;
    }

    public final void wakeWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NotifyManager.INSTANCE.refreshDetail(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Foreground is entered before the mode check, so even a start that stops at once has
        // called startForeground.
        try {
            Notification notification =
                    NotifyManager.INSTANCE.buildServiceNotification(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                NotificationExtensions.startNotifyForeground(this, notification);
            } else {
                startForeground(1, notification);
            }
        } catch (RuntimeException e) {
            // Sans notification valide, impossible de passer au premier plan : on abandonne.
            stopSelf();
            return START_NOT_STICKY;
        }
        // On ne tourne que si le mode `instantané` est actif.
        if (!NotifyManager.isInstantActive(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        active = true;
        // Registered only on the first start; networkKnown is set before registration and reset to
        // false if registration throws.
        if (networkCallback == null) {
            ConnectivityManager cm = getSystemService(ConnectivityManager.class);
            if (cm != null) {
                NotifyNetworkCallback callback =
                        new NotifyNetworkCallback(0, this);
                try {
                    network = cm.getActiveNetwork();
                    networkKnown = true;
                    cm.registerDefaultNetworkCallback(callback);
                    networkCallback = callback;
                } catch (RuntimeException e) {
                    networkKnown = false;
                }
            }
        }
        // The receiver is also registered once; a refused registration leaves receiverRegistered
        // false so a later start tries again.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(
                    "android.os.action.POWER_SAVE_MODE_CHANGED");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(stateReceiver, filter);
                }
                receiverRegistered = true;
            } catch (RuntimeException e) {
                // enregistrement refusé : on continue sans récepteur
            }
        }
        // A running thread is not duplicated; wakeRequested ends waitOutPowerSave and notifyAll
        // cuts short any timed wait.
        if (worker == null) {
            startWorker();
        } else {
            wakeRequested = true;
            wakeWaiters();
        }
        // Unlike the early exits, a successful start asks the system to restart the service if it
        // is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // active is cleared before the waiters are woken, so a woken wait does not start over.
        active = false;
        syncRunning = false;
        handler.removeCallbacks(retryRunnable);
        // The field is cleared before unregistering, so a later start would register a fresh
        // callback.
        NotifyNetworkCallback callback = networkCallback;
        networkCallback = null;
        if (callback != null) {
            try {
                ConnectivityManager cm = getSystemService(ConnectivityManager.class);
                if (cm != null) {
                    cm.unregisterNetworkCallback(callback);
                }
            } catch (IllegalArgumentException e) {
                // déjà désenregistré ou service en cours d'arrêt
            }
        }
        if (receiverRegistered) {
            try {
                unregisterReceiver(stateReceiver);
            } catch (IllegalArgumentException e) {
                // déjà désenregistré ou service en cours d'arrêt
            }
            receiverRegistered = false;
        }
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        wakeWaiters();
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
        // With worker null, onWorkerFinished from the interrupted thread returns at its identity
        // check without restarting.
        worker = null;
        super.onDestroy();
    }
}
