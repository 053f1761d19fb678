/*
 * Hosts the Flutter engine and its method channels, and turns Android lifecycle callbacks into
 * replies owed to Dart. onCreate secures the window and buffers a launch deep link.
 * onAttachedToEngine creates the channels, hands their handlers to static slots on NotifyManager,
 * WipeManager, SyncScheduler and CallNotifier, and replaces any earlier FileChooser and
 * VoiceHandler after answering their pending replies. Activity results and permission results are
 * routed by request code to whichever owner holds the pending reply, and each reply is cleared
 * before it is answered. onStart and onStop bracket the network callback, onResume re-arms the
 * clipboard clear from stored state, and onDestroy releases call state only if this activity still
 * owns it.
 */
package com.quadavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import unnamed.AccessibilityCompat;
import unnamed.ActivityBinding;
import unnamed.ConditionCheck;
import unnamed.BoundedCopyTask;
import unnamed.ByteFormatter;
import unnamed.CacheCopyTask;
import unnamed.CallHandler;
import unnamed.CallNotifier;
import unnamed.CallStateReceiver;
import unnamed.ClipboardClearTask;
import unnamed.DispatchRunnable;
import unnamed.EmptyList;
import unnamed.Engine;
import unnamed.EngineActivity;
import unnamed.EngineFragment;
import unnamed.FileChooser;
import unnamed.FileImportTask;
import unnamed.FragmentHost;
import unnamed.ImportPickedFileTask;
import unnamed.ListFactory;
import unnamed.MainChannelHandler;
import unnamed.MessageChannel;
import unnamed.MethodChannelHandler;
import unnamed.MethodResult;
import unnamed.NetworkCallbackListener;
import unnamed.NotifyManager;
import unnamed.OverlayCompat;
import unnamed.PermissionHelper;
import unnamed.PluginDispatcher;
import unnamed.RecentsCompat;
import unnamed.SyncScheduler;
import unnamed.VoiceHandler;
import unnamed.WipeListener;
import unnamed.WipeManager;

/**
 * Flutter host activity. Registers the app's method channels: {@code chopik/links},
 * {@code chopik/platform}, {@code chopik/biometric}, {@code chopik/vault}, {@code chopik/notify},
 * {@code chopik/network}, {@code chopik/backup}, {@code chopik/call}, {@code chopik/files} and
 * {@code chopik/voice}.
 */
public final class MainActivity extends EngineActivity {

  /**
   * Runs vault tasks one at a time in submission order. It is shut down in onDestroy, after which
   * runVaultTask rejects new work and answers with an error.
   */
  public final ExecutorService vaultExecutor = Executors.newSingleThreadExecutor();
  /**
   * Runs the imports started by request 7302. After onDestroy shuts it down, submissions throw
   * RejectedExecutionException, which that path turns into a null reply.
   */
  public final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

  /** Deep link from the launch intent, waiting to be delivered to Dart. */
  public String pendingLink;

  /** True once links are pushed over {@link #linksChannel} instead of buffered. */
  public boolean linksReady;

  /**
   * Set in onAttachedToEngine and cleared in onDetachedFromEngine. onNewIntent sends a link
   * directly only while this is non-null and linksReady is true.
   */
  public MessageChannel linksChannel;
  public FileChooser fileHandler;
  public VoiceHandler voiceHandler;
  public ActivityBinding notifyBinding;
  public WipeListener wipeListener;

  /** Default-network callback, registered only while the activity is started. */
  public NetworkCallbackListener networkCallback;
  /**
   * Volatile, so a write made on one thread is seen by reads on any other. onStart seeds it from
   * getActiveNetwork before the callback is registered.
   */
  public volatile Network activeNetwork;

  /**
   * The clipboard clear task is posted here, and removeCallbacks on this handler is what cancels
   * it.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final Handler callbackHandler = new Handler(Looper.getMainLooper());

  /**
   * Label of the clip whose clearing is pending. Null means nothing is tracked. onResume restores
   * it from the "quadavik_clip" preferences.
   */
  public String clipLabel;
  /**
   * One instance is kept so that removeCallbacks can find and cancel the posted task.
   */
  public final ClipboardClearTask clearClipboardTask = new ClipboardClearTask(this, 0);

