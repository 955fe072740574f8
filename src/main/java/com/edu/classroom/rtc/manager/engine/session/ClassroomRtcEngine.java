/*
 * Wraps an RTC SDK proxy obtained from EngineRegistry behind the RtcEngineApi interface and routes
 * SDK events back out through an RtcEngineCallbacks instance. The constructor obtains the shared
 * engine, installs a broadcaster carrying the inner engineHandler, joins with the user id and
 * pushes a fixed starting configuration. joinChannel then records the room id that later calls
 * such as leaveRoom, setClientRole and setLocalView read from shared state. Most public methods
 * forward to sdkProxy only when it is non-null and log the action through RtcApiLogger. Remote
 * video views are built on the main looper.
 */
package com.edu.classroom.rtc.manager.engine.session;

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
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines;
import com.edu.classroom.compat.bytertc.ClientRoleOptions;
import com.edu.classroom.compat.bytertc.ClientRoleSettings;
import com.edu.classroom.compat.bytertc.SagitVideoCanvas;
import com.edu.classroom.player.PlayerCallback;
import com.edu.classroom.player.VideoPlayer;
import com.edu.classroom.rtc.api.ClassroomOnerStrategy;
import com.edu.classroom.rtc.api.EngineRegistry;
import com.edu.classroom.rtc.api.RtcApiLogger;
import com.edu.classroom.rtc.api.RtcCallback;
import com.edu.classroom.rtc.api.RtcEngineCalls;
import com.edu.classroom.rtc.api.RtcSessionTracker;
import com.edu.classroom.rtc.api.RoomHandler;
import com.edu.classroom.rtc.api.UserStream;
import com.edu.classroom.rtc.api.engine.RtcEngineApi;
import com.edu.classroom.rtc.api.entity.ClientRole;
import com.edu.classroom.rtc.manager.RtcEnumMapper;
import com.edu.classroom.rtc.manager.engine.RtcEngineBroadcaster;
import com.edu.classroom.rtc.manager.engine.RtcEngineCallbacks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * 课堂RTC引擎实现类
 * 封装 RTC SDK 代理，提供统一的音视频接口
 */
public class ClassroomRtcEngine implements PlayerCallback, RtcEngineApi {

    /**
     * Set by joinChannel and null until then; several event handlers and SDK calls pass this value
     * instead of the stream argument they receive.
     */
    private String roomId;
    /**
     * Released and cleared by stopPublish; enableLocalAudio acts only while it is non-null.
     */
    private VideoPlayer streamController;
    private RtcSessionTracker streamMonitor = new RtcSessionTracker();
    /**
     * Updated by enableReceiveDualStream and attached to every monitor event in onJsonMessage.
     */
    private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallbackOptions = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
    /**
     * Keeps its initial disabled value in this class and is attached to every monitor event as the
     * send fallback option.
     */
    private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallbackOptions = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;
    private boolean initialized = false;
    private long lastStartTime = 0L;
    private long lastStopTime = 0L;
    private int sampleCount = 100;
    private int timeoutMs = 10000;
    /**
     * Written only by enableLocalAudio, and only when a stream controller exists.
     */
    private boolean localAudioEnabled = true;

    /**
     * Receives SDK events through the broadcaster installed in the constructor. Most handlers
     * forward their arguments to engineCallback after a null check, so events are dropped silently
     * while no callback is set.
     */
    private IClassroomOnerEngineHandler engineHandler = new IClassroomOnerEngineHandler() {
        @Override
        public void onJsonMessage(String event, JSONObject payload) {
            // A null payload is dropped rather than logged, so the monitor only sees events the
            // SDK sent with data.
            if (payload == null) return;
            // Enriches the SDK payload with app role, host, channel, version and the current
            // fallback options before logging. Any exception from the config lookups or put is
            // swallowed, so a failed enrichment skips logging that event but never propagates into
            // the SDK callback thread.
            try {
                payload.put("ex_app_role", "student");
                payload.put("ex_host_id", ClassroomConfig2.getInstance().getAppProperty().getHostId());
                payload.put("ex_channel", ClassroomConfig2.getInstance().getAppProperty().getChannel());
                payload.put("ex_sdk_version", "6.9.0.1");
                payload.put("ex_app_version", ClassroomConfig2.getInstance().getAppProperty().getVersionName());
                payload.put("ex_send_fallback_option", ClassroomRtcEngine.this.publishFallbackOptions);
                payload.put("ex_pull_fallback_option", ClassroomRtcEngine.this.subscribeFallbackOptions);
                SdkMonitorLogger.instance.logEvent(event, payload);
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int err) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setAudioVolume(err);
            }
            // Runs on every error, whether or not a callback is registered.
            ClassroomRtcEngine.this.streamMonitor.onFirstLocalAudio();
        }

