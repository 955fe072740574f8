/*
 * Adapts an RTC SDK proxy, obtained as a shared engine from EngineRegistry, to the RtcEngineApi
 * interface, and relays the SDK's callbacks to an RtcEngineCallbacks listener. The constructor
 * gets the engine, reports preload metrics, installs a broadcaster that fans callbacks out to the
 * inner handler and an optional configured one, takes a registry reference, and pushes initial
 * settings. joinChannel stores the room id that later calls and callbacks use. startLinkMic builds
 * a local VideoPlayer and applies an audio/video bitmask, and stopLinkMic mutes both and drops the
 * player. Most control methods do nothing while sdkProxy is null, and they log through
 * RtcApiLogger.
 */
package com.edu.classroom.rtc.manager.engine.oner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.engine.ProxyEngineHandler;
import com.edu.classroom.base.engine.WrappedEngine;
import com.edu.classroom.base.monitor.MonitorReporter;
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger;
import com.edu.classroom.base.settings.CoreSettingsManager;
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines;
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy;
import com.edu.classroom.compat.bytertc.ClientRoleOptions;
import com.edu.classroom.compat.bytertc.ClientRoleSettings;
import com.edu.classroom.compat.bytertc.SagitVideoCanvas;
import com.edu.classroom.player.PlayerCallback;
import com.edu.classroom.player.PlayerManager;
import com.edu.classroom.player.VideoPlayer;
import com.edu.classroom.rtc.api.ClassroomOnerStrategy;
import com.edu.classroom.rtc.api.EngineRegistry;
import com.edu.classroom.rtc.api.LogExtras;
import com.edu.classroom.rtc.api.RoomHandler;
import com.edu.classroom.rtc.api.RtcApiLogger;
import com.edu.classroom.rtc.api.RtcCallback;
import com.edu.classroom.rtc.api.RtcEngineCalls;
import com.edu.classroom.rtc.api.RtcSessionTracker;
import com.edu.classroom.rtc.api.UserStream;
import com.edu.classroom.rtc.api.core.RtcEngineApi;
import com.edu.classroom.rtc.api.entity.ClientRole;
import com.edu.classroom.rtc.manager.RtcEnumMapper;
import com.edu.classroom.rtc.manager.engine.RtcEngineBroadcaster;
import com.edu.classroom.rtc.manager.engine.RtcEngineCallbacks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONObject;

public class ClassroomRtcEngine implements PlayerCallback, RtcEngineApi {
    private Context context;
    private String roomId;
    /**
     * Session tracker that is fed join begin and success, link-mic sessions, first local frames,
     * and target bits (1 for audio, 2 for video) from the mute methods.
     */
    private RtcSessionTracker stateTracker = new RtcSessionTracker();
    private Handler mainHandler;
    /**
     * Local VideoPlayer, created lazily by ensureStreamController during startLinkMic and set back
     * to null by stopLinkMic; the methods that use it skip their player work while it is null.
     */
    private VideoPlayer streamController;
    private RtcEngineCallbacks listener;
    /**
     * Assigned once in the constructor from the wrapped engine; most methods test it for null
     * before calling it.
     */
    private IOnerSDKProxy sdkProxy;
    private String appId;
    /**
     * Holds the value returned by the account's user id provider at construction time.
     */
    private String settingsValue;
    /**
     * Both fallback options start disabled. They change only through setPullFallbackStrategy and
     * setPushFallbackStrategy, and both are stamped into every JSON message that onJsonMessage
     * logs.
     */
    private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
    private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallback = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;
    /**
     * startLinkMic sets this to true and resets both timestamps below to 0.
     */
    private boolean joined = false;
    private long lastJoinTime = 0;
    private long lastLeaveTime = 0;
    private ProxyEngineHandler engineWrapper;
    private int minRetryDelayMs = 100;
    private int maxRetryDelayMs = 10000;
    /**
     * Written by setEffectEnabled; the local player is muted whenever this is false.
     */
    private boolean localAudioEnabled = true;
    /**
     * getRemoteStreams returns this same map object, so callers share it rather than getting a
     * snapshot.
     */
    private Map<String, UserStream> remoteStreams = new HashMap<>();
    /**
     * Read from core RTC settings in the constructor; it decides which proxy call muteLocalAudio
     * makes.
     */
    private boolean useLocalMuteApi = true;
    /**
     * Starts as true and changes only in switchCamera; the constructor argument of the same name
     * picks the initial client role and does not set this field.
     */
    private Boolean cameraFront = true;