  // Pending reply for permission request 7301.
  public MethodResult pendingPermissionResult;
  // Pending reply and destination path for the pick started with request code 7302.
  public MethodResult pendingPickResult;
  /**
   * Always set and cleared together with pendingPickResult.
   */
  public String pendingPickPath;

  /** Pending reply for the contacts permission request (7303). */
  public MethodResult pendingContactsResult;

  /**
   * Kept so that detaching can remove its handler. networkChannel is only dropped on detach.
   */
  public MessageChannel biometricChannel;
  public MessageChannel networkChannel;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Applied before super.onCreate so the very first frame is already secure.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    // The version-gated helpers run before super.onCreate, like the secure flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      RecentsCompat.hideFromRecents(this);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      OverlayCompat.hideOverlays(getWindow());
    }
    // A relaunch from history replays the original launch intent; its link and call data are stale.
    Intent launchIntent = getIntent();
    // Tests the flag bit that the system sets when the task is relaunched from history.
    boolean historyRestart = launchIntent != null
        && (launchIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    // A non-null saved state means the activity is being recreated, so the link was already taken
    // by the first create and is not read again.
    if (savedInstanceState == null && !historyRestart) {
      pendingLink = parseDeepLink(getIntent());
    }
    super.onCreate(savedInstanceState);
    if (!historyRestart) {
      // The call intent is handled after super.onCreate, and only on launches that are not
      // relaunches from history.
      CallNotifier.INSTANCE.handleIntent(this, getIntent());
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      // Older releases filter touches arriving while another window obscures this one.
      getWindow().getDecorView().setFilterTouchesWhenObscured(true);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      AccessibilityCompat.markSensitive(getWindow().getDecorView());
    }
  }

  /** Returns the URL of an inbound quadavik:// deep link with host "c" or "i", or null. */
  public static String parseDeepLink(Intent intent) {
    if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) return null;
    Uri uri = intent.getData();
    if (uri == null || !"quadavik".equalsIgnoreCase(uri.getScheme())) return null;

    String host = uri.getHost();
    if (host == null) return null;
    switch (host.toLowerCase(Locale.ROOT)) {
      case "c":
      case "i":
        String url = uri.toString();
        return url.length() <= 2048 ? url : null;
      default:
        return null;
    }
  }

  @Override
  public final void onAttachedToEngine(Engine flutterEngine) {
    // Falls back to the fragment tagged "flutter_fragment" when the field is unset. Plugin
    // registration is skipped only when a fragment exists and its delegate reports a cached
    // engine.
    EngineFragment fragment = flutterFragment;
    if (fragment == null) {
      fragment = (EngineFragment) ((FragmentHost) fragments.host)
          .fragmentManager.findFragmentByTag("flutter_fragment");
    }
    boolean cachedPath = fragment != null && fragment.delegate.usesCachedEngine;
    if (!cachedPath) {
      PermissionHelper.registerPlugins(flutterEngine);
    }
    AudioSwitchManager.setAudioSessionManagementEnabled(true);
    // Every channel below shares this messenger taken from the engine's executor.
    PluginDispatcher messenger = (PluginDispatcher) flutterEngine.executor.messenger;

    MessageChannel links = new MessageChannel(messenger, "chopik/links");
    links.setHandler(new MainChannelHandler(this, 0));
    linksChannel = links;

    new MessageChannel(messenger, "chopik/platform").setHandler(new MainChannelHandler(this, 1));

    // The biometric channel dispatches through its own wrapper around this activity, unlike the
    // channels that use MainChannelHandler directly.
    PluginDispatcher biometricChannels = new PluginDispatcher(16, this);
    MessageChannel biometric = new MessageChannel(messenger, "chopik/biometric");
    biometric.setHandler(new MethodChannelHandler(14, biometricChannels));
    biometricChannel = biometric;

    new MessageChannel(messenger, "chopik/vault").setHandler(new MainChannelHandler(this, 2));

    // The notify channel is shared by the activity handler, the binding and the wipe listener.
    MessageChannel notifyChannel = new MessageChannel(messenger, "chopik/notify");
    // One main-looper handler serves both the binding and the wipe listener. Both are also
    // published in static fields, which onDetachedFromEngine clears only while they still point at
    // these instances.
    notifyChannel.setHandler(new MainChannelHandler(this, 3));
    Handler handler = new Handler(Looper.getMainLooper());
    notifyBinding = new ActivityBinding(handler, notifyChannel, this);
    NotifyManager.activityBinding = notifyBinding;

    wipeListener = new WipeListener(handler, 5, notifyChannel);
    WipeManager.listener = wipeListener;
    networkChannel = new MessageChannel(messenger, "chopik/network");
    networkChannel.setHandler(new PluginDispatcher(0,
        new PluginDispatcher(0, getSystemService(ConnectivityManager.class))));

    MessageChannel backupChannel = new MessageChannel(messenger, "chopik/backup");
    backupChannel.setHandler(new MainChannelHandler(this, 4));
    // Static slot, so code outside the activity can reach the backup channel. It is nulled on
    // detach.
    SyncScheduler.channel = backupChannel;

    MessageChannel callChannel = new MessageChannel(messenger, "chopik/call");
    CallNotifier.appContext = getApplicationContext();
    // A weak reference keeps the static field from holding the activity alive. onDestroy compares
    // it with this activity to decide ownership.
    CallNotifier.activityRef = new WeakReference<>(this);
    CallNotifier.callChannel = callChannel;
    callChannel.setHandler(new CallHandler(7));

    // On a re-attach, the previous chooser's pending reply is answered with null, its camera temp
    // file is deleted and its executor is shut down. Dart is then never left waiting on a handler
    // that is no longer wired to a channel.
    FileChooser oldFiles = fileHandler;
    if (oldFiles != null) {
      MethodResult pending = oldFiles.pendingResult;
      if (pending != null) {
        oldFiles.pendingResult = null;
        File camera = oldFiles.cameraFile;
        if (camera != null) camera.delete();
        oldFiles.cameraFile = null;
        oldFiles.pendingCacheFile = null;
        pending.success(null);
      }
      oldFiles.executor.shutdown();
    }
    FileChooser files = new FileChooser(this);
    new MessageChannel(messenger, "chopik/files").setHandler(
        new MethodChannelHandler(15, files));
    fileHandler = files;

    // The same rule applies to voice: recording stops, the recorder is released and any waiting
    // reply receives the current state before the handler is replaced.
    VoiceHandler oldVoice = voiceHandler;
    if (oldVoice != null) {
      oldVoice.stopListening();
      oldVoice.releaseRecorder();
      MethodResult pending = oldVoice.pendingResult;
      if (pending != null) {
        pending.success(oldVoice.currentState());
      }
      oldVoice.pendingResult = null;
    }
    VoiceHandler voice = new VoiceHandler(this);
    new MessageChannel(messenger, "chopik/voice").setHandler(
        new MethodChannelHandler(16, voice));
    voiceHandler = voice;
  }

  @Override
  public final void onDetachedFromEngine(Engine flutterEngine) {
    // Identity checks ensure a static slot already taken over by another activity's binding or
    // listener is left intact.
    if (NotifyManager.activityBinding == notifyBinding) {
      NotifyManager.activityBinding = null;
    }
    notifyBinding = null;
    if (WipeManager.listener == wipeListener) WipeManager.listener = null;
    wipeListener = null;
    // These replies are dropped without an answer. Later results for 7301, 7302 or 7303 then find
    // null and return early.
    pendingPermissionResult = null;
    pendingPickResult = null;
    pendingPickPath = null;
    pendingContactsResult = null;
    if (biometricChannel != null) {
      biometricChannel.setHandler(null);
    }
    biometricChannel = null;
    if (linksChannel != null) {
      linksChannel.setHandler(null);
    }
    linksChannel = null;
    networkChannel = null;
    SyncScheduler.channel = null;
    // Re-attach to a fresh engine must re-arm the link buffer.
    linksReady = false;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FileChooser files = fileHandler;
    // A result for another request code leaves a newer pending request and its camera file alone.
    if (files != null && (files.pendingResult == null || requestCode == files.requestCode)
        && ListFactory.of(new Integer[] {7303, 7304, 7305, 7306}).contains(requestCode)) {
      // Every field is read before pendingResult, cameraFile and pendingCacheFile are cleared, so
      // a repeated delivery of the same result finds nothing pending.
      MethodResult pending = files.pendingResult;
      File target = files.pendingFile;
      String name = files.defaultPrefix;
      File camera = files.cameraFile;
      File cameraCache = files.pendingCacheFile;
      long byteLimit = files.maxBytes;
      files.pendingResult = null;
      files.cameraFile = null;
      files.pendingCacheFile = null;
      // A reply for a request that is no longer pending only drops the camera file.
      if (pending == null) {
        if (camera != null) camera.delete();
        return;
      }
      // The read and write grants issued for the camera file's content URI are withdrawn before
      // the result is processed.
      if (camera != null) files.activity.revokeUriPermission(
          FileProvider.getUriForFile(files.activity, files.authority, camera),
          Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

      Uri picked = data != null ? data.getData() : null;
      // Branches: a cancelled result answers false for 7306 and null for the others. With
      // RESULT_OK, 7306 needs both a URI and a cache file, 7304 imports the camera file, 7303
      // imports the picked URI as an image, and 7305 copies it capped at maxBytes. Example: 7305
      // with a URI and a target runs BoundedCopyTask with byteLimit. Any case missing its inputs
      // answers null.
      if (resultCode != Activity.RESULT_OK) {
        if (camera != null) camera.delete();
        pending.success(requestCode == 7306 ? false : null);
      } else if (requestCode == 7306) {
        if (picked != null && cameraCache != null) {
          files.importImage(pending, new CacheCopyTask(files, cameraCache, picked, 0));
        } else {
          pending.success(false);
        }
      } else if (requestCode == 7304
          && camera != null
          && target != null) {
        files.importImage(pending, new FileImportTask(camera, files, name, target, 2));
      } else if (picked != null && target != null) {
        if (requestCode == 7303) {
          files.importImage(pending, new FileImportTask(files, name, target, picked, 3));
        } else {
          files.importImage(pending, new BoundedCopyTask(files, picked, target, byteLimit));
        }
      } else {
        pending.success(null);
      }
    } else if (requestCode == 7302) {
      // Request 7302 belongs to the activity's own picker, not to FileChooser. Both fields are
      // cleared before the import is queued so the reply is delivered only once.
      MethodResult waiting = pendingPickResult;
      if (waiting == null) return;
      String pickPath = pendingPickPath;
      pendingPickResult = null;
      pendingPickPath = null;
      Uri picked = data != null ? data.getData() : null;
      if (resultCode != Activity.RESULT_OK || picked == null || pickPath == null) {
        waiting.success(null);
        return;
      }
      Handler replyHandler = new Handler(Looper.getMainLooper());
      try {
        // The task receives the main-looper handler together with the waiting reply and the
        // destination path.
        ioExecutor.execute(new ImportPickedFileTask(this, picked, pickPath, replyHandler, waiting));
      } catch (
          RejectedExecutionException e) {
        // The executor is shut down: answer directly instead of leaving the reply pending.
        waiting.success(null);
      }
    }
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this newest intent.
    setIntent(intent);
    CallNotifier.INSTANCE.handleIntent(this, intent);
    String url = parseDeepLink(intent);
    if (url == null) return;
    MessageChannel channel = linksChannel;
    // Before Dart is ready, a new link overwrites the buffer, so of two early links only the
    // second is kept.
    if (linksReady && channel != null) {
      channel.send("onLink", url, null);
    } else {
      pendingLink = url;
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode,
      String[] permissions,
      int[] grantResults) {
    // Request codes are routed separately here. The contacts request 7303 lives in this callback,
    // so it does not collide with the 7303 file result handled in onActivityResult.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    FileChooser files = fileHandler;
    if (files != null && requestCode == 7307) {
      MethodResult pending = files.pendingResult;
      if (pending == null) return;
      File output = files.pendingFile;
      String prefix = files.defaultPrefix;
      files.pendingResult = null;
      // Without an output file there is nothing to capture, so the reply is null rather than an
      // error.
      if (output == null) {
        pending.success(null);
        return;
      }
      // An empty grant array, delivered when the request is interrupted, counts as a denial.
      if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        pending.error("camera_denied", null, null);
        return;
      }
      // pendingResult was cleared above and the reply is handed to startCamera, which now owns it.
      files.startCamera(prefix, output, pending);
      return;
    }
    VoiceHandler voice = voiceHandler;
    if (voice != null && requestCode == 7320) {
      MethodResult pending = voice.pendingResult;
      if (pending != null) {
        voice.pendingResult = null;
        // The voice reply carries the current state whether or not the permission was granted.
        pending.success(voice.currentState());
      }
      return;
    }
    if (requestCode == 7310) {
      MethodResult pending = CallNotifier.pendingPermissionResult;
      if (pending == null) return;
      CallNotifier.pendingPermissionResult = null;
      // The reported states depend on whether the call request asked for video.
      pending.success(
          CallNotifier.collectPermissionStates(this, CallNotifier.requestedVideo));
      return;
    }
    if (requestCode == 7301) {
      MethodResult pending = pendingPermissionResult;
      if (pending == null) return;
      pendingPermissionResult = null;
      Context context = getApplicationContext();
      // This block does not return, but control then reaches the 7303 test, which cannot match.
      pending.success(NotifyManager.notificationPermission(context, this));
    }
    // The asked flag separates a permanent denial from a prompt that can still be shown.
    if (requestCode == 7303) {
      MethodResult pending = pendingContactsResult;
      if (pending == null) return;
      pendingContactsResult = null;
      String verdict;
      if (checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
          == PackageManager.PERMISSION_GRANTED) {
        verdict = "granted";
      } else {
        SharedPreferences prefs = getSharedPreferences("quadavik_contacts", MODE_PRIVATE);
        // Example: asked=true with no rationale to show gives "denied". asked=false gives
        // "undetermined" even though the rationale check is also false for a permission that was
        // never requested.
        boolean permanent = prefs.getBoolean("asked", false)
            && !shouldShowRequestPermissionRationale(android.Manifest.permission.READ_CONTACTS);
        verdict = permanent ? "denied" : "undetermined";
      }
      pending.success(verdict);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    VoiceHandler voice = voiceHandler;
    if (voice != null) {
      // Voice capture is marked active only between onStart and onStop.
      voice.active = true;
    }
    NotifyManager.INSTANCE.onAppForeground(this, true);
    NotifyManager.INSTANCE.startBackgroundWork(this);
    // Connectivity is watched only while the activity is started.
    if (networkCallback == null) {
      ConnectivityManager cm = getSystemService(ConnectivityManager.class);
      if (cm != null) {
        NetworkCallbackListener callback = new NetworkCallbackListener(2, this);
        try {
          // The current network is recorded before registration, so the field holds a value before
          // the first callback arrives.
          activeNetwork = cm.getActiveNetwork();
          cm.registerDefaultNetworkCallback(callback);
          // The field is assigned only after registration succeeds, so onStop unregisters only a
          // callback that was registered.
          networkCallback = callback;
        } catch (
            RuntimeException ignored) {
          // Registration failed; the activity continues without a network callback.
        }
      }
    }
  }

  @Override
  public final void onStop() {
    VoiceHandler voice = voiceHandler;
    if (voice != null) {
      voice.active = false;
      voice.stopListening();
    }
    NetworkCallbackListener callback = networkCallback;
    if (callback != null) {
      // The field is cleared first, so the next onStart registers a fresh callback even if
      // unregistering throws.
      networkCallback = null;
      try {
        ConnectivityManager cm = getSystemService(ConnectivityManager.class);
        if (cm != null) {
          cm.unregisterNetworkCallback(callback);
        }
      } catch (
          RuntimeException ignored) {
        // Mirror the registration guard; dropping the callback is what matters.
      }
    }
    // Foreground state is reported false before super.onStop.
    NotifyManager.INSTANCE.onAppForeground(this, false);
    super.onStop();
  }

  /** Clears the clipboard unless another clip has replaced the one labelled {@link #clipLabel}. */
  public final void clearClipboard() {
    // Any scheduled clear is cancelled first so it cannot run a second time.
    mainHandler.removeCallbacks(clearClipboardTask);
    String label = clipLabel;
    if (label == null) return;
    // The label is cleared before the clipboard is touched, so a repeated call returns at the null
    // check.
    clipLabel = null;
    // The stored record goes with the clear.
    getSharedPreferences("quadavik_clip", Context.MODE_PRIVATE)
        .edit()
        .clear()
        .apply();
    ClipboardManager cm = getSystemService(ClipboardManager.class);
    if (cm == null) return;
    String current = null;
    try {
      ClipDescription description = cm.getPrimaryClipDescription();
      if (description != null && description.getLabel() != null) {
        current = description.getLabel().toString();
      }
    } catch (
        SecurityException ignored) {
      // The label cannot be read; the clip is treated as ours.
    }
    // Example: tracked label "a" with the clipboard now labelled "b" means another clip replaced
    // ours, and it is left alone. A matching label, a missing description or a label that cannot
    // be read clears the clipboard.
    if (current != null && !current.equals(label)) return;
    try {
      // clearPrimaryClip is used from API 28. Older releases overwrite the clip with empty plain
      // text.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        cm.clearPrimaryClip();
      } else {
        cm.setPrimaryClip(ClipData.newPlainText("", ""));
      }
    } catch (
        SecurityException ignored) {
      // Clipboard access refused.
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Re-arm the clipboard clear from the stored deadline; a deadline that is past or more than
    // ten minutes away clears immediately.
    SharedPreferences ledger = getSharedPreferences("quadavik_clip", Context.MODE_PRIVATE);
    String label = ledger.getString("label", null);
    // Runs only when the stored label differs from the one in memory, for example after the
    // process restarted.
    if (label != null && !label.equals(clipLabel)) {
      long deadline = ledger.getLong("deadline_elapsed_ms", 0L);
      clipLabel = label;
      long remaining = deadline - SystemClock.elapsedRealtime();
      // Example: deadline 1,000,000 ms at now 880,000 leaves 120,000, so the clear is posted two
      // minutes out. At now 1,000,500 the remainder is negative and the clipboard is cleared at
      // once. A missing deadline reads as 0 and also clears. elapsedRealtime restarts at boot, so
      // a deadline stored before a reboot usually falls outside the window.
      if (remaining > 0L && remaining <= 600_000L) {
        mainHandler.removeCallbacks(clearClipboardTask);
        mainHandler.postDelayed(clearClipboardTask, remaining);
      } else {
        clearClipboard();
      }
    }
    // The call cover is dropped once the keyguard is unlocked. The keyguard state is reported only
    // while show-when-locked or a cover layout is active.
    if (!CallNotifier.isKeyguardLocked(this)) CallNotifier.setCoverShown(this, false);
    if (CallNotifier.showWhenLocked || CallNotifier.coverLayout != null) {
      CallNotifier.reportKeyguardState(this);
    }
  }

  @Override
  public final void onDestroy() {
    // Call state is released only if this activity still owns it.
    Reference<?> ref = CallNotifier.activityRef;
    // Call statics are torn down only when they still reference this activity, so a newer
    // activity's call state survives.
    if (ref != null && ref.get() == this) {
      CallNotifier.callChannel = null;
      MethodResult pendingCallResult = CallNotifier.pendingPermissionResult;
      if (pendingCallResult != null) {
        // A waiting call-permission reply is answered with null rather than abandoned.
        pendingCallResult.success(null);
      }
      CallNotifier.pendingPermissionResult = null;
      if (CallNotifier.showWhenLocked) {
        CallNotifier.setShowOverLockscreen(this, false);
      }
      CallNotifier.stopRinging();
      CallNotifier.stopToneGenerator();
      CallNotifier.mainHandler.removeCallbacks(CallNotifier.unlockGraceTimeout);
      CallStateReceiver receiver = CallNotifier.unlockReceiver;
      if (receiver != null) {
        CallNotifier.unlockReceiver = null;
        try {
          // The receiver is unregistered through the application context. An
          // IllegalArgumentException is swallowed.
          getApplicationContext().unregisterReceiver(receiver);
        } catch (
            IllegalArgumentException ignored) {
          // Already unregistered.
        }
      }
      CallNotifier.coverLayout = null;
      CallNotifier.hiddenViews.clear();
      CallNotifier.callAnswered = false;
      CallNotifier.activityRef = null;
    }
    // shutdown lets queued tasks finish but rejects new ones, which is what turns later vault and
    // pick requests into error or null replies.
    vaultExecutor.shutdown();
    ioExecutor.shutdown();
    // The same teardown as a re-attach: the pending file reply receives null and the camera file
    // is deleted before the chooser's executor stops.
    FileChooser files = fileHandler;
    if (files != null) {
      MethodResult pending = files.pendingResult;
      if (pending != null) {
        files.pendingResult = null;
        File camera = files.cameraFile;
        if (camera != null) camera.delete();
        files.cameraFile = null;
        files.pendingCacheFile = null;
        pending.success(null);
      }
      files.executor.shutdown();
    }
    fileHandler = null;
    VoiceHandler voice = voiceHandler;
    if (voice != null) {
      voice.stopListening();
      voice.releaseRecorder();
      MethodResult pending = voice.pendingResult;
      if (pending != null) {
        pending.success(voice.currentState());
      }
      voice.pendingResult = null;
    }
    voiceHandler = null;
    super.onDestroy();
  }

  /** Opens the system settings page of this app; false if no activity handles it. */
  public final boolean openAppSettings() {
    // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task.
    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
        Uri.fromParts("package", getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      startActivity(intent);
      return true;
    } catch (
        ActivityNotFoundException e) {
      return false;
    }
  }

  /** Runs a vault task on the vault executor and answers on the main thread. */
  public final void runVaultTask(MethodResult result, ConditionCheck task) {
    // The reply is routed through a main-looper handler so the result is answered on the main
    // thread.
    Handler handler = new Handler(Looper.getMainLooper());
    try {
      vaultExecutor.execute(new DispatchRunnable(task, handler, result, 23));
    } catch (
        RejectedExecutionException e) {
      // Execution is rejected only after onDestroy has shut down the executor.
      result.error("vault_error", "activity destroyed", null);
    }
  }

  /** SHA-256 digests of the app's signing certificates; empty if the package info is unavailable. */
  public final List signingCertificateDigests() throws IOException, NoSuchAlgorithmException {
    Signature[] signers;
    try {
      // From API 28, signing info is read. With several signers the current APK signers are used,
      // otherwise the certificate history.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        SigningInfo signingInfo = getPackageManager()
            .getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
        if (signingInfo == null) {
          return EmptyList.INSTANCE;
        }
        if (signingInfo.hasMultipleSigners()) {
          signers = signingInfo.getApkContentsSigners();
          if (signers == null) {
            signers = new Signature[0];
          }
        } else {
          Signature[] history = signingInfo.getSigningCertificateHistory();
          if (history == null) {
            history = new Signature[0];
          }
          // The certificate history is reported in reverse order.
          signers = new Signature[history.length];
          // Example: a history of [A, B] becomes signers [B, A].
          for (int i = 0; i < history.length; i++) {
            signers[history.length - 1 - i] = history[i];
          }
        }
      } else {
        signers = getPackageManager()
            .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        if (signers == null) {
          signers = new Signature[0];
        }
      }
    } catch (
        PackageManager.NameNotFoundException e) {
      return EmptyList.INSTANCE;
    }
    // A signature list that is present but empty yields an empty ArrayList here, not
    // EmptyList.INSTANCE.
    ArrayList<Object> digests = new ArrayList<>(signers.length);
    for (Signature signature : signers) {
      // Each certificate gets a new SHA-256 instance, and ListFactory.join turns its digest into
      // one string.
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
      digests.add(ListFactory.join(digest, new ByteFormatter(9)));
    }
    return digests;
  }

}