        @Override
        public void onRemoteUserStats(IClassroomOnerEngineHandler.RemoteUserStats[] stats, int maxVolumeIndex) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.sendMediaBatch(stats, maxVolumeIndex);
            }
        }

        @Override
        public void onLocalTrackState(String stream, String productId, int state) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.pauseRemoteStream(stream, productId, state);
            }
        }

        @Override
        public void onRemoteTrackState(String stream, String productId, int state) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.stopStream(stream, productId, state);
            }
            // Reports join success with a zero value for each remote track state change,
            // independent of whether engineCallback is present.
            ClassroomRtcEngine.this.streamMonitor.reportJoinChannelSuccess(stream, 0);
        }

        @Override
        public void onLocalTrackFailed(String stream, String productId, int errCode) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                // Passes this.roomId, not the stream argument, so before joinChannel the callback
                // receives null as the room.
                ClassroomRtcEngine.this.engineCallback.resumeRemoteStream(ClassroomRtcEngine.this.roomId, productId, errCode);
            }
        }

        @Override
        public void onTrackAdded(String stream, String productId, int newState) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setRemoteStreamQuality(ClassroomRtcEngine.this.roomId, productId, newState);
            }
        }

        @Override
        public void onRemoteTrackRecovered(String stream, String productId, int newState) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setAudioProfile(newState);
            }
        }

        @Override
        public void onUserEvent(String stream, String productId, int errCode) {
            MonitorReporter.reportLaunchTime("first_audio_frame", errCode);
        }

        // Creates a fresh TextureView each time, binds it to userId in the current room through
        // setLocalView, then hands it with its index to the callback. Nothing happens when
        // sdkProxy is null.
        private void showRemoteView(String userId, int index) {
            if (ClassroomRtcEngine.this.sdkProxy != null) {
                TextureView textureView = new TextureView(ClassroomRtcEngine.this.context);
                ClassroomRtcEngine.this.setLocalView(ClassroomRtcEngine.this.sdkProxy, textureView, userId);
                if (ClassroomRtcEngine.this.engineCallback != null) {
                    ClassroomRtcEngine.this.engineCallback.setRemoteView(ClassroomRtcEngine.this.roomId, userId, textureView, index);
                }
            }
        }

        @Override
        public void onPublishResult(String stream, String stateCode, int errCode, int state, int result, int result2) {
            // Only streams the callback reports as active get a view; stateCode is used as the
            // user id and result2 as the view index.
            if (ClassroomRtcEngine.this.engineCallback != null && ClassroomRtcEngine.this.engineCallback.isStreamActive(stateCode)) {
                // Posted to the main looper so the TextureView is constructed and handed to the
                // callback on the UI thread, whatever thread delivered the SDK event.
                ClassroomRtcEngine.this.mainHandler.post(() -> showRemoteView(stateCode, result2));
            }
        }

        @Override
        public void onLocalVideoStats(IClassroomOnerEngineHandler.LocalVideoStats stats) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setVideoListener(stats);
            }
        }

        @Override
        public void onRemoteVideoStats(String stream, IClassroomOnerEngineHandler.RemoteVideoStats stats) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setRemoteVideoStats(ClassroomRtcEngine.this.roomId, stats);
            }
        }

        @Override
        public void onRoomUserStats(String stream, String productId, IClassroomOnerEngineHandler.RtcStats rtcStats) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setRemoteStateListener(ClassroomRtcEngine.this.roomId, rtcStats);
            }
        }

        @Override
        public void onUserOffline(String stream, String productId, int state) {
            if (ClassroomRtcEngine.this.engineCallback != null) {
                ClassroomRtcEngine.this.engineCallback.setChannelProfile(state);
            }
        }

        @Override
        public void onWarning(int warn) {
        }

        @Override
        public void onNetworkQuality(int quality, int txQuality, int rxQuality) {
        }
    };

    private Context context;
    private Handler mainHandler;
    private RtcEngineCallbacks engineCallback;
    private String appId;
    private String appVersion;
    private ProxyEngineHandler eventBus;
    private IOnerSDKProxy sdkProxy;

    /**
     * Order matters here: the engine must be obtained before its proxy and event bus are read, and
     * the broadcaster is installed before joinRoom and the configuration calls so events those
     * calls raise already reach engineHandler.
     */
    public ClassroomRtcEngine(Context context, boolean isPreload, String appId, String userId,
                             ExecutorService service, RtcEngineCallbacks rtcCallback, Boolean isLive) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.engineCallback = rtcCallback;
        this.appId = appId;

        ClassroomConfig2 config = ClassroomConfig2.getInstance();
        // The version provider is invoked once here; later version changes are not seen by this
        // instance.
        this.appVersion = (String) config.getAccountInfo().getAppVersionProvider().invoke();
        
        // The third argument is the negation of the network config flag.
        WrappedEngine wrappedEngine = EngineRegistry.obtainEngine(
            context, 
            appId, 
            !config.getNetworkConfig().isEnabled(), 
            false
        );
        
        // Reported right after obtaining the engine so the elapsed time measured from the engine's
        // createTime is as close as possible to construction.
        reportPreloadState(isPreload, wrappedEngine);
        this.eventBus = wrappedEngine.proxyEngineHandler;
        this.sdkProxy = wrappedEngine.engine;
        
        RtcEngineBroadcaster broadcaster = new RtcEngineBroadcaster();
        broadcaster.getHandlers().add(engineHandler);
        eventBus.setEngineHandler(broadcaster);
        
        sdkProxy.joinRoom(userId);
        
        // SDK parameter JSON; hardware codec overrides depend on the business config
        StringBuilder logMsg = new StringBuilder();
        String audioCodec = "{\"che.audio.specify.codec\": \"OPUSFB\"}";
        // Builds the SDK parameter string. With hardware encoding enabled and decoding disabled
        // both optional parts are empty, giving the base playout delay entry plus the audio codec
        // entry; with encoding disabled and decoding enabled both extra entries are appended after
        // it, each starting with its own comma.
        String appCodec = ClassroomConfig2.getInstance().getBusinessConfig().getAppProperty().isHardwareEncodingEnabled() ? "" : ",{\"che.hardware_encoding\": 0}";
        String videoCodec = ClassroomConfig2.getInstance().getBusinessConfig().getAppProperty().isHardwareDecodingEnabled() ? ",{\"che.hardware_decoding\": 1}" : "";
        logMsg.append(("{\"agora\": [{\"rtc.min_playout_delay\": 50}, ")).append(audioCodec).append(appCodec).append(videoCodec).append("] }");
        
        sdkProxy.getRemoteStreamState(logMsg.toString());
        sdkProxy.setMediaOptions(true, true, true, true);
        
        ClassroomOnerDefines.ClientRole role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT;
        // isLive is a boxed Boolean unboxed here, so a null argument throws NullPointerException.
        if (isLive) {
            role = ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER;
        }
        
        // roomId is still unset at this point because only joinChannel assigns it.
        sdkProxy.setClientRole(roomId, role);
        
        ClassroomOnerDefines.MirrorMode mirrorMode = ClassroomOnerDefines.MirrorMode.CLOSE_MIRROR_MODE;
        sdkProxy.setMirrorMode(mirrorMode);
        sdkProxy.setMicEnabled(true);
        sdkProxy.setRemoteAudioEnabled(false);
        sdkProxy.setScreenSharing(false);
        
        Pair<Integer, Integer> resolution = new Pair<>(320, 240);
        // The starting encoder setting is 320 by 240 at 15 frames per second and bitrate 225; a
        // null strategy is handed to RtcEnumMapper for conversion.
        setVideoEncoderConfig(resolution.getFirst(), resolution.getSecond(), 15, 225, null);
        
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // The cache path is only sent to the proxy when StorageUtils returns a directory.
        if (cacheDir != null) {
            sdkProxy.setCameraId(cacheDir.getAbsolutePath());
        }
        
        sdkProxy.setVideoDimensions(300, 3);
        // Logs the same numbers applied above; the resolution is joined as the string "320,240".
        RtcApiLogger.INSTANCE.reportStreamConfig(
            ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(),
            300,
            resolution.getFirst() + "," + resolution.getSecond(),
            15,
            225
        );
    }

    @Override
    public boolean joinChannel(String token, String appId, String videoProfile, String audioProfile) {
        // The parameter named appId shadows the field, and its value becomes roomId; the appId
        // field keeps the constructor value used in leave reports.
        this.roomId = appId;
        // Logging errors are caught and reported so joinChannel still records the join start and
        // returns true.
        try {
            if (this.sdkProxy != null) {
                RtcApiLogger.INSTANCE.onCode(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcApiLogger.INSTANCE.reportException(e.toString());
        }
        this.streamMonitor.reportJoinChannelBegin(appId, -1);
        return true;
    }

    @Override
    public void stopPublish(String productId, boolean isNeedFire) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            // When isNeedFire is set the client drops to the silent audience role in the current
            // room before local audio and video are muted.
            if (isNeedFire) {
                sdk.setClientRole(roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            }
            muteLocalAudio(true);
            muteLocalVideo(true);
        }
        
        VideoPlayer player = this.streamController;
        if (player != null) {
            player.release();
            // Clearing the reference makes a repeated stopPublish skip the release and turns
            // enableLocalAudio into a no-op.
            this.streamController = null;
        }
        
        RtcApiLogger.INSTANCE.reportStopPublish();
    }

    @Override
    public void muteRemoteStream(String productId, String param, boolean isMuted) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            sdk.muteRemoteStream(productId, param, isMuted);
        }
    }

    @Override
    public void setClientRole(String remoteStream, ClientRole clientRole) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            // Both arguments are ignored; the role sent is always silent audience for the roomId
            // stored by joinChannel.
            sdk.setClientRole(roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
        }
    }

    @Override
    public void setRemoteUserPriority(String productId, ClassroomOnerDefines.OnerRemoteUserPriority priority) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk == null) return;
        sdk.setRemoteUserPriority(productId, priority);
    }

    @Override
    public ClientRoleOptions getEngineInfo() {
        return this.sdkProxy.getEngineInfo();
    }

    @Override
    public String getSdkVersion() {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            return sdk.getSdkVersion();
        }
        return null;
    }

    @Override
    public void destroy() {
        // Resets the tracker before releasing the engine, so no tracked session state outlives the
        // shared engine. The engine is released first, then tryDestroyEngine is called with false.
        this.streamMonitor.reset();
        EngineRegistry.releaseEngine();
        EngineRegistry.tryDestroyEngine(false);
        RtcApiLogger.INSTANCE.reportEngineDestroy();
    }

    /**
     * Builds platform and room info from the current appId and roomId; any JSON exception is
     * swallowed so leaving is never blocked by reporting.
     */
    private void reportLeaveChannel() {
        try {
            JSONObject platformInfo = new JSONObject();
            platformInfo.put("scene", "live");
            
            JSONObject roomInfo = new JSONObject();
            roomInfo.put("appId", appId);
            roomInfo.put("room_id", roomId);
            
            MonitorReporter.reportEvent("classroom", "rtc_engine_leavechannel", null, null, platformInfo, roomInfo);
        } catch (Exception e) {}
    }

    @Override
    public void leaveChannel() {
        // Uses the room id recorded by joinChannel, which is null if joinChannel was never called.
        leaveRoom(this.roomId);
    }

    @Override
    public ClientRoleSettings getClientRoleSettings(String userId) {
        // A new empty settings object is returned on every call, so callers never share state
        // through it.
        return new ClientRoleSettings();
    }

    @Override
    public Map<String, UserStream> getUserStreams(String userId) {
        // Returns a new empty map each call, so callers may modify it without affecting the
        // engine.
        return new HashMap<>();
    }

    public void leaveRoom(String roomId) {
        // Both the leave report and the proxy call are skipped when no proxy exists.
        if (this.sdkProxy != null) {
            reportLeaveChannel();
            this.sdkProxy.setDeviceId(roomId);
        }
    }

    @Override
    public boolean setDeviceQuality(String deviceId, int quality, boolean enable) {
        return true;
    }

    @Override
    public boolean updateStreamState(String stream, String productId, int state) {
        return false;
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        VideoPlayer controller = this.streamController;
        if (controller != null) {
            // Muting is the inverse of enable: enable true unmutes the player. The flag and log
            // are only updated when a controller exists.
            this.localAudioEnabled = enable;
            controller.setMuted(!enable);
            RtcApiLogger.INSTANCE.setEffectEnabled(enable);
        }
    }

    @Override
    public void enableReceiveDualStream(boolean isSable) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk == null) return;
        
        // true selects the low stream as subscribe fallback and false disables fallback; the
        // choice is stored so later monitor events report it.
        sdk.setScreenSharing(isSable);
        ClassroomOnerDefines.OnerSubscribeFallbackOptions fallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
        if (isSable) {
            fallback = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
        }
        this.subscribeFallbackOptions = fallback;
        this.sdkProxy.setSubscribeFallbackOptions(fallback);
        RtcApiLogger.INSTANCE.enableReceiveDualStream(isSable);
    }

    @Override
    public void muteAllVideo(String param, boolean isMuted) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            sdk.setRemoteVideoMuted(param, isMuted);
            RtcApiLogger.INSTANCE.muteAllVideo(param, isMuted);
        }
    }

    private void reportPreloadState(boolean isPreload, WrappedEngine wrappedEngine) {
        try {
            JSONObject stateInfo = new JSONObject();
            JSONObject timeInfo = new JSONObject();
            JSONObject platformInfo = new JSONObject();
            JSONObject roomInfo = new JSONObject();
            platformInfo.put("sence", "live");
            
            // Only reports when this construction is not itself a preload. If the registry's
            // engine had been preloaded, state 0 is sent with elapsed time since its createTime,
            // e.g. createTime 1000 and now 4500 give 3500 ms in both timing fields; otherwise
            // state 1 is sent without timing.
            if (!isPreload) {
                if (wrappedEngine.preload) {
                    stateInfo.put("rtc_engine_preload_state", 0);
                    timeInfo.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - wrappedEngine.createTime);
                    roomInfo.put("cost_time", SystemClock.elapsedRealtime() - wrappedEngine.createTime);
                    roomInfo.put("state", 0);
                } else {
                    stateInfo.put("rtc_engine_preload_state", 1);
                    roomInfo.put("state", 1);
                }
                
                MonitorReporter.reportEvent("classroom", "classroom_rtc_preload", stateInfo, timeInfo, platformInfo, roomInfo);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void muteAllAudio(String param, boolean isMuted) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            sdk.setRemoteAudioMuted(param, isMuted);
            RtcApiLogger.INSTANCE.muteAllAudio(param, isMuted);
        }
    }

    /**
     * Binds the given view to userId as a canvas in the current room and logs that playback of
     * that user started; the caller guarantees sdk is non-null.
     */
    private void setLocalView(IOnerSDKProxy sdk, TextureView textureView, String userId) {
        sdk.setRemoteVideoConfig(roomId, new SagitVideoCanvas(textureView, 1, null, userId));
        RtcApiLogger.INSTANCE.startPlayUser(userId);
    }

    @Override
    public void subscribeStream(String product, String productId, boolean subscribe) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            sdk.subscribeStream(product, productId, subscribe);
        }
    }

    @Override
    public void setVideoConfig(int width, int height, int frameRate, int bitrate) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk == null) return;
        
        sdk.setVideoConfig(width, height, frameRate, bitrate);
        // Logs the applied values wrapped in an RtcEngineCalls object as low-resolution
        // parameters.
        RtcApiLogger.INSTANCE.reportLowResolutionParams(new RtcEngineCalls(width, height, frameRate, bitrate));
    }

    @Override
    public void setVideoEncoderConfig(int width, int height, int frameRate, int bitrate, ClassroomOnerStrategy strategy) {
        IOnerSDKProxy sdk = this.sdkProxy;
        if (sdk != null) {
            // The optional strategy is converted to the SDK's resolution strategy type before the
            // call; the constructor passes null here.
            sdk.setVideoEncoderConfig(width, height, frameRate, bitrate, RtcEnumMapper.instance.toSdkResolutionStrategy(strategy));
        }
    }

    @Override
    public String getStreamId() {
        // Callers receive null and must handle a missing stream id.
        return null;
    }

    @Override
    public void muteLocalVideo(boolean enable) {
    }

    @Override
    public void muteLocalAudio(boolean enable) {
    }

    @Override
    public boolean isPublishing() {
        // Callers always see false, whatever stopPublish or the constructor did.
        return false;
    }

    @Override
    public void startPreview() {
    }

    @Override
    public TextureView getLocalView() {
        return null;
    }

    @Override
    public void enableLocalPreview(boolean enable) {
    }

    @Override
    public void pausePlayback() {
    }

    @Override
    public void resumePlayback() {
    }

    @Override
    public void startPlayback() {
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public void setPlayState(int state) {
    }

    @Override
    public void setAudioQuality(int quality, int volume) {
    }

    @Override
    public void setPlaybackSpeed(int speed) {
    }

    @Override
    public void setEnabled(boolean enable) {
    }

    @Override
    public void setRoomHandler(RoomHandler handler) {
    }

    @Override
    public void setRtcCallback(RtcCallback callback) {
    }

    @Override
    public void setRecoveryMode(Boolean recoveryMode) {
    }

    @Override
    public boolean isRecording() {
        // Callers always see false.
        return false;
    }
}
