/*
 * Adapts many callback interfaces onto a single class: the kind number given at construction picks
 * the branch that most interface methods run, and target is cast to whatever type that branch
 * needs. The branches do four kinds of work. Some register objects under ids and send the result
 * back as a reply list. Some react to camera frames. Some shut a camera repository down through
 * futures. Others answer method-channel calls for biometric keys, file picking and voice recording
 * or playback. The rest turn replies from the Dart side into error or success wrappers. State
 * lives only in the targets, and calls that reach a target share its fields.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Log;
import android.util.Range;

import androidx.core.content.FileProvider;

import com.quadavik.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance has one fixed role, chosen by kind. A kind paired with a target of the wrong type
 * compiles but fails with ClassCastException when that branch first runs.
 */
public final class MethodChannelHandler implements ValueFunction, Tagged, MessageListener, CallbackListener, ListenableFunction, FrameListener, MethodCallHandler, StopListener {
   /**
    * Branch selector compared against the case labels below; any value with no matching case falls
    * to that method's default branch.
    */
   public final int kind;
   /**
    * Untyped object the chosen branch works on; it is cast on every call rather than once, so one
    * field can serve all roles.
    */
   public final Object target;

   /**
    * Both fields are final, so a handler's role cannot change after construction; shutdownAsync
    * itself builds one with kind 2 around a repository.
    */
   public MethodChannelHandler(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 6 resolves the input through a SurfaceOwner, so the input must be a Long there. Any
    * other kind hands the input to a ValueHandler and casts the answer to Void, which only
    * succeeds when that answer is null.
    */
   @Override
   public Object applyValue(Object input) {
      switch (this.kind) {
         case 6:
            return ((SurfaceOwner) target).resolve((Long) input);
         default:
            return (Void) ((ValueHandler) target).handle(input);
      }
   }

   /**
    * Both branches take a list whose first entry is an instance id, register a new object under
    * that id, and send exactly one reply: the wrapped null on success or a three-entry error list
    * on failure.
    */
   @Override
   public void handleMessage(Object input, ReplySink reply) {
      CallbackHolder holder = (CallbackHolder) target;
      switch (this.kind) {
         case 18: {
            // Kind 18 reads only the id; the object it registers is a new CallbackInstance that
            // refers back to the same holder.
            long identifierArg = (Long) ((List) input).get(0);

            List wrapped;
            try {
               holder.manager.registry.register(identifierArg, new CallbackInstance(holder));
               // The success reply is built only after register returns, so a failing register
               // never produces a success reply.
               wrapped = PermissionHelper.wrap(null);
            } catch (Throwable error) {
               // A PigeonError keeps its own code, message and details, so the receiving side sees
               // the error as it was raised.
               if (error instanceof PigeonError) {
                  PigeonError pigeonError = (PigeonError) error;
                  wrapped = ArrayUtils.asList(new Object[]{pigeonError.code, pigeonError.message, pigeonError.details});
               } else {
                  // Any other throwable becomes three strings: its simple class name, its toString
                  // text, and a line joining its cause with the full stack trace.
                  wrapped = ArrayUtils.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Messages.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }
            }

            reply.reply(wrapped);
            return;
         }
         default: {
            // The default branch expects three Long entries in order: id, lower bound, upper
            // bound.
            List args = (List) input;
            long identifierArg = (Long) args.get(0);
            long lowerArg = (Long) args.get(1);
            long upperArg = (Long) args.get(2);

            List wrapped;
            try {
               // The bounds are narrowed to int by cast before building the Range. Range's
               // constructor throws IllegalArgumentException when lower exceeds upper, and the
               // catch below turns that into an error reply; for example, bounds 30 and 15 produce
               // an error reply rather than a registration.
               holder.manager.registry.register(identifierArg, new Range<>((int) lowerArg, (int) upperArg));
               wrapped = PermissionHelper.wrap(null);
            } catch (Throwable error) {
               if (error instanceof PigeonError) {
                  PigeonError pigeonError = (PigeonError) error;
                  wrapped = ArrayUtils.asList(new Object[]{pigeonError.code, pigeonError.message, pigeonError.details});
               } else {
                  wrapped = ArrayUtils.asList(new String[]{error.getClass().getSimpleName(), error.toString(), Messages.concat("Cause: ", error.getCause(), ", Stacktrace: ", Log.getStackTraceString(error))});
               }
            }

            reply.reply(wrapped);
            return;
         }
      }
   }

   /**
    * Kind 5 pulls the newest image for a capture node. Other kinds count the frame for a
    * FrameCounter and pass the source on.
    */
   @Override
   public void onFrame(FrameSource it) {
      switch (this.kind) {
         case 5: {
            CaptureNode captureNode = (CaptureNode) target;

            try {
               // acquireLatestImage may return null when no image is ready or throw
               // IllegalStateException; both outcomes end in the same error for the node's current
               // request.
               FrameImage image = it.acquireLatestImage();
               CaptureRequestInfo request = (CaptureRequestInfo) captureNode.currentRequest;
               Debug.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = " + (request == null ? null : Integer.valueOf(request.id)) + ", image.isNull = " + (image == null));
               // Only a non-null image reaches processImage; the log line above records the
               // request id and whether the image was null either way.
               if (image != null) {
                  captureNode.processImage(image);
               } else {
                  // The current request is read again rather than reused from the log step, and
                  // nothing is reported when there is none, so an image with no request waiting is
                  // simply dropped.
                  CaptureRequestInfo current = (CaptureRequestInfo) captureNode.currentRequest;
                  if (current != null) {
                     int requestId = current.id;
                     ErrorInfo errorInfo = new ErrorInfo(2, "Failed to acquire latest image", null);
                     captureNode.deliverError(new CaptureError(requestId, errorInfo));
                  }
               }
            } catch (IllegalStateException ex) {
               // Same error as the null-image path, except the exception is kept as the cause.
               CaptureRequestInfo current = (CaptureRequestInfo) captureNode.currentRequest;
               if (current != null) {
                  int requestId = current.id;
                  ErrorInfo errorInfo = new ErrorInfo(2, "Failed to acquire latest image", ex);
                  captureNode.deliverError(new CaptureError(requestId, errorInfo));
               }
            }
            return;
         }
         default: {
            FrameCounter frameCounter = (FrameCounter) target;
            // The count rises inside the lock, but handleImage runs after the lock is released, so
            // other threads reading the count may see it before this frame is handled.
            synchronized (frameCounter.lock) {
               frameCounter.acquiredCount++;
            }
            frameCounter.handleImage(it);
            return;
         }
      }
   }

   /**
    * Ignores kind and always dispatches the shared Empty value to the target Listener.
    */
   @Override
   public void onStop() {
      ((Listener) target).dispatch(Empty.INSTANCE);
   }

   /**
    * Each branch keeps the completer it is given so that it can be completed later, and returns a
    * text label for the future being built.
    */
   @Override
   public Object shutdownAsync(Completer it) {
      switch (this.kind) {
         // Kind 0 hands the completer to the job wrapped in a Mapper of kind 2; completion then
         // depends on that job.
         case 0: {
            ((JobHandle) target).attach(new Mapper(2, it));
            return "Job.asListenableFuture";
         }
         case 2: {
            CameraRepository cameraRepository = (CameraRepository) target;
            // Kind 2 only records the completer as the repository's deinitCallback under its lock.
            // Kind 3 reaches this branch by passing a kind 2 handler to FutureAdapter.getFuture.
            synchronized (cameraRepository.lock) {
               cameraRepository.deinitCallback = it;
            }
            return "CameraRepository-deinit";
         }
         case 3: {
            CameraShutdown cameraShutdown = (CameraShutdown) target;
            // Kind 3 works in a fixed order: stop the lifecycle, clear any scan state, release the
            // cameras, and only then tie the caller's completer to the deinit future.
            cameraShutdown.lifecycle.stop();
            // Scan state is only touched when the monitor holds a value. Under the state's lock
            // the detector is disabled, pending entries are dropped, and activeId goes to -1.
            if (cameraShutdown.monitor.isSet()) {
               ScanState monitorState = (ScanState) cameraShutdown.monitor.getValue();
               synchronized (monitorState.lock) {
                  monitorState.detector.disable();
                  monitorState.pending.clear();
                  monitorState.activeId = -1;
               }
            }

            CameraRepository repository = cameraShutdown.repository;
            ListenableFuture deinitFuture;
            // Reading the camera map and the deinit future, and changing them, happen under one
            // lock, so concurrent shutdowns end up sharing one future.
            synchronized (repository.lock) {
               boolean empty = repository.cameras.isEmpty();
               deinitFuture = repository.deinitFuture;
               // With no cameras, an existing deinit future is reused, or an already finished
               // empty future stands in; nothing is stored on the repository in that case.
               if (empty) {
                  if (deinitFuture == null) {
                     deinitFuture = ImmediateFuture.EMPTY;
                  }
               } else {
                  // With cameras, the first shutdown creates the future and stores it, and later
                  // shutdowns reuse it; building it runs the kind 2 branch, which saves the new
                  // completer on the repository.
                  if (deinitFuture == null) {
                     deinitFuture = FutureAdapter.getFuture(new MethodChannelHandler(2, repository));
                     repository.deinitFuture = deinitFuture;
                  }
                  // Every camera is added to releasingCameras before any release starts, and each
                  // release's completion runs a TaskRunnable for that camera on the direct
                  // executor.
                  repository.releasingCameras.addAll(repository.cameras.values());
                  for (CameraInternal camera : (Collection<CameraInternal>) repository.cameras.values()) {
                     camera.release().addListener(new TaskRunnable(repository, 13, camera), MathUtils.directExecutor());
                  }
                  // The map is cleared only after every release has been started, so every camera
                  // that was in it gets a release and a listener.
                  repository.cameras.clear();
               }
            }
            // The caller's completer is linked to the deinit future and runs on the shutdown's
            // executor, so this shutdown finishes only after the repository's deinit does.
            deinitFuture.addListener(new TaskRunnable(cameraShutdown, 15, it), cameraShutdown.executor);
            return "CameraX shutdownInternal";
         }
         default: {
            // Other kinds run a CompletionTask with the completer on the IO executor and return
            // the checker's text plus uptime, for example "checker [fetch@12345]".
            AuthStatusChecker checker = (AuthStatusChecker) target;
            MathUtils.ioExecutor().execute(new CompletionTask(checker, 13, it));
            return checker + " [fetch@" + SystemClock.uptimeMillis() + "]";
         }
      }
   }

   /**
    * Kind 14 handles biometric key calls, kind 15 file picking and opening, and other kinds voice
    * recording and playback. Each handled path either answers through result or hands result on to
    * be answered later; unknown method names get notImplemented.
    */
   @Override
   public void onMethodCall(MethodCall call, MethodResult result) throws IOException {
      switch (this.kind) {
         case 14: {
            PluginDispatcher pluginDispatcher = (PluginDispatcher) target;
            switch (call.method) {
               // enable needs a non-empty secret byte array; a null or zero-length secret gets
               // bad_args and no prompt.
               case "enable": {
                  byte[] secret = (byte[]) call.argument("secret");
                  if (secret != null && secret.length != 0) {
                     PromptTexts promptInfo = PluginDispatcher.buildPromptInfo(call);
                     BiometricResultHandler callback = new BiometricResultHandler(result);
                     Cipher cipher;
                     try {
                        // deleteBiometricKey runs before createAesKey and runs again if key
                        // creation or cipher setup throws; in that case the caller gets
                        // bio_unavailable and no prompt appears.
                        PluginDispatcher.deleteBiometricKey();
                        cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // The cipher is only initialised here; it
                        // is used after the biometric prompt succeeds.
                        cipher.init(Cipher.ENCRYPT_MODE, pluginDispatcher.createAesKey());
                     } catch (Exception ex) {
                        PluginDispatcher.deleteBiometricKey();
                        callback.fail("bio_unavailable");
                        return;
                     }
                     // The secret goes along in an AuthRequest with mode 0 (unlock uses 1),
                     // together with the encrypt cipher, so the callback decides what is done with
                     // it after the prompt.
                     pluginDispatcher.authenticateWithBiometric(cipher, promptInfo, callback, new AuthRequest(0, secret));
                     return;
                  }
                  result.error("bad_args", "secret", null);
                  return;
               }
               case "status": {
                  // status builds a new checker around a new dispatcher for the same activity and
                  // asks it with argument 15.
                  MainActivity host = (MainActivity) pluginDispatcher.target;
                  // A status of 0 counts as available, and any status other than 11 counts as
                  // enrolled, so other error statuses still report enrolled as true.
                  int authStatus = new AuthStatusChecker(new PluginDispatcher(host)).canAuthenticate(15);
                  PackageManager packageManager = host.getPackageManager();
                  int sdk = Build.VERSION.SDK_INT;
                  // face wins only on API 29 and later when a face sensor exists without a
                  // fingerprint sensor; any fingerprint sensor wins next; iris is checked only on
                  // API 29 and later; otherwise the label is biometric. For example, a device with
                  // both face and fingerprint reports fingerprint.
                  String biometricKind = sdk >= Build.VERSION_CODES.Q
                        && packageManager.hasSystemFeature("android.hardware.biometrics.face")
                        && !packageManager.hasSystemFeature("android.hardware.fingerprint") ? "face"
                        : packageManager.hasSystemFeature("android.hardware.fingerprint")
                        ? "fingerprint"
                        : sdk >= Build.VERSION_CODES.Q && packageManager.hasSystemFeature("android.hardware.biometrics.iris")
                        ? "iris" : "biometric";
                  Map statusMap = CapacityUtils.mapOf(new KeyValuePair[]{
                        new KeyValuePair("available", authStatus == 0),
                        new KeyValuePair("enrolled", authStatus != 11),
                        new KeyValuePair("kind", biometricKind)});
                  result.success(statusMap);
                  return;
               }
               case "unlock": {
                  // A null blob is bad_args. A blob that fails the version and length test below
                  // is answered as bio_invalidated rather than as bad input.
                  byte[] blob = (byte[]) call.argument("blob");
                  if (blob == null) {
                     result.error("bad_args", "blob", null);
                     return;
                  }

                  PromptTexts promptInfo = PluginDispatcher.buildPromptInfo(call);
                  BiometricResultHandler callback = new BiometricResultHandler(result);
                  // The blob starts with format version 1, followed by the 12-byte GCM IV.
                  if (blob.length > 13 && blob[0] == 1) {
                     // For example, a 13-byte blob holding only version and IV fails the length
                     // test and never reaches the keystore.
                     Cipher cipher;
                     try {
                        // The key is loaded from the Android keystore by its fixed alias with no
                        // password; a missing entry or one that is not a SecretKey means
                        // bio_invalidated.
                        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                        ks.load(null);
                        Key entry = ks.getKey("quadavik_bio_unlock_v1", null);
                        SecretKey key = null;
                        if (entry instanceof SecretKey) {
                           key = (SecretKey) entry;
                        }
                        if (key == null) {
                           callback.fail("bio_invalidated");
                           return;
                        }
                        cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // The IV is bytes 1 to 12 of the blob with
                        // a 128-bit tag. Requiring length > 13 leaves at least one byte of
                        // ciphertext after the IV.
                        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, blob, 1, 12));
                     } catch (KeyPermanentlyInvalidatedException ex) {
                        // KeyPermanentlyInvalidatedException means the system has revoked the key,
                        // for example after biometric enrolment changed, so the key is deleted and
                        // the caller is told to enable again.
                        PluginDispatcher.deleteBiometricKey();
                        callback.fail("bio_invalidated");
                        return;
                     } catch (Exception ex) {
                        // Any other keystore or cipher failure reports bio_error and leaves the
                        // stored key in place.
                        callback.fail("bio_error");
                        return;
                     }
                     // Mode 1 passes the whole blob, version byte and IV included, with the
                     // decrypt cipher; the prompt must succeed before the callback receives them.
                     pluginDispatcher.authenticateWithBiometric(cipher, promptInfo, callback, new AuthRequest(1, blob));
                     return;
                  }

                  callback.fail("bio_invalidated");
                  return;
               }
               case "disable": {
                  // disable replies with whatever Boolean deleteBiometricKey returns, passed
                  // through unchanged.
                  Boolean res = PluginDispatcher.deleteBiometricKey();
                  result.success(res);
                  return;
               }
               default:
                  break;
            }

            result.notImplemented();
            return;
         }
         case 15: {
            FileChooser dispatcher = (FileChooser) target;
            MainActivity activity = dispatcher.activity;
            String method = call.method;
            switch (method) {
               case "saveFile": {
                  String path = (String) call.argument("path");
                  String name = (String) call.argument("name");
                  // The path must be accepted by resolveOpenFile; a null result means bad_args and
                  // no picker.
                  File file = dispatcher.resolveOpenFile(path);
                  if (file == null) {
                     result.error("bad_args", "path", null);
                     return;
                  }

                  Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT")
                        .addCategory("android.intent.category.OPENABLE");
                  // The MIME type and the suggested title both come from the given name, falling
                  // back to the file's own name when name is null; the title goes through truncate
                  // with a limit of 255.
                  String typeName = name == null ? file.getName() : name;
                  intent.setType(FileChooser.resolveMimeType(typeName, false));
                  if (name == null) {
                     name = file.getName();
                  }
                  intent.putExtra("android.intent.extra.TITLE", StringUtils.truncate(255, name));
                  File parentFile = file.getParentFile();
                  // The picker starts in the file's folder, or in the cache dir when the file has
                  // no parent.
                  File startDir = parentFile == null ? activity.getCacheDir() : parentFile;
                  dispatcher.startPicker(intent, 7306, "photo", startDir, result);
                  // pendingCacheFile is set only when startPicker left this result as the pending
                  // one, so the file is linked only to a call that is actually waiting.
                  if (dispatcher.pendingResult == result) {
                     dispatcher.pendingCacheFile = file;
                  }
                  return;
               }
               // pickImage, pickDocument and takePhoto break out of the switch into the shared
               // outDir handling below it.
               case "pickImage":
                  break;
               case "openFile": {
                  String path = (String) call.argument("path");
                  // openFile replies true only when a content URI was built and a chooser started;
                  // a rejected path, a file outside the provider's roots, or no app to handle the
                  // chooser all reply false.
                  File file = dispatcher.resolveOpenFile(path);
                  boolean ok = false;
                  if (file != null) {
                     Uri uri;
                     try {
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // paths the provider is configured for; that case is turned into a false
                        // reply.
                        uri = FileProvider.getUriForFile(activity, dispatcher.authority, file);
                     } catch (IllegalArgumentException ex) {
                        uri = null;
                     }
                     if (uri != null) {
                        Intent intent = new Intent("android.intent.action.VIEW")
                              .setDataAndType(uri, FileChooser.resolveMimeType(file.getName(), true)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The URI also goes into ClipData so that the read grant reaches the app
                        // picked inside the chooser wrapper.
                        intent.setClipData(ClipData.newRawUri("", uri));
                        try {
                           activity.startActivity(Intent.createChooser(intent, null));
                           ok = true;
                        } catch (ActivityNotFoundException ex) {
                           ok = false;
                        }
                     }
                  }

                  result.success(ok);
                  return;
               }
               case "cacheDir": {
                  String cachePath = activity.getCacheDir().getAbsolutePath();
                  result.success(cachePath);
                  return;
               }
               case "pickDocument":
                  break;
               case "cleanup": {
                  // olderThanMs may be any Number and defaults to 0 when absent; the work and the
                  // result pass to importImage through a CleanupCallback.
                  Number number = (Number) call.argument("olderThanMs");
                  long olderThanMs = number != null ? number.longValue() : 0L;
                  dispatcher.importImage(result, new CleanupCallback(dispatcher, olderThanMs));
                  return;
               }
               case "takePhoto":
                  break;
               default:
                  result.notImplemented();
                  return;
            }

            // pickImage, pickDocument and takePhoto all write into a directory inside the cache dir.
            String outDir = (String) call.argument("outDir");
            // Both paths are made canonical before the prefix test, so dot segments are resolved
            // first, and getCanonicalFile's IOException propagates out of onMethodCall.
            File outBase;
            if (outDir != null && outDir.length() != 0) {
               File cache = activity.getCacheDir().getCanonicalFile();
               outBase = new File(outDir).getCanonicalFile();
               // The separator added to the cache path rejects the cache dir itself and siblings
               // sharing its prefix; with cache /data/c, /data/c/x passes while /data/c and
               // /data/cx are refused.
               if (!StringUtils.startsWith(outBase.getPath(), cache.getPath() + File.separator, false)) {
                  outBase = null;
               }
            } else {
               outBase = null;
            }

            if (outBase == null) {
               result.error("bad_args", "outDir", null);
               return;
            }

            // Any mode other than the exact string avatar, including a missing one, gives the
            // photo prefix.
            Object modeArg = call.argument("mode");
            String prefix = "avatar";
            if (!StringUtils.areEqual(modeArg, "avatar")) {
               prefix = "photo";
            }

            // maxBytes defaults to 104857600 when absent, and it is applied only on the
            // pickDocument path below.
            Number maxBytesArg = (Number) call.argument("maxBytes");
            long maxBytes = maxBytesArg != null ? maxBytesArg.longValue() : 104857600L;
            if (method.equals("pickImage")) {
               int sdk = Build.VERSION.SDK_INT;
               Intent intent;
               // OPEN_DOCUMENT is used below API 33 unless the device is API 30 or later with
               // extension version 2 or higher; for example API 31 with extension 1 uses
               // OPEN_DOCUMENT and API 31 with extension 2 uses PICK_IMAGES.
               if (sdk < Build.VERSION_CODES.TIRAMISU && (sdk < Build.VERSION_CODES.R || SdkLevels.extensionVersion() < 2)) {
                  intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                        .addCategory("android.intent.category.OPENABLE").setType("image/*");
               } else {
                  intent = new Intent("android.provider.action.PICK_IMAGES").setType("image/*");
               }
               dispatcher.startPicker(intent, 7303, prefix, outBase, result);
               return;
            }

            if (method.equals("takePhoto")) {
               // Without camera permission, any call already waiting is settled first with null
               // and its camera file deleted, so only one call waits at a time.
               if (activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                  MethodResult staleResult = dispatcher.pendingResult;
                  if (staleResult != null) {
                     dispatcher.pendingResult = null;
                     File staleCamera = dispatcher.cameraFile;
                     if (staleCamera != null) {
                        staleCamera.delete();
                     }
                     dispatcher.cameraFile = null;
                     dispatcher.pendingCacheFile = null;
                     staleResult.success(null);
                  }

                  // The request code, prefix and target folder are stored with the result so they
                  // are at hand when the answer to permission request 7307 arrives.
                  dispatcher.pendingResult = result;
                  dispatcher.requestCode = 7307;
                  dispatcher.defaultPrefix = prefix;
                  dispatcher.pendingFile = outBase;
                  // The preference marking the camera permission as asked is written before the
                  // prompt appears.
                  activity.getSharedPreferences("quadavik_calls", 0).edit().putBoolean("asked_android.permission.CAMERA", true).apply();
                  activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 7307);
                  return;
               }
               // With permission already held, the camera starts at once with the same prefix and
               // folder.
               dispatcher.startCamera(prefix, outBase, result);
               return;
            }

            // pickDocument clamps the limit to 1 through 104857600, so 0 or a negative value
            // becomes 1 and anything larger becomes 104857600.
            long ceiling = MathUtils.clamp(maxBytes, 1L, 104857600L);
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT")
                  .addCategory("android.intent.category.OPENABLE").setType("*/*");
            // maxBytes is assigned both before and after startPicker, so the clamped ceiling is in
            // place while the picker starts and after it returns.
            dispatcher.maxBytes = ceiling;
            dispatcher.startPicker(intent, 7305, "photo", outBase, result);
            dispatcher.maxBytes = ceiling;
            return;
         }
         default: {
            VoiceHandler voiceController = (VoiceHandler) target;
            MainActivity activity = voiceController.activity;
            float defaultSpeed = 1.0F;
            switch (call.method) {
               // stopRecording replies null when no recorder exists or the file is unusable;
               // otherwise it replies with a map of duration and size.
               case "stopRecording": {
                  Map payload = null;
                  MediaRecorder recorder = voiceController.recorder;
                  if (recorder != null) {
                     String recordedPath = voiceController.recordingPath;
                     // Elapsed time is taken before stopping, and the recorder fields are cleared
                     // at once so other calls no longer see a recorder while it is torn down.
                     long elapsedMs = SystemClock.elapsedRealtime() - voiceController.recordStartMs;
                     voiceController.recorder = null;
                     voiceController.recordingPath = null;

                     boolean savedOk;
                     try {
                        // MediaRecorder.stop throws RuntimeException when no usable data was
                        // captured; with a nonzero limitMs the file is still judged below on its
                        // size instead of being discarded.
                        recorder.stop();
                        savedOk = true;
                     } catch (RuntimeException ex) {
                        savedOk = voiceController.limitMs != 0L;
                     }

                     try {
                        // Release failures are ignored so that the reply is still sent.
                        recorder.release();
                     } catch (Exception ex) {
                     }

                     if (recordedPath != null) {
                        File destFile = new File(recordedPath);
                        // Duration is capped at limitMs when limitMs is set; for example a limit
                        // of 905000 with 906200 elapsed reports 905000, and with limit 0 the raw
                        // elapsed time is reported.
                        if (savedOk && destFile.isFile() && destFile.length() != 0L) {
                           long limitMs = voiceController.limitMs;
                           long clampedElapsedMs = limitMs != 0L ? Math.min(limitMs, elapsedMs) : elapsedMs;
                           payload = CapacityUtils.mapOf(new KeyValuePair[]{
                                 new KeyValuePair("durationMs", clampedElapsedMs),
                                 new KeyValuePair("size", destFile.length())});
                        } else {
                           // After a failed stop, or when the file is missing or empty, the file
                           // is deleted and the reply is null.
                           destFile.delete();
                        }
                     }
                  }

                  result.success(payload);
                  return;
               }
               case "resume": {
                  MediaPlayer player = voiceController.player;
                  if (player != null) {
                     try {
                        // Audio focus is requested before start, and the stored speed is reapplied
                        // after start; speed errors are ignored and do not undo the resume.
                        voiceController.requestAudioFocus();
                        player.start();

                        try {
                           player.setPlaybackParams(player.getPlaybackParams().setSpeed(voiceController.speed));
                        } catch (Exception ex) {
                        }

                        // playbackDone is cleared only when start did not throw
                        // IllegalStateException; the reply is null either way.
                        voiceController.playbackDone = false;
                     } catch (IllegalStateException ex) {
                     }
                  }

                  result.success(null);
                  return;
               }
               case "status": {
                  MediaPlayer player = voiceController.player;
                  Map statusMap;
                  // With no player both flags are false and no position or duration is sent.
                  if (player == null) {
                     Boolean no = Boolean.FALSE;
                     statusMap = CapacityUtils.mapOf(new KeyValuePair[]{
                           new KeyValuePair("playing", no),
                           new KeyValuePair("done", no)});
                  } else {
                     try {
                        KeyValuePair playing = new KeyValuePair("playing", player.isPlaying());
                        KeyValuePair position = new KeyValuePair("positionMs", player.getCurrentPosition());
                        int duration = player.getDuration();
                        // getDuration reports a negative value when the length is unknown, and
                        // that becomes 0.
                        int durationMs = duration < 0 ? 0 : duration;
                        statusMap = CapacityUtils.mapOf(new KeyValuePair[]{
                              playing,
                              position,
                              new KeyValuePair("durationMs", durationMs),
                              new KeyValuePair("done", voiceController.playbackDone),
                              new KeyValuePair("error", voiceController.playbackError)});
                     } catch (IllegalStateException ex) {
                        // A player in an illegal state reports playing as false and leaves out
                        // position and duration.
                        statusMap = CapacityUtils.mapOf(new KeyValuePair[]{
                              new KeyValuePair("playing", Boolean.FALSE),
                              new KeyValuePair("done", voiceController.playbackDone),
                              new KeyValuePair("error", voiceController.playbackError)});
                     }
                  }

                  result.success(statusMap);
                  return;
               }
               case "permission": {
                  String status = voiceController.currentState();
                  result.success(status);
                  return;
               }
               case "play": {
                  byte[] bytes = (byte[]) call.argument("bytes");
                  Object posRaw = call.argument("positionMs");
                  Number posNumber;
                  // positionMs and speed count only when they are Numbers; anything else falls
                  // back to 0 and 1.0.
                  if (posRaw instanceof Number) {
                     posNumber = (Number) posRaw;
                  } else {
                     posNumber = null;
                  }

                  int positionMs = posNumber != null ? posNumber.intValue() : 0;
                  Object speedRaw = call.argument("speed");
                  Number speedNumber;
                  if (speedRaw instanceof Number) {
                     speedNumber = (Number) speedRaw;
                  } else {
                     speedNumber = null;
                  }

                  float requestedSpeed = speedNumber != null ? speedNumber.floatValue() : defaultSpeed;
                  // Null or empty bytes get bad_args; otherwise any current playback is stopped
                  // before the new player is built.
                  if (bytes != null && bytes.length != 0) {
                     voiceController.stopPlayback();
                     // Speed is clamped to 0.5 through 2.0, so 3 becomes 2.0 and 0.1 becomes 0.5.
                     voiceController.speed = MathUtils.clamp(requestedSpeed, 0.5F, 2.0F);
                     // The in-memory source is closed if setup fails; otherwise it is kept in
                     // voiceController.source next to the player.
                     ByteArrayDataSource source = new ByteArrayDataSource(0, bytes);
                     MediaPlayer player = new MediaPlayer();
                     try {
                        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                              .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                        player.setDataSource(source);
                        // prepare is synchronous, so the listeners, the seek and start all act on
                        // a ready player; positions of 0 or less skip the seek.
                        player.prepare();
                        player.setOnCompletionListener(new PlaybackCompletionListener(voiceController));
                        player.setOnErrorListener(new PlaybackErrorListener(voiceController));
                        if (positionMs > 0) {
                           player.seekTo(positionMs);
                        }

                        voiceController.requestAudioFocus();
                        player.start();
                     } catch (Exception ex) {
                        // On any setup failure the player is released, the source closed and any
                        // held audio focus abandoned before playback_failed is sent with the
                        // exception message.
                        try {
                           player.release();
                        } catch (Exception releaseEx) {
                        }

                        source.close();
                        AudioFocusRequest focus = voiceController.audioFocus;
                        if (focus != null) {
                           voiceController.audioFocus = null;
                           activity.getSystemService(AudioManager.class).abandonAudioFocusRequest(focus);
                        }

                        String msg = ex.getMessage();
                        result.error("playback_failed", msg, null);
                        return;
                     }

                     try {
                        // Speed is set after start, and a failure here still leaves playback
                        // running at normal speed.
                        player.setPlaybackParams(player.getPlaybackParams().setSpeed(voiceController.speed));
                     } catch (Exception ex) {
                     }

                     // The new player becomes current only once start has succeeded, with done and
                     // error reset for it.
                     voiceController.player = player;
                     voiceController.source = source;
                     voiceController.playbackDone = false;
                     voiceController.playbackError = null;
                     // One noisy-audio receiver is registered per controller and reused by later
                     // plays; from API 33 registration must state whether the receiver is
                     // exported, and this one is not.
                     if (voiceController.noisyReceiver == null) {
                        NoisyReceiver receiver = new NoisyReceiver(3, voiceController);
                        IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                           activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                           activity.registerReceiver(receiver, filter);
                        }

                        voiceController.noisyReceiver = receiver;
                     }

                     result.success(null);
                     return;
                  }

                  result.error("bad_args", "bytes", null);
                  return;
               }
               case "seek": {
                  Object posRaw = call.argument("positionMs");
                  Number posNumber;
                  if (posRaw instanceof Number) {
                     posNumber = (Number) posRaw;
                  } else {
                     posNumber = null;
                  }

                  // Negative positions seek to 0; with no player, or a player in a bad state, the
                  // call still replies success.
                  int pos = posNumber != null ? posNumber.intValue() : 0;

                  try {
                     MediaPlayer player = voiceController.player;
                     if (player != null) {
                        player.seekTo(pos < 0 ? 0 : pos);
                     }
                  } catch (IllegalStateException ex) {
                  }

                  result.success(null);
                  return;
               }
               case "stop":
                  voiceController.stopPlayback();
                  result.success(null);
                  return;
               case "level": {
                  MediaRecorder recorder = voiceController.recorder;
                  double level = 0.0;
                  if (recorder != null) {
                     try {
                        // getMaxAmplitude is divided by 32767 and clamped to 0 through 1, so 16384
                        // gives about 0.5; it returns the peak since the previous call, so each
                        // poll covers a new interval.
                        double ratio = recorder.getMaxAmplitude() / 32767.0;
                        if (!(ratio < 0.0)) {
                           level = 1.0;
                           if (!(ratio > 1.0)) {
                              level = ratio;
                           }
                        }
                     } catch (IllegalStateException ex) {
                     }
                  }

                  result.success(level);
                  return;
               }
               case "pause":
                  voiceController.pausePlayback();
                  result.success(null);
                  return;
               case "startRecording": {
                  String path = (String) call.argument("path");
                  File file;
                  // The path must resolve canonically to a file directly inside the fixed output
                  // folder of the cache dir and end in .m4a; any other path, or a resolution
                  // error, gives bad_args.
                  if (path != null && path.length() != 0) {
                     try {
                        File voiceDir = new File(activity.getCacheDir(), "quadavik-out").getCanonicalFile();
                        file = new File(path).getCanonicalFile();
                        if (StringUtils.areEqual(file.getParentFile(), voiceDir)) {
                           if (!file.getName().endsWith(".m4a")) {
                              file = null;
                           }
                        } else {
                           file = null;
                        }
                     } catch (Exception ex) {
                        file = null;
                     }
                  } else {
                     file = null;
                  }

                  if (file == null) {
                     result.error("bad_args", "path", null);
                     return;
                  }

                  // Checks run in order: path, microphone permission, then whether the controller
                  // is active, each with its own error code.
                  if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                     result.error("mic_denied", "no RECORD_AUDIO", null);
                     return;
                  }

                  if (!voiceController.active) {
                     result.error("app_background", "activity stopped", null);
                     return;
                  }

                  // Any earlier recorder is released and playback paused before the output folder
                  // is created and the new recorder built.
                  voiceController.releaseRecorder();
                  voiceController.pausePlayback();
                  File parent = file.getParentFile();
                  if (parent != null) {
                     parent.mkdirs();
                  }

                  // From API 31 the recorder is built through RecorderFactory with the activity;
                  // older versions use the no-argument constructor.
                  MediaRecorder rec = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? RecorderFactory.create(activity) : new MediaRecorder();
                  try {
                     // MediaRecorder requires this order: source, output format, encoder and its
                     // settings, output file, then prepare and start. The settings are mono AAC at
                     // 44100 Hz and 48000 bit/s, with duration and size caps.
                     rec.setAudioSource(MediaRecorder.AudioSource.MIC);
                     rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                     rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                     rec.setAudioChannels(1);
                     rec.setAudioSamplingRate(44100);
                     rec.setAudioEncodingBitRate(48000);
                     rec.setMaxDuration(905000);
                     rec.setMaxFileSize(10420224L);
                     rec.setOutputFile(file.getPath());
                     rec.setOnInfoListener(new RecorderInfoListener(voiceController));
                     rec.prepare();
                     rec.start();
                  } catch (Exception ex) {
                     try {
                        rec.release();
                     } catch (Exception releaseEx) {
                     }

                     file.delete();
                     // IllegalStateException maps to mic_busy and any other failure to
                     // recorder_failed; the partly written file is deleted first.
                     String code = ex instanceof IllegalStateException ? "mic_busy" : "recorder_failed";
                     String msg = ex.getMessage();
                     result.error(code, msg, null);
                     return;
                  }

                  // Recorder state is stored only once start has succeeded, and limitMs resets to
                  // 0 for each new recording.
                  voiceController.recorder = rec;
                  voiceController.recordingPath = file.getPath();
                  voiceController.recordStartMs = SystemClock.elapsedRealtime();
                  voiceController.limitMs = 0L;
                  result.success(null);
                  return;
               }
               case "request": {
                  // When permission is already granted the call is answered at once; an older
                  // pending call is answered with the current state before this result replaces
                  // it, so no call is left waiting.
                  if (voiceController.currentState().equals("granted")) {
                     result.success("granted");
                     return;
                  }

                  MethodResult pending = voiceController.pendingResult;
                  if (pending != null) {
                     pending.success(voiceController.currentState());
                  }

                  voiceController.pendingResult = result;
                  // The "asked" flag is saved before the prompt appears, so currentState can
                  // tell a never-asked microphone from a denied one.
                  activity.getSharedPreferences("quadavik_voice", 0).edit().putBoolean("mic_asked", true).apply();
                  // Request code 7320 ties the permission answer back to pendingResult.
                  activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 7320);
                  return;
               }
               case "cancelRecording":
                  // cancelRecording releases any recorder through releaseRecorder and always
                  // replies success.
                  voiceController.releaseRecorder();
                  result.success(null);
                  return;
               case "setSpeed": {
                  Object speedRaw = call.argument("speed");
                  Number speedNumber;
                  if (speedRaw instanceof Number) {
                     speedNumber = (Number) speedRaw;
                  } else {
                     speedNumber = null;
                  }

                  // The speed is stored clamped even with no player; it is pushed only to a player
                  // that is playing, so a paused player stays paused and picks up the speed on
                  // resume.
                  voiceController.speed = MathUtils.clamp(speedNumber != null ? speedNumber.floatValue() : defaultSpeed, 0.5F, 2.0F);
                  MediaPlayer player = voiceController.player;
                  if (player != null) {
                     boolean playing = false;
                     try {
                        playing = player.isPlaying();
                     } catch (IllegalStateException ex) {
                     }

                     if (playing) {
                        try {
                           player.setPlaybackParams(player.getPlaybackParams().setSpeed(voiceController.speed));
                        } catch (Exception ex) {
                        }
                     }
                  }

                  result.success(null);
                  return;
               }
               default:
                  break;
            }

            result.notImplemented();
            return;
         }
      }
   }

   /**
    * Replies from calls to the Dart side: a list of more than one entry is an error triple, a
    * shorter list is success, and a non-list reply, null included, means the channel could not be
    * reached.
    */
   @Override
   public void onReply(Object reply) {
      switch (this.kind) {
         case 4: {
            // Kind 4 only logs on failure; the error wrapper it builds is discarded and nothing is
            // delivered to anyone.
            long identifier = ((GroupRef) target).identifier;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  new ErrorWrapper(error);
                  Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.PigeonInternalInstanceManager.removeStrongReference'.", "");
               new ErrorWrapper(error);
               Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + identifier);
            }
            return;
         }
         case 10: {
            // Kind 10 reads handled from a JSON reply and takes a null reply or a JSON error as
            // false, then informs the KeyEventCallback held by the outer handler's target.
            MethodChannelHandler outer = (MethodChannelHandler) target;
            boolean handled = false;
            if (reply != null) {
               try {
                  handled = ((JSONObject) reply).getBoolean("handled");
               } catch (JSONException exc) {
                  Log.e("KeyEventChannel", "Unable to unpack JSON message: " + exc);
               }
            }

            ((KeyEventCallback) outer.target).onKeyHandled(handled);
            return;
         }
         // Kinds 19 through 27 and the default follow one pattern; they differ only in the channel
         // named in the connection error and in whether the target is a ResultCallback or a
         // ResultHandler.
         case 19: {
            ResultCallback callback = (ResultCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               // A list of two or more entries is read as code, message and details; an empty or
               // one-entry list counts as success.
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  callback.deliver(new ResultWrapper(wrapped));
               } else {
                  // Success is delivered as the shared Empty value wrapped in a ResultWrapper.
                  callback.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               // A non-list reply is reported as channel-error with empty details, naming the
               // channel that was called.
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.AspectRatioStrategy.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               callback.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 20: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               // Same error and success split as kind 19, delivered to a ResultHandler.
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 21: {
            ResultCallback callback = (ResultCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  callback.deliver(new ResultWrapper(wrapped));
               } else {
                  callback.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraControl.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               callback.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 22: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.Camera2CameraInfo.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 23: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristics.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 24: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraCharacteristicsKey.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 25: {
            ResultCallback callback = (ResultCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  callback.deliver(new ResultWrapper(wrapped));
               } else {
                  callback.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraControl.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               callback.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 26: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraInfo.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         case 27: {
            ResultCallback callback = (ResultCallback) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  callback.deliver(new ResultWrapper(wrapped));
               } else {
                  callback.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraIntegerRange.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               callback.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
         // Any kind not listed above lands here and reports errors under the permissions-error
         // channel name.
         default: {
            ResultHandler handler = (ResultHandler) target;
            if (reply instanceof List) {
               List list = (List) reply;
               if (list.size() > 1) {
                  String code = (String) list.get(0);
                  String msg = (String) list.get(1);
                  String details = (String) list.get(2);
                  PigeonError error = new PigeonError(code, msg, details);
                  ErrorWrapper wrapped = new ErrorWrapper(error);
                  handler.deliver(new ResultWrapper(wrapped));
               } else {
                  handler.deliver(new ResultWrapper(Empty.INSTANCE));
               }
            } else {
               PigeonError error = new PigeonError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.camera_android_camerax.CameraPermissionsError.pigeon_newInstance'.", "");
               ErrorWrapper wrapped = new ErrorWrapper(error);
               handler.deliver(new ResultWrapper(wrapped));
            }
            return;
         }
      }
   }

   /**
    * Passes the result to the Mapper target and casts its answer to ListenableFuture, so that
    * mapper must return one.
    */
   @Override
   public ListenableFuture apply(Object result) {
      return (ListenableFuture) ((Mapper) target).map(result);
   }
}