    /**
     * Returns null until joinChannel has stored a room id.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public String getRoomId() {
        return this.roomId;
    }

    /**
     * SDK callback handler that the constructor registers through an RtcEngineBroadcaster. Each
     * override forwards to the listener only when it is non-null, and some also update
     * stateTracker or monitoring whether or not a listener exists. The onError and
     * onNetworkQuality overrides drop their input.
     */
    private IClassroomOnerEngineHandler engineHandler = new IClassroomOnerEngineHandler() {
        @Override
        public void onError(int i) {
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        }

        // Passes the stats array and its count straight to listener.sendMediaBatch.
        @Override
        public void onRemoteUserStats(RemoteUserStats[] stats, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.sendMediaBatch(stats, i);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setVideoListener(localVideoStats);
            }
        }

        // Forwards the code to listener.setAudioVolume, then marks the first local audio on the
        // tracker even when there is no listener.
        @Override
        public void onKicked(int code) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setAudioVolume(code);
            }
            ClassroomRtcEngine.this.stateTracker.onFirstLocalAudio();
        }

        // Builds a TextureView with the engine's context, binds it to the stream through
        // setRemoteView under the current roomId, and only then hands the view to the listener.
        // Does nothing, including no listener call, while sdkProxy is null.
        private void onRemoteStreamReady(String streamId, int i) {
            if (ClassroomRtcEngine.this.sdkProxy != null) {
                TextureView view = new TextureView(context);
                ClassroomRtcEngine.this.setRemoteView(sdkProxy, view, streamId);
                if (ClassroomRtcEngine.this.listener != null) {
                    ClassroomRtcEngine.this.listener.setRemoteView(roomId, streamId, view, i);
                }
            }
        }

        @Override // com.edu.classroom.compat.IClassroomOnerEngineHandler
        public void onRemoteVideoStats(String str, RemoteVideoStats remoteVideoStats) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setRemoteVideoStats(ClassroomRtcEngine.this.roomId, remoteVideoStats);
            }
        }

        // Only the second string and the last int are used. The listener's isStreamActive check
        // runs on the callback thread, and view creation is deferred to mainHandler. If the
        // listener is null, nothing is posted.
        @Override // com.edu.classroom.compat.IClassroomOnerEngineHandler
        public void onPublishResult(String str, String str2, int i, int i2, int i3, int i4) {
            if (ClassroomRtcEngine.this.listener == null) {
                return;
            }
            if (ClassroomRtcEngine.this.listener.isStreamActive(str2)) {
                // the remote view has to be created on the main thread
                ClassroomRtcEngine.this.mainHandler.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        onRemoteStreamReady(str2, i4);
                    }
                });
            }
        }

        // Enriches the SDK's payload with fixed role and version tags, the app's host id, channel
        // and version, and the two current fallback options, then logs it under the event name s.
        // A null payload is ignored. Any exception from the config lookups or the puts is
        // swallowed, so that message is simply not logged.
        @Override // com.edu.classroom.compat.IClassroomOnerEngineHandler
        public void onJsonMessage(String s, JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            try {
                jsonObject.put("ex_app_role", "student");
                jsonObject.put("ex_host_id", ClassroomConfig2.getInstance().getAppProperty().getHostId());
                jsonObject.put("ex_channel", ClassroomConfig2.getInstance().getAppProperty().getChannel());
                jsonObject.put("ex_sdk_version", "6.9.0.1");
                jsonObject.put("ex_app_version", ClassroomConfig2.getInstance().getAppProperty().getAppVersion());
                jsonObject.put("ex_send_fallback_option", publishFallback);
                jsonObject.put("ex_pull_fallback_option", subscribeFallback);
                SdkMonitorLogger.instance.logEvent(s, jsonObject);
            } catch (Exception unused) {
            }
        }

        // Relays the two strings and the int unchanged to listener.pauseRemoteStream.
        @Override
        public void onUserOffline(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.pauseRemoteStream(s, s1, i);
            }
        }

        // After the listener is told, the tracker records join success for the first string with
        // code 0. This happens even when there is no listener.
        @Override
        public void onRemoteTrackState(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.stopStream(s, s1, i);
            }
            ClassroomRtcEngine.this.stateTracker.reportJoinChannelSuccess(s, 0);
        }

        // Reports using the engine's stored roomId in place of the callback's first string.
        @Override
        public void onLocalTrackState(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.resumeRemoteStream(ClassroomRtcEngine.this.roomId, s1, i);
            }
        }

        // Like onLocalTrackState, this substitutes the stored roomId for the first string.
        @Override
        public void onLocalTrackFailed(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setRemoteStreamQuality(ClassroomRtcEngine.this.roomId, s1, i);
            }
        }

        @Override
        public void onRemoteTrackRecovered(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setAudioProfile(i);
            }
        }

        @Override
        public void onTrackAdded(String s, String s1, int i) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setChannelProfile(i);
            }
        }

        // The launch-time metric is reported with i before the listener is checked, so it is
        // recorded even without a listener.
        @Override // com.edu.classroom.compat.IClassroomOnerEngineHandler
        public void onUserEvent(String s, String s1, int i) {
            MonitorReporter.reportLaunchTime("first_audio_frame", i);
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.startStream(ClassroomRtcEngine.this.roomId, s1, i);
            }
        }

        // Forwards the stats object under the stored roomId; both incoming strings are ignored.
        @Override
        public void onRoomUserStats(String s, String s1, RtcStats rtcStats) {
            if (ClassroomRtcEngine.this.listener != null) {
                ClassroomRtcEngine.this.listener.setRemoteStateListener(ClassroomRtcEngine.this.roomId, rtcStats);
            }
        }
    };

    /**
     * The order of steps matters here. The engine is obtained and the broadcaster installed before
     * any SDK setting is pushed, so callbacks those settings trigger reach engineHandler.
     * acquireEngine takes the registry reference that destroy later releases. roomId is still null
     * at this point, since only joinChannel sets it, so the initial setClientRole passes a null
     * room id.
     */
    public ClassroomRtcEngine(Context context, boolean triggerPreload, String appId, String roomId, RtcEngineCallbacks listener, Boolean cameraFront) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.appId = appId;
        boolean useLocalMuteApi = CoreSettingsManager.INSTANCE.getClassroomCoreSettings().rtcSettings().isLocalMuteApiEnabled();
        this.useLocalMuteApi = useLocalMuteApi;
        ClassroomConfig2 classroomConfig2 = ClassroomConfig2.getInstance();
        this.settingsValue = classroomConfig2.getAccountInfo().getUserIdProvider().invoke();
        // The third argument is the negation of the network config's enabled flag: true ^ x equals
        // !x.
        WrappedEngine wrappedEngine = EngineRegistry.obtainEngine(context, appId, true ^ classroomConfig2.getNetworkConfig().isEnabled(), false);
        reportPreload(triggerPreload, wrappedEngine);
        this.engineWrapper = wrappedEngine.proxyEngineHandler;
        this.sdkProxy = wrappedEngine.engine;
        RtcEngineBroadcaster rtcEngineBroadcaster = new RtcEngineBroadcaster();
        rtcEngineBroadcaster.getHandlers().add(this.engineHandler);
        // The optional handler from the business config is added after engineHandler, so the
        // broadcaster holds one or two handlers.
        IClassroomOnerEngineHandler extraHandler = ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().getEngineHandler();
        if (extraHandler != null) {
            rtcEngineBroadcaster.getHandlers().add(extraHandler);
        }
        this.engineWrapper.setEngineHandler(rtcEngineBroadcaster);
        EngineRegistry.acquireEngine();
        // Builds a JSON parameter string. It always has two entries in its array, appends the
        // hardware-encoding entry only when hardware encoding is disabled, and appends the
        // hardware-decoding entry only when decoding is enabled. For example, with encoding on and
        // decoding off, only the two base entries appear before the closing "] }".
        StringBuilder sb = new StringBuilder();
        sb.append("{\"agora\": [{\"rtc.min_playout_delay\": 50}, {\"che.audio.specify.codec\": \"OPUSFB\"}");
        sb.append(ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().isHardwareEncodingEnabled() ? "" : ",{\"che.hardware_encoding\": 0}");
        sb.append(ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().isHardwareDecodingEnabled() ? ",{\"che.hardware_decoding\": 1}" : "");
        sb.append("] }");
        this.sdkProxy.getRemoteStreamState(sb.toString());
        this.sdkProxy.setMediaOptions(true, true, true, true);
        // A true cameraFront argument starts the user as a broadcaster; false starts the user as a
        // silent audience member.
        this.sdkProxy.setClientRole(this.roomId, cameraFront.booleanValue() ? ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER : ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
        this.sdkProxy.setMirrorMode(ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE);
        this.sdkProxy.setMicEnabled(true);
        this.sdkProxy.setRemoteAudioEnabled(false);
        this.sdkProxy.setScreenSharing(false);
        // Initial encoder setup is 320x240 at 15 fps with bitrate 200. The null strategy makes
        // setVideoEncoderConfig choose between maintain-framerate and maintain-quality from the
        // business config.
        Pair<Integer, Integer> videoConfig = new Pair<>(320, 240);
        setVideoEncoderConfig(videoConfig.getFirst().intValue(), videoConfig.getSecond().intValue(), 15, 200, (ClassroomOnerStrategy) null);
        // The storage directory's absolute path is passed to setCameraId only when StorageUtils
        // returns a directory.
        File a2 = StorageUtils.getStorageDir(context);
        if (a2 != null) {
            this.sdkProxy.setCameraId(a2.getAbsolutePath());
        }
        this.sdkProxy.setVideoDimensions(300, 3);
        // The report always uses the broadcaster ordinal, whatever role was set above, together
        // with 300 and a resolution string built as "320,240", then 15 and 200.
        RtcApiLogger.INSTANCE.reportStreamConfig(ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(), 300, String.valueOf(videoConfig.getFirst().intValue()) + "," + videoConfig.getSecond().intValue(), 15, 200);
    }

    /**
     * Creates a SagitVideoCanvas for the view and stream id under the current roomId, applies it
     * as the remote video config, then logs that playback of that stream has started.
     */
    private void setRemoteView(IOnerSDKProxy remoteProxy, TextureView view, String streamId) {
        remoteProxy.setRemoteVideoConfig(this.roomId, new SagitVideoCanvas(view, 1, null, streamId));
        RtcApiLogger.INSTANCE.startPlayUser(streamId);
    }

    /**
     * Always reports false without consulting the SDK.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public boolean checkPermissions() {
        return false;
    }

    /**
     * Only the second argument is used; it becomes roomId for every later call and callback. The
     * other three are ignored. When a proxy exists it logs code -1, and any exception from that is
     * printed and reported rather than thrown. The tracker records join begin with code 0, and the
     * method returns true in every case.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public boolean joinChannel(String str, String str2, String str3, String str4) {
        this.roomId = str2;
        try {
            if (this.sdkProxy != null) {
                RtcApiLogger.INSTANCE.onCode(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcApiLogger.INSTANCE.reportException(e.toString());
        }
        this.stateTracker.reportJoinChannelBegin(str2, 0);
        return true;
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setRtcCallback(RtcCallback callback) {
    }

    /**
     * i is a bitmask: bit 2 means video and bit 1 means audio. The tracker session begins before
     * the null check, and the method returns true even without a proxy. republish first promotes
     * the user to broadcaster for roomId. joined is set and both timestamps are zeroed on every
     * call that has a proxy.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public boolean startLinkMic(String streamId, int i, boolean republish) {
        this.stateTracker.beginLinkmicSession(i);
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy == null) {
            return true;
        }
        if (republish) {
            iOnerSDKProxy.setClientRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER);
        }
        // The local view and player are built only when streamController is null, which is the
        // case on the first call and after stopLinkMic. The listener then receives the surface
        // taken back from the player, with 0 as the last argument.
        if (this.streamController == null) {
            TextureView view = new TextureView(this.context);
            ensureStreamController();
            this.streamController.setSurface(view);
            RtcEngineCallbacks rtcEngineCallbacks = this.listener;
            if (rtcEngineCallbacks != null) {
                rtcEngineCallbacks.setLocalView(streamId, this.streamController.getSurface(), 0);
            }
        }
        this.joined = true;
        this.lastJoinTime = 0;
        this.lastLeaveTime = 0;
        // bit 2 enables video, bit 1 enables audio
        boolean z = (i & 2) == 2;
        if (z) {
            this.stateTracker.onFirstLocalVideo();
        }
        // Trace for i = 2: video is unmuted, audio is muted, and startPublish receives (false,
        // true). For i = 3 both are unmuted, and for i = 0 both are muted and no first-video event
        // is recorded.
        muteLocalVideo(!z);
        boolean z2 = (i & 1) == 1;
        muteLocalAudio(!z2);
        RtcApiLogger.INSTANCE.startPublish(!z, !z2);
        return true;
    }

    /**
     * When z is true, the user is demoted to silent audience for str. Both mutes run before
     * streamController is cleared, so muteLocalVideo still reaches the old player. The next
     * startLinkMic then builds a new player and view.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void stopLinkMic(String str, boolean z) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            if (z) {
                iOnerSDKProxy.setClientRole(str, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            }
            muteLocalVideo(true);
            muteLocalAudio(true);
        }
        this.streamController = null;
        PlayerManager.INSTANCE.getSurface();
        RtcApiLogger.INSTANCE.reportStopPublish();
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void switchCamera(Boolean isFront) {
        // The camera flag flips only when a player exists and the requested side differs from the
        // current one. The log line still reports the current flag either way.
        VideoPlayer videoPlayer = this.streamController;
        // Boolean.equals is false for a null isFront, so null flips the flag as well. For example,
        // with cameraFront true and isFront null, the player is stopped and cameraFront becomes
        // false.
        if (videoPlayer != null && !this.cameraFront.equals(isFront)) {
            videoPlayer.stop();
            this.cameraFront = !this.cameraFront.booleanValue();
        }
        RtcApiLogger.INSTANCE.switchCamera(this.cameraFront.booleanValue());
    }

    /**
     * Passes both ids and the flag to the proxy's muteRemoteStream, and logs only when a proxy
     * exists.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteRemoteAudio(String uid, String otherUid, boolean mute) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.muteRemoteStream(uid, otherUid, mute);
            RtcApiLogger.INSTANCE.muteRemoteAudio(uid, otherUid, mute);
        }
    }

    /**
     * Converts the API role to the SDK's enum through RtcEnumMapper before applying it to uid.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setClientRole(String uid, ClientRole clientRole) {
        if (this.sdkProxy != null) {
            ClassroomOnerDefines.ClientRole clientRole2 = RtcEnumMapper.INSTANCE.toOnerClientRole(clientRole);
            this.sdkProxy.setClientRole(uid, clientRole2);
        }
    }

    /**
     * Toggles the proxy's setRemoteAudioEnabled, which the constructor set to false at startup.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void enableSendDualStream(boolean enable) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setRemoteAudioEnabled(enable);
            RtcApiLogger.INSTANCE.enableSendDualStream(enable);
        }
    }

    /**
     * Only logs its arguments; it always returns false and calls nothing on the SDK.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public boolean setRemoteVideoStreamType(String userId, String tracks, int maxPriority) {
        RtcApiLogger.INSTANCE.setRemoteVideoStreamType(userId, tracks, maxPriority);
        return false;
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setRemoteUserPriority(String uid, ClassroomOnerDefines.OnerRemoteUserPriority priority) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setRemoteUserPriority(uid, priority);
        }
    }

    /**
     * Dereferences sdkProxy directly, so it requires the constructor to have set it.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public ClientRoleOptions getEngineInfo() {
        return this.sdkProxy.getEngineInfo();
    }

    /**
     * Returns null when there is no proxy.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public String getSdkVersion() {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            return iOnerSDKProxy.getSdkVersion();
        }
        return null;
    }

    /**
     * Always null; the local view is handed to the listener through setLocalView in startLinkMic.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public TextureView getLocalView() {
        return null;
    }

    /**
     * Creates the player through PlayerManager only when none exists, and registers this engine as
     * its PlayerCallback when one is returned.
     */
    private void ensureStreamController() {
        if (this.streamController == null) {
            this.streamController = PlayerManager.INSTANCE.init(this.context);
            VideoPlayer videoPlayer = this.streamController;
            if (videoPlayer != null) {
                videoPlayer.setCallback(this);
            }
        }
    }

    /**
     * Resets the tracker, releases the registry reference taken in the constructor, then asks the
     * registry to destroy the engine with false. It does not leave the channel itself.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void destroy() {
        this.stateTracker.reset();
        EngineRegistry.releaseEngine();
        EngineRegistry.tryDestroyEngine(false);
        RtcApiLogger.INSTANCE.reportEngineDestroy();
    }

    /**
     * Sends a classroom leave-channel event with the scene and the current appId and roomId. Any
     * JSON or reporting exception is dropped.
     */
    private void reportLeaveChannel() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("scene", "live");
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("appId", this.appId);
            jSONObject2.put("room_id", this.roomId);
            MonitorReporter.reportEvent("classroom", "rtc_engine_leavechannel", null, null, jSONObject, jSONObject2);
        } catch (Exception unused) {
        }
    }

    /**
     * Uses the stored roomId, which is null before joinChannel.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void leaveChannel() {
        leaveChannel(this.roomId);
    }

    /**
     * Returns a fresh default settings object on every call and ignores uid.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public ClientRoleSettings getClientRoleSettings(String uid) {
        return new ClientRoleSettings();
    }

    /**
     * Room handler, preview, pause, resume and release have empty bodies in this engine.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setRoomHandler(RoomHandler roomHandler) {
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void startPreview() {
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void stopPreview() {
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void pause() {
    }

    /**
     * The option argument is ignored; every caller gets the same shared map.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public Map<String, UserStream> getRemoteStreams(String option) {
        return this.remoteStreams;
    }

    /**
     * Also reached indirectly from muteLocalAudio when useLocalMuteApi is false, which passes the
     * negated mute flag.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setAutoPublish(boolean keepLogin) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setAutoPublish(keepLogin);
        }
    }

    /**
     * Without a proxy nothing happens, not even the leave report. With a proxy, the report is sent
     * before setDeviceId(userId).
     */
    public void leaveChannel(String userId) {
        if (this.sdkProxy != null) {
            reportLeaveChannel();
            this.sdkProxy.setDeviceId(userId);
        }
    }

    /**
     * The argument, despite its name, is stored as localAudioEnabled, so true unmutes the player
     * and false mutes it. Without a player the flag is not stored and nothing is logged.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setEffectEnabled(boolean mute) {
        VideoPlayer videoPlayer = this.streamController;
        if (videoPlayer != null) {
            this.localAudioEnabled = mute;
            videoPlayer.setMuted(!localAudioEnabled);
            RtcApiLogger.INSTANCE.setEffectEnabled(mute);
        }
    }

    /**
     * Only 0 and 1 change the option. Any other value keeps the previous one but still reapplies
     * and logs it; for example, 5 after 1 leaves the low-stream option in place. sdkProxy must be
     * non-null here. The option's int value is also copied into LogExtras.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setPushFallbackStrategy(int strategy) {
        if (strategy == 0) {
            this.publishFallback = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;
        } else if (strategy == 1) {
            this.publishFallback = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_VIDEO_STREAM_LOW;
        }
        this.sdkProxy.setPublishFallbackOptions(this.publishFallback);
        RtcApiLogger.INSTANCE.setPushFallbackStrategy(strategy);
        LogExtras.INSTANCE.getClientExtras().setPublishFallback(this.publishFallback.getValue());
    }

    /**
     * Sends the mute flag to the player's setLooping and its negation to the proxy's
     * setNoiseSuppression. Logging and the tracker's video bit 2 update happen even when neither
     * player nor proxy exists.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteLocalVideo(boolean mute) {
        VideoPlayer videoPlayer = this.streamController;
        if (videoPlayer != null) {
            videoPlayer.setLooping(mute);
        }
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setNoiseSuppression(!mute);
        }
        RtcApiLogger.INSTANCE.muteVideo(mute);
        if (mute) {
            this.stateTracker.clearTargetBits(2);
        } else {
            this.stateTracker.addTargetBits(2);
        }
    }

    /**
     * Unlike muteLocalVideo, everything here, including the tracker's audio bit 1, is skipped
     * while sdkProxy is null. useLocalMuteApi selects setVideoEnabled(mute); otherwise
     * setAutoPublish(!mute) is used.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteLocalAudio(boolean mute) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            if (this.useLocalMuteApi) {
                iOnerSDKProxy.setVideoEnabled(mute);
            } else {
                iOnerSDKProxy.setAutoPublish(!mute);
            }
            RtcApiLogger.INSTANCE.muteAudio(mute);
            if (mute) {
                this.stateTracker.clearTargetBits(1);
            } else {
                this.stateTracker.addTargetBits(1);
            }
        }
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setRemoteStreamStrategy(int strategy) {
    }

    /**
     * Values 0, 1 and 2 select disabled, low stream or audio only. Any other value keeps the
     * previous option but still reapplies and logs it. sdkProxy must be non-null here.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setPullFallbackStrategy(int strategy) {
        if (strategy == 0) {
            this.subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
        } else if (strategy == 1) {
            this.subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
        } else if (strategy == 2) {
            this.subscribeFallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY;
        }
        this.sdkProxy.setSubscribeFallbackOptions(this.subscribeFallback);
        RtcApiLogger.INSTANCE.setPullFallbackStrategy(strategy);
        LogExtras.INSTANCE.getClientExtras().setSubscribeFallback(this.subscribeFallback.getValue());
    }

    /**
     * Forwards the flag to the proxy's setScreenSharing, which the constructor set to false.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void enableReceiveDualStream(boolean mute) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setScreenSharing(mute);
            RtcApiLogger.INSTANCE.enableReceiveDualStream(mute);
        }
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteAllRemoteAudio(String uid, boolean mute) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setRemoteAudioMuted(uid, mute);
            RtcApiLogger.INSTANCE.muteAllAudio(uid, mute);
        }
    }

    /**
     * Reports nothing when isPreload is true. Otherwise it sends state 0 with the elapsed time
     * since the engine's createTime if the engine was preloaded, or state 1 with no timing if it
     * was not. Example: createTime 1000 and now 4500 give 3500 for both the interval and
     * cost_time. Exceptions are dropped.
     */
    private void reportPreload(boolean isPreload, WrappedEngine result) {
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            JSONObject jSONObject3 = new JSONObject();
            JSONObject jSONObject4 = new JSONObject();
            jSONObject3.put("sence", "live");
            if (!isPreload) {
                if (result.preload) {
                    jSONObject.put("rtc_engine_preload_state", 0);
                    jSONObject2.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - result.createTime);
                    jSONObject4.put("cost_time", SystemClock.elapsedRealtime() - result.createTime);
                    jSONObject4.put("state", 0);
                } else {
                    jSONObject.put("rtc_engine_preload_state", 1);
                    jSONObject4.put("state", 1);
                }
                MonitorReporter.reportEvent("classroom", "classroom_rtc_preload", jSONObject, jSONObject2, jSONObject3, jSONObject4);
            }
        } catch (Exception unused) {
        }
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteAllRemoteVideo(String uid, boolean mute) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setRemoteVideoMuted(uid, mute);
            RtcApiLogger.INSTANCE.muteAllVideo(uid, mute);
        }
    }

    /**
     * Pass-through to the proxy; the constructor calls the proxy with 300 and 3.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setVideoDimensions(int minimumBitrate, int maximumBitrate) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setVideoDimensions(minimumBitrate, maximumBitrate);
        }
    }

    /**
     * Maps to the proxy's subscribeStream with the same three arguments in order.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void muteRemoteVideo(String userId, String name, boolean disabled) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.subscribeStream(userId, name, disabled);
            RtcApiLogger.INSTANCE.muteRemoteVideo(userId, name, disabled);
        }
    }

    /**
     * Applies the four values to the proxy's setVideoConfig and reports them as low-resolution
     * parameters. Nothing is done or logged without a proxy.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setLowVideoConfig(int width, int height, int frameRate, int bitrate) {
        IOnerSDKProxy iOnerSDKProxy = this.sdkProxy;
        if (iOnerSDKProxy != null) {
            iOnerSDKProxy.setVideoConfig(width, height, frameRate, bitrate);
            RtcApiLogger.INSTANCE.reportLowResolutionParams(new RtcEngineCalls(width, height, frameRate, bitrate));
        }
    }

    /**
     * A null strategy defers to the business config: maintain framerate when that flag is set,
     * maintain quality otherwise. A non-null strategy is mapped through RtcEnumMapper. Without a
     * proxy nothing is applied or logged.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void setVideoEncoderConfig(int width, int height, int frameRate, int bitrate, ClassroomOnerStrategy strategy) {
        ClassroomOnerResolutionStrategy classroomOnerResolutionStrategy;
        if (this.sdkProxy != null) {
            if (strategy == null) {
                if (ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().isMaintainFramerate()) {
                    classroomOnerResolutionStrategy = ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE;
                } else {
                    classroomOnerResolutionStrategy = ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY;
                }
            } else {
                classroomOnerResolutionStrategy = RtcEnumMapper.INSTANCE.toResolutionStrategy(strategy);
            }
            this.sdkProxy.setVideoEncoderConfig(width, height, frameRate, bitrate, classroomOnerResolutionStrategy);
            RtcApiLogger.INSTANCE.reportResolutionParams(new RtcEngineCalls(width, height, frameRate, bitrate));
        }
    }

    /**
     * Always false; it does not read the joined field.
     */
    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public boolean isJoined() {
        return false;
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void resume() {
    }

    @Override // com.edu.classroom.rtc.api.core.RtcEngineApi
    public void release() {
    }
}
