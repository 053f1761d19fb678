/*
 * Packs many unrelated deferred actions into one Runnable: the integer kind picks the branch that
 * run() executes. The three untyped slots target, first and second hold that branch's operands and
 * are cast back inside each case, so a caller must pair every kind with operands of exactly the
 * types its case casts to, or run() throws ClassCastException. Some constructors fix the kind (9,
 * 11, 15) and the others take it from the caller. Every case from 0 to 27 has its own branch, and
 * any other value falls to the default renderer call. Any throwable leaving a case is rethrown
 * unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.quadavik.app.QuadavikNotifyService;
import com.cloudwebrtc.webrtc.GetUserMediaImpl;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.audio.JavaAudioDeviceModule;

public final class DispatchRunnable implements Runnable {

    /**
     * Chosen at construction and final. It alone decides how the three operand slots are
     * interpreted.
     */
    public final int kind;

    /**
     * Usually the second operand of a case. For kind 15 it holds the ErrorSink instead.
     */
    public final Object first;

    /**
     * Usually the third operand. For kind 15 it holds the message string.
     */
    public final Object second;

    /**
     * Usually the object acted on. For kind 15 it holds the Throwable, and for kind 0 a possibly
     * null Throwable.
     */
    public final Object target;

    /**
     * Fixes kind 9. run() will release provider from the owner's session and settle result with
     * the outcome.
     */
    public DispatchRunnable(SessionOwner owner, SurfaceProvider provider, FutureHolder result) {
        this.kind = 9;
        this.target = owner;
        this.first = provider;
        this.second = result;
    }

    @Override
    public final void run() {
        try {
            int kind = this.kind;
            switch (kind) {
                // Reached by every kind outside 0 to 27, including negative values, not just one
                // reserved number.
                default:
                    VideoFileRenderer.d((VideoFileRenderer)this.target, (VideoFrame.I420Buffer)this.first, (VideoFrame)this.second);
                    break;
                case 27: {
                    AtomicBoolean atomicBoolean = (AtomicBoolean)this.target;
                    UpdateRequest updateRequest = (SurfaceUpdateRequest)this.first;
                    UpdateTask updateTask = (UpdateTask)this.second;
                    // ContactsPermissionHelper.isGranted supplies the condition checked here, and
                    // the message states that cancellation belongs on the main thread.
                    Preconditions.check("Surface update cancellation should only occur on main thread.", ContactsPermissionHelper.isGranted());
                    // The flag is set first; updateTask is then removed from both the processor's
                    // pending list and the request's active set.
                    atomicBoolean.set(true);
                    ((ArrayList)updateRequest.processor.pendingTasks).remove(updateTask);
                    updateRequest.activeTasks.remove(updateTask);
                    break;
                }
                case 26: {
                    EntryHandler entryHandler = (EntryHandler)this.target;
                    EntryKey entryKey = (EntryKey)this.first;
                    Map.Entry entry = (Map.Entry)this.second;
                    entryHandler.handle(entryKey, entry);
                    break;
                }
                case 25: {
                    RecorderHolder recorderHolder = (RecorderHolder)this.target;
                    RenderRequest renderRequest = (RenderRequest)this.first;
                    SurfaceSink surfaceSink = (SurfaceSink)this.second;
                    // Starts as true, so a request whose result future is already done is skipped
                    // without looking at the session at all.
                    boolean ignore = true;
                    if (!renderRequest.result.future.isDone()) {
                        VideoEncoderSession videoEncoderSession = recorderHolder.recorder.session;
                        // States 1 and 3 skip only when the current session already holds this
                        // very request and the recorder isn't recording. States 0, 2 and 4 always
                        // go on to configure. Any other state is reported and run() returns. For
                        // example, state 3 with a different request gives false, so a new session
                        // is configured.
                        int n = StateUtils.stateOf(videoEncoderSession.state);
                        if (n == 1 || n == 3) {
                            ignore = videoEncoderSession.surfaceRequest == renderRequest && !recorderHolder.recorder.isRecording();
                        } else if (n == 0 || n == 2 || n == 4) {
                            ignore = false;
                        } else {
                            StateErrors.report(StateNames.nameOf(videoEncoderSession.state), " is not handled", "State ");
                            return;
                        }
                    }
                    if (ignore) {
                        Logger.i("Recorder", "Ignore the SurfaceRequest " + renderRequest + " isServiced: " + renderRequest.result.future.isDone() + " VideoEncoderSession: " + recorderHolder.recorder.session + " has been configured with a persistent in-progress recording.");
                        break;
                    }
                    RecorderImpl recorder = recorderHolder.recorder;
                    // A fresh session is built for every request that gets this far. It replaces
                    // recorder.session further down, whether its configuration then succeeds or
                    // fails.
                    VideoEncoderSession videoEncoderSession2 = new VideoEncoderSession(recorder.errorLogger, recorder.config, recorder.executor);
                    MediaSpec mediaSpec = (MediaSpec)RecorderImpl.toMediaSpec(recorderHolder.recorder.spec);
                    SurfaceProvider surfaceProvider = renderRequest.provider;
                    ProcessorResult processorResult = ProcessorFactory.create(recorderHolder.recorder.processorSetting, surfaceProvider, mediaSpec);
                    VideoProfile videoProfile = mediaSpec.videoSpec;
                    Size size = renderRequest.size;
                    Range range = renderRequest.range;
                    // Each getClass call throws NullPointerException at once if that operand is
                    // null, before any source object is built.
                    surfaceSink.getClass();
                    videoProfile.getClass();
                    size.getClass();
                    range.getClass();
                    ProcessorConfig processorConfig = processorResult.configuration;
                    SourceFactory sourceFactory;
                    // A non-null processor configuration selects SourceImpl, filled field by field
                    // with that config. Without one, FallbackSource is built from the same values
                    // but no config.
                    if (processorConfig != null) {
                        String string2 = processorResult.name;
                        surfaceSink.getClass();
                        videoProfile.getClass();
                        size.getClass();
                        processorConfig.getClass();
                        surfaceProvider.getClass();
                        range.getClass();
                        SourceImpl sourceImpl = new SourceImpl();
                        sourceFactory = sourceImpl;
                        sourceImpl.name = string2;
                        sourceImpl.sink = surfaceSink;
                        sourceImpl.profile = videoProfile;
                        sourceImpl.size = size;
                        sourceImpl.config = processorConfig;
                        sourceImpl.provider = surfaceProvider;
                        sourceImpl.range = range;
                    } else {
                        sourceFactory = new FallbackSource(processorResult.name, surfaceSink, videoProfile, size, surfaceProvider, range);
                    }
                    // The chosen source produces the stream info used for the rest of this case.
                    StreamInfo streamInfo = (StreamInfo)sourceFactory.get();
                    boolean quirkEnabled = recorderHolder.recorder.quirkEnabled;
                    // The info is rebuilt only when its data space equals DEFAULT, the recorder's
                    // quirk flag is set and the device quirk is registered. All three must hold,
                    // otherwise the info is kept as produced.
                    if (StringUtils.areEqual(streamInfo.dataSpace, DataSpace.DEFAULT)) {
                        MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk)StartupConfig.provider.find(MediaCodecDefaultDataSpaceQuirk.class);
                        if (quirkEnabled && quirk != null) {
                            DataSpace dataSpace = DataSpace.OVERRIDE;
                            StreamInfoBuilder streamInfoBuilder = new StreamInfoBuilder();
                            streamInfoBuilder.streamId = streamInfo.streamId;
                            streamInfoBuilder.name = streamInfo.name;
                            streamInfoBuilder.codec = streamInfo.codec;
                            streamInfoBuilder.profile = streamInfo.profile;
                            streamInfoBuilder.bitrate = streamInfo.bitrate;
                            streamInfoBuilder.dataSpace = streamInfo.dataSpace;
                            streamInfoBuilder.frameRate = streamInfo.frameRate;
                            streamInfoBuilder.width = streamInfo.width;
                            streamInfoBuilder.height = streamInfo.height;
                            streamInfoBuilder.colorFormat = streamInfo.colorFormat;
                            // Overwrites the copied data space, so the rebuilt info differs from
                            // the original only in carrying OVERRIDE.
                            streamInfoBuilder.dataSpace = dataSpace;
                            streamInfo = streamInfoBuilder.build();
                        }
                    }
                    // Stored before configuration starts, so the recorder keeps this info even
                    // when configure yields a failed future.
                    recorderHolder.recorder.streamInfo = streamInfo;
                    ResultFuture resultFuture;
                    // Configuration is allowed only from state 0. Any other state makes
                    // resultFuture an already failed future holding an IllegalStateException that
                    // names the state.
                    if (StateUtils.stateOf(videoEncoderSession2.state) != 0) {
                        String message = "configure() shouldn't be called in ".concat(StateNames.nameOf(videoEncoderSession2.state));
                        IllegalStateException illegalStateException = new IllegalStateException(message);
                        resultFuture = new FailedFuture(1, illegalStateException);
                    } else {
                        // State 2 and the bound request are set before the futures exist, so a
                        // second configure on this session would take the failure branch above.
                        videoEncoderSession2.state = 2;
                        videoEncoderSession2.surfaceRequest = renderRequest;
                        Logger.d("VideoEncoderSession", "Create VideoEncoderSession: " + videoEncoderSession2);
                        // Builds the released future as a holder, its completer and a debug name.
                        // A failure while attaching the holder fails that completer instead of
                        // leaving run().
                        FutureHolder releasedHolder = new FutureHolder();
                        releasedHolder.future = new NullSafeFuture();
                        CompleterFuture completer = new CompleterFuture(releasedHolder);
                        releasedHolder.completer = completer;
                        releasedHolder.name = StateUtils.class;
                        try {
                            videoEncoderSession2.releasedHolder = releasedHolder;
                            releasedHolder.name = "ReleasedFuture " + videoEncoderSession2;
                        } catch (Exception exception) {
                            completer.fail(exception);
                        }
                        videoEncoderSession2.releasedCompleter = completer;
                        // Same construction for the ready-to-release future, which gets its own
                        // holder and completer.
                        FutureHolder futureHolder = new FutureHolder();
                        futureHolder.future = new NullSafeFuture();
                        CompleterFuture completer2 = new CompleterFuture(futureHolder);
                        futureHolder.completer = completer2;
                        futureHolder.name = StateUtils.class;
                        try {
                            videoEncoderSession2.readyHolder = futureHolder;
                            futureHolder.name = "ReadyToReleaseFuture " + videoEncoderSession2;
                        } catch (Exception exception) {
                            completer2.fail(exception);
                        }
                        videoEncoderSession2.readyCompleter = completer2;
                        // Setup runs through SessionSetupTask with this request and stream info. A
                        // failure callback is attached on the session's callback executor, and the
                        // listenable wrapper becomes the result.
                        CompleterFuture setupFuture = Preconditions.create(new SessionSetupTask(videoEncoderSession2, renderRequest, streamInfo));
                        PermissionHelper.addCallback(setupFuture, new SessionFailureCallback(videoEncoderSession2), videoEncoderSession2.callbackExecutor);
                        resultFuture = PermissionHelper.toListenable(setupFuture);
                    }
                    RecorderImpl recorder2 = recorderHolder.recorder;
                    // The new session replaces the previous one on both the success and the
                    // failure path.
                    recorder2.session = videoEncoderSession2;
                    // ReleaseCallback, tagged 16, is attached to the result. The recorder's config
                    // object fills the third argument, the slot that took the callback executor in
                    // the earlier addCallback call.
                    PermissionHelper.addCallback(resultFuture, new ReleaseCallback(recorderHolder, videoEncoderSession2, 16, false), recorder2.config);
                    break;
                }
                case 24: {
                    ScheduleRunner scheduleRunner = (ScheduleRunner)this.target;
                    Future future = (ResultFuture)this.first;
                    ScheduledTask scheduledTask = (ScheduledTask)this.second;
                    // Stays true when reading the future fails through interruption or an
                    // execution error, so such a task is reported as needing rescheduling.
                    boolean reschedule = true;
                    try {
                        reschedule = (Boolean)future.get();
                    } catch (InterruptedException | ExecutionException executionException) {
                        // keeps the default of rescheduling
                    }
                    // Lookup, removal and listener notification all happen while holding
                    // scheduleRunner.lock, as one step relative to other code that takes the same
                    // lock.
                    synchronized (scheduleRunner.lock) {
                        TaskKey taskKey = PermissionHelper.toKey(scheduledTask.spec);
                        String string4 = taskKey.id;
                        // The entry is removed only if it still maps to this exact task object. A
                        // newer task registered under the same id is left in place.
                        if (scheduleRunner.getTask(string4) == scheduledTask) {
                            scheduleRunner.removeTask(string4);
                        }
                        SessionSupportResult.get().debug(ScheduleRunner.TAG, ScheduleRunner.class.getSimpleName() + " " + string4 + " executed; reschedule = " + reschedule);
                        ArrayList arrayList = scheduleRunner.listeners;
                        int n = arrayList.size();
                        // Iterates by index over a size read once. Each listener is told the task
                        // key and the reschedule decision.
                        for (int i2 = 0; i2 < n; ++i2) {
                            ExecutionListener executionListener = (ExecutionListener)arrayList.get(i2);
                            executionListener.onExecuted(taskKey, reschedule);
                        }
                    }
                    break;
                }
                case 23: {
                    ConditionCheck conditionCheck = (ConditionCheck)this.target;
                    Handler handler = (Handler)this.first;
                    MethodResult methodResult = (MethodResult)this.second;
                    try {
                        // compute runs on the current thread. Its outcome is posted through
                        // handler instead of being delivered to methodResult directly.
                        Object object2 = conditionCheck.compute();
                        // Tag 18 carries the computed value, tag 19 a ComputeException and tag 20
                        // any other exception. TaggedRunnable decides what each tag does with
                        // methodResult.
                        handler.post(new TaggedRunnable(methodResult, 18, object2));
                    }
                    catch (ComputeException e) {
                        handler.post(new TaggedRunnable(methodResult, 19, e));
                    }
                    catch (Exception e) {
                        handler.post(new TaggedRunnable(methodResult, 20, e));
                    }
                    break;
                }
                case 22: {
                    Context context = (Context)this.target;
                    Handler handler = (Handler)this.first;
                    MethodResult methodResult = (MethodResult)this.second;
                    context.getClass();
                    // The empty list is what gets posted when the permission is denied or the
                    // query throws SecurityException.
                    Object object = EmptyList.INSTANCE;
                    if (context.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                        LinkedHashMap<Long, ContactEntry> contacts = new LinkedHashMap<Long, ContactEntry>();
                        // Columns are read by position: 0 contact id, 1 display name, 2 mime type,
                        // 3 data value.
                        String[] projection = new String[]{"contact_id", "display_name", "mimetype", "data1"};
                        String[] selectionArgs = new String[]{"vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"};
                        boolean loaded = false;
                        try {
                            // The query returns only phone and email rows, sorted by localized
                            // display name, so contacts enter the LinkedHashMap in that order.
                            Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, "mimetype IN (?, ?)", selectionArgs, "display_name COLLATE LOCALIZED ASC");
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        long contactId = cursor.getLong(0);
                                        String raw = cursor.getString(3);
                                        // The value is trimmed and passed to StringUtils.truncate
                                        // with a limit of 320. A null or empty result skips the
                                        // row, so it can never create a contact.
                                        String value = raw != null ? StringUtils.trim(raw).toString() : null;
                                        if (value == null) {
                                            value = "";
                                        }
                                        value = StringUtils.truncate(320, value);
                                        if (value.length() == 0) continue;
                                        ContactEntry contactEntry = contacts.get(contactId);
                                        if (contactEntry == null) {
                                            // caps the number of contacts read
                                            if (contacts.size() >= 5000) continue;
                                            String rawName = cursor.getString(1);
                                            String name = rawName != null ? StringUtils.trim(rawName).toString() : null;
                                            if (name == null) {
                                                name = "";
                                            }
                                            name = StringUtils.truncate(320, name);
                                            contactEntry = new ContactEntry(name, new LinkedHashSet<String>(), new LinkedHashSet<String>());
                                            contacts.put(contactId, contactEntry);
                                        }
                                        AbstractCollection values;
                                        // Any row whose mime type isn't the phone type goes to
                                        // emails, which is safe to assume only because the query
                                        // selects just the two types.
                                        if (StringUtils.areEqual(cursor.getString(2), "vnd.android.cursor.item/phone_v2")) {
                                            values = (LinkedHashSet)contactEntry.phones;
                                        } else {
                                            values = (LinkedHashSet)contactEntry.emails;
                                        }
                                        // Each contact keeps at most 8 phones and 8 emails. The
                                        // LinkedHashSet ignores repeated values and keeps
                                        // first-seen order.
                                        if (values.size() < 8) {
                                            values.add(value);
                                        }
                                    }
                                }
                                catch (Throwable throwable) {
                                    // On any failure the cursor and the failure go to
                                    // CloseUtils.closeSuppressed, then the failure is rethrown out
                                    // of run().
                                    CloseUtils.closeSuppressed(cursor, throwable);
                                    throw throwable;
                                }
                                // Closed on the normal path once every row has been read.
                                cursor.close();
                            }
                            // Also set when the query returned a null cursor. That case posts a
                            // new empty ArrayList rather than the shared empty list.
                            loaded = true;
                        }
                        catch (SecurityException securityException) {
                            // the empty list is posted
                        }
                        if (loaded) {
                            Iterable iterable = contacts.values();
                            iterable.getClass();
                            int n = IterableUtils.sizeOr(iterable, 10);
                            ArrayList arrayList = new ArrayList(n);
                            object = arrayList;
                            Iterator iterator = iterable.iterator();
                            while (iterator.hasNext()) {
                                // Each contact becomes a map with three entries in fixed order:
                                // name, phones list and emails list.
                                MessageEntry[] messageEntryArray = new MessageEntry[3];
                                ContactEntry contactEntry = (ContactEntry)iterator.next();
                                String name = (String)contactEntry.name;
                                LinkedHashSet phones = (LinkedHashSet)contactEntry.phones;
                                LinkedHashSet emails = (LinkedHashSet)contactEntry.emails;
                                messageEntryArray[0] = new MessageEntry("name", name);
                                List phoneList = CollectionUtils.toList(phones);
                                messageEntryArray[1] = new MessageEntry("phones", phoneList);
                                List emailList = CollectionUtils.toList(emails);
                                messageEntryArray[2] = new MessageEntry("emails", emailList);
                                arrayList.add(MapUtils.mapOf(messageEntryArray));
                            }
                        }
                    }
                    // Tag 17 posts either the shared empty list or the built list of maps, on
                    // handler's thread.
                    handler.post(new TaggedRunnable(methodResult, 17, object));
                    break;
                }
                case 21: {
                    JavaAudioDeviceModule javaAudioDeviceModule = (JavaAudioDeviceModule)this.target;
                    Handler handler = ((AudioRequest)this.first).handler;
                    MethodResult methodResult = (MethodResult)this.second;
                    try {
                        // On success, ResultRunnable with tag 0 is posted. Any throwable from
                        // stopping is posted instead with tag 15 through the same handler.
                        javaAudioDeviceModule.requestStopRecording();
                        handler.post(new ResultRunnable(methodResult, 0));
                    }
                    catch (Throwable throwable) {
                        handler.post(new TaggedRunnable(methodResult, 15, throwable));
                    }
                    break;
                }
                case 20: {
                    AudioSessionHolder audioSessionHolder = (AudioSessionHolder)this.target;
                    SessionTask sessionTask = (SessionTask)this.first;
                    List list = ((SourceConfig)this.second).sources;
                    AudioPlayerBase player = audioSessionHolder.player;
                    // The player is built once and cached on the holder. Later runs reuse it and
                    // ignore the context and session task of those runs.
                    if (player == null) {
                        Context context = audioSessionHolder.context;
                        PlayerState playerState = new PlayerState(1);
                        // From Android 12 (API 31) the player is built with audio focus and
                        // routing helpers that share one Flag and the PlayerState. Older versions
                        // get the legacy player.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            context.getClass();
                            Flag flag = new Flag(false);
                            Object systemService = context.getSystemService("audio");
                            // Throws NullPointerException before the cast if the audio service is
                            // unavailable.
                            systemService.getClass();
                            AudioManager audioManager = (AudioManager)systemService;
                            AudioRouter audioRouter = new AudioRouter(context, flag, audioManager, playerState);
                            Looper mainLooper = Looper.getMainLooper();
                            Handler handler = new Handler(mainLooper);
                            AudioFocusListener audioFocusListener = new AudioFocusListener(audioManager, handler, flag);
                            player = new AudioPlayerHigh(context, playerState, audioFocusListener, flag, list, audioRouter);
                        } else {
                            player = new AudioPlayerLegacy(context, false, playerState, list);
                        }
                        AudioSessionHolder.bind(player, sessionTask);
                        player.setListener(new ActionCallback(6));
                        audioSessionHolder.player = player;
                    }
                    // Once started, later runs return here. A repeat run carrying different
                    // sources therefore leaves the first sources in place.
                    if (audioSessionHolder.started) break;
                    player.start();
                    player.setSources(list);
                    audioSessionHolder.started = true;
                    break;
                }
                case 19:
                    GetUserMediaImpl.a((GetUserMediaImpl)this.target, (Integer)this.first, (Runnable)this.second);
                    break;
                case 18: {
                    ExecutorCallbackHolder executorCallbackHolder = (ExecutorCallbackHolder)this.target;
                    Executor executor = (Executor)this.first;
                    ErrorSink errorSink = (ErrorSink)this.second;
                    Codec codec = executorCallbackHolder.codec;
                    // The error sink is posted to only while the codec state isn't 8. A rejected
                    // post is logged instead of thrown.
                    if (codec.state != 8) {
                        try {
                            Objects.requireNonNull(errorSink);
                            executor.execute(new ErrorSinkRunnable(errorSink, 1));
                        }
                        catch (RejectedExecutionException rejectedExecutionException) {
                            Logger.w(codec.tag, "Unable to post to the supplied executor.", rejectedExecutionException);
                        }
                    }
                    break;
                }
                case 17: {
                    ExecutorMap executorMap = (ExecutorMap)this.target;
                    StateObserver stateObserver = (StateObserver)this.first;
                    Executor executor = (Executor)this.second;
                    Map map = executorMap.listeners;
                    stateObserver.getClass();
                    executor.getClass();
                    // Registers the observer with its executor; registering the same observer
                    // again replaces its executor. The current handle is then delivered at once on
                    // that executor.
                    map.put(stateObserver, executor);
                    ObserverHandle handle = executorMap.handle;
                    executor.execute(new TaggedRunnable(stateObserver, 4, handle));
                    break;
                }
                case 16: {
                    Codec codec2 = (Codec)this.target;
                    ArrayList arrayList = (ArrayList)this.first;
                    Runnable runnable = (Runnable)this.second;
                    // In state 8 the codec calls are skipped, but runnable still runs and the
                    // state handling below still applies.
                    if (codec2.state != 8) {
                        if (!arrayList.isEmpty()) {
                            Logger.d(codec2.tag, "encoded data and input buffers are returned");
                        }
                        // The codec is kept rather than stopped only for persistent-surface input
                        // with no stop requested and without the crash quirk. It is then stopped
                        // if stopOnly is set and flushed otherwise, and pendingFlush is marked.
                        // Every other case stops it.
                        if (codec2.inputSource instanceof PersistentSurfaceSource && !codec2.stopRequested && StartupConfig.provider.find(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                            if (codec2.stopOnly) {
                                Logger.d(codec2.tag, "mMediaCodec.stop()");
                                codec2.mediaCodec.stop();
                            } else {
                                Logger.d(codec2.tag, "mMediaCodec.flush()");
                                codec2.mediaCodec.flush();
                            }
                            codec2.pendingFlush = true;
                        } else {
                            Logger.d(codec2.tag, "mMediaCodec.stop()");
                            codec2.mediaCodec.stop();
                        }
                    }
                    runnable.run();
                    // The state read after runnable decides what follows. State 7 releases the
                    // codec. Otherwise buffers are released unless a flush is pending, and the
                    // state becomes 1. For example, state 5 then restarts, and state 6 restarts
                    // and starts.
                    int n = codec2.state;
                    if (n == 7) {
                        codec2.release();
                        break;
                    }
                    if (!codec2.pendingFlush) {
                        codec2.releaseBuffers();
                    }
                    codec2.setState(1);
                    if (n != 5 && n != 6) break;
                    codec2.restart();
                    if (n != 6) break;
                    codec2.start();
                    break;
                }
                case 15: {
                    ErrorSink errorSink = (ErrorSink)this.first;
                    String string8 = (String)this.second;
                    Throwable throwable = (Throwable)this.target;
                    // The constructor for this kind stored the sink in first, the message in
                    // second and the cause in target. They are combined into one WrappedError for
                    // the sink.
                    WrappedError wrappedError = new WrappedError(string8, throwable);
                    errorSink.dispatch(wrappedError);
                    break;
                }
                case 14:
                    EglRenderer.b((EglRenderer)this.target, (CountDownLatch)this.first, (EglRenderer.RenderListener)this.second);
                    break;
                case 13:
                    EglRenderer.f((EglRenderer)this.target, (CountDownLatch)this.first, (EglRenderer.FrameListener)this.second);
                    break;
                case 12: {
                    SecondarySessionOwner secondarySessionOwner = (SecondarySessionOwner)this.target;
                    final Runnable runnable = (Runnable)this.first;
                    final Runnable runnable2 = (Runnable)this.second;
                    // Exactly one of the two runnables runs, chosen by isActive at run time rather
                    // than when the task was built.
                    if (secondarySessionOwner.isActive) {
                        runnable.run();
                        break;
                    }
                    runnable2.run();
                    break;
                }
                case 11: {
                    SecondarySessionOwner secondarySessionOwner = (SecondarySessionOwner)this.target;
                    SurfaceProvider surfaceProvider = (SurfaceProvider)this.first;
                    FutureHolder futureHolder = (FutureHolder)this.second;
                    try {
                        // The future completes with null on success. A RuntimeException from
                        // release fails it instead, while other throwables leave through run()'s
                        // rethrow and the future stays unsettled.
                        secondarySessionOwner.session.release(surfaceProvider);
                        futureHolder.complete(null);
                    }
                    catch (RuntimeException runtimeException) {
                        futureHolder.fail(runtimeException);
                    }
                    break;
                }
                case 10: {
                    SessionOwner sessionOwner = (SessionOwner)this.target;
                    final Runnable runnable = (Runnable)this.first;
                    final Runnable runnable3 = (Runnable)this.second;
                    if (sessionOwner.isActive) {
                        runnable.run();
                        break;
                    }
                    runnable3.run();
                    break;
                }
                case 9: {
                    SessionOwner sessionOwner = (SessionOwner)this.target;
                    SurfaceProvider provider = (SurfaceProvider)this.first;
                    FutureHolder futureHolder = (FutureHolder)this.second;
                    try {
                        // Same release-and-settle step as kind 11, done against a SessionOwner.
                        sessionOwner.session.release(provider);
                        futureHolder.complete(null);
                    }
                    catch (RuntimeException runtimeException) {
                        futureHolder.fail(runtimeException);
                    }
                    break;
                }
                case 8: {
                    ViewGroup viewGroup = (ViewGroup)this.target;
                    View view = (View)this.first;
                    TransitionHolder transitionHolder = (TransitionHolder)this.second;
                    viewGroup.getClass();
                    // The view's transition is ended before the runner is notified, so
                    // onTransitionEnd sees it already finished.
                    viewGroup.endViewTransition(view);
                    ((TransitionRunner)transitionHolder.owner.host).onTransitionEnd(transitionHolder);
                    break;
                }
                case 7:
                    QuadavikNotifyService.onWorkerFinished((QuadavikNotifyService)this.target, (Thread)this.first, (PollOutcome)this.second);
                    break;
                case 6: {
                    ConditionCheck conditionCheck = (ConditionCheck)this.target;
                    FileChooser fileChooser = (FileChooser)this.first;
                    MethodResult result = (MethodResult)this.second;
                    // Three holders record the outcome: the value on success, an error code on
                    // failure, and an exception class name only for the generic failure.
                    Holder holder = new Holder(0);
                    Holder holder2 = new Holder(0);
                    Holder holder3 = new Holder(0);
                    try {
                        holder.value = conditionCheck.compute();
                    }
                    catch (ImageSizeException imageSizeException) {
                        holder2.value = imageSizeException.code;
                    }
                    catch (FileAccessException fileAccessException) {
                        holder2.value = fileAccessException.code;
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        // OutOfMemoryError is caught even though it is an Error, and is mapped to
                        // the image_too_large code.
                        holder2.value = "image_too_large";
                    }
                    catch (Exception exception) {
                        holder2.value = "file_error";
                        holder3.value = exception.getClass().getSimpleName();
                    }
                    // The reply with tag 4 gets all three holders, whichever of them were filled.
                    fileChooser.handler.post(new ReplyFetchTask(holder2, result, holder, holder3, 4));
                    break;
                }
                case 5: {
                    ArrayList arrayList = (ArrayList)this.target;
                    Callback callback = (Callback)this.first;
                    String string9 = (String)this.second;
                    try {
                        int n = arrayList.size();
                        CameraInfo found = null;
                        // Linear search for the first camera whose id equals string9. No match, or
                        // a null callback target, means nothing is scheduled.
                        for (int i3 = 0; i3 < n; ++i3) {
                            CameraInfo cameraInfo = (CameraInfo)arrayList.get(i3);
                            if (StringUtils.areEqual(cameraInfo.getId(), string9)) {
                                found = cameraInfo;
                                break;
                            }
                        }
                        if (found != null) {
                            CallbackTarget callbackTarget = found.getCallbackTarget();
                            if (callbackTarget != null) {
                                callbackTarget.schedule(callback);
                            }
                        }
                    }
                    catch (IllegalArgumentException illegalArgumentException) {
                        // ignored
                    }
                    break;
                }
                case 4: {
                    ChannelHost channelHost = (ChannelHost)this.target;
                    Channel channel = (Channel)this.first;
                    DetachTarget detachTarget = (DetachTarget)this.second;
                    // The channel is unwrapped before detaching. Kind 3 mirrors this step with
                    // attach.
                    channelHost.detach(ChannelUtils.unwrap(channel), detachTarget);
                    break;
                }
                case 3: {
                    ChannelHost channelHost = (ChannelHost)this.target;
                    Channel channel = (Channel)this.first;
                    AttachTarget attachTarget = (AttachTarget)this.second;
                    channelHost.attach(ChannelUtils.unwrap(channel), attachTarget);
                    break;
                }
                case 2: {
                    AudioStreamHolder audioStreamHolder = (AudioStreamHolder)this.target;
                    AudioStreamCallback audioStreamCallback = (AudioStreamCallback)this.first;
                    AudioStreamConfig audioStreamConfig = (AudioStreamConfig)this.second;
                    AudioStream audioStream = audioStreamHolder.stream;
                    // Refused once the stream reports started. The stream is then started before
                    // the callback and config are stored.
                    Preconditions.check("AudioStream can not be started when setCallback.", !audioStream.started.get());
                    audioStream.start();
                    audioStream.errorHandler = audioStreamCallback;
                    audioStream.executor = audioStreamConfig;
                    // Route callbacks are handled only on Android 10 (API 29) and later. Below
                    // that, this case ends after storing the fields.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) break;
                    AudioRouteCallback routeCallback = audioStream.routeCallback;
                    // An earlier registration is removed first. The existing callback object is
                    // reused rather than recreated and registered again with the config.
                    if (routeCallback != null) {
                        AudioHelper.unregister(audioStream.audioManager, routeCallback);
                    }
                    if (audioStream.routeCallback == null) {
                        audioStream.routeCallback = new AudioRouteCallback(audioStream);
                    }
                    AudioHelper.register(audioStream.audioManager, audioStreamConfig, audioStream.routeCallback);
                    break;
                }
                case 1: {
                    AudioRecordHolder audioRecordHolder = (AudioRecordHolder)this.target;
                    Executor executor = (Executor)this.first;
                    AudioCallback audioCallback = (AudioCallback)this.second;
                    int n = StateUtils.stateOf(audioRecordHolder.state);
                    // Only state 0 takes the executor and callback. States 1 and 2 log a warning
                    // and keep the earlier ones, and any other state is ignored without a message.
                    if (n == 0) {
                        audioRecordHolder.executor = executor;
                        audioRecordHolder.callback = audioCallback;
                        break;
                    }
                    if (n != 1 && n != 2) break;
                    FormatErrorLogger.warn("The audio recording callback must be registered before the audio source is started.");
                    break;
                }
                case 0: {
                    Throwable throwable = (Throwable)this.target;
                    ListResultHandler listResultHandler = (ListResultHandler)this.first;
                    List list = (List)this.second;
                    // A non-null throwable takes priority: onError is called and the list is never
                    // delivered, even when one was supplied.
                    if (throwable != null) {
                        listResultHandler.listener.onError(throwable);
                        break;
                    }
                    listResultHandler.listener.onSuccess(list);
                }
            }
        }
        catch (Throwable throwable) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping it in
            // another exception.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The caller chooses the kind. The host goes to target, the channel to first and the extra
     * argument to second.
     */
    public DispatchRunnable(ChannelHost channelHost, ChannelUtils channelUtils, Channel channel, Object argument, int kind) {
        this.kind = kind;
        this.target = channelHost;
        this.first = channel;
        this.second = argument;
    }

    /**
     * Fixes kind 11, the release-and-settle task for a SecondarySessionOwner.
     */
    public DispatchRunnable(SecondarySessionOwner owner, SurfaceProvider provider, FutureHolder result) {
        this.kind = 11;
        this.target = owner;
        this.first = provider;
        this.second = result;
    }

    /**
     * Fixes kind 15. The slots are filled the way case 15 reads them: throwable in target, sink in
     * first, message in second.
     */
    public DispatchRunnable(ErrorSink errorSink, int marker, String message, Throwable throwable) {
        this.kind = 15;
        this.first = errorSink;
        this.second = message;
        this.target = throwable;
    }

    /**
     * General form. The caller must supply operands whose types match the casts in the chosen
     * kind's case.
     */
    public DispatchRunnable(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept this throw without a throws clause for
        // checked types. The declared return type only lets callers write throw in front of the
        // call.
        throw (T) thrown;
    }
}
