/*
 * Wraps a shared RTC SDK engine, taken from EngineRegistry, behind RtcEngineApi for a student who
 * only listens in a classroom. The constructor fetches the engine and reports whether a preloaded
 * instance was reused. It then registers the inner handler through a broadcaster, joins the class
 * room and applies a fixed silent-audience and video setup. The inner handler passes SDK callbacks
 * to the RtcEngineCallbacks listener, feeds kicks, network quality and remote track state into the
 * session tracker, and adds fields to monitor events. On publish results it builds a remote
 * TextureView on the main thread. joinChannel sets the room id that later calls use, and release
 * hands the engine back to the registry.
 */
package com.edu.classroom.rtc.manager.engine.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.edu.classroom.base.monitor.MonitorReporter;
import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.engine.ProxyEngineHandler;
import com.edu.classroom.base.engine.WrappedEngine;
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger;
import com.edu.classroom.base.utils.StorageUtils;
import com.edu.classroom.compat.IClassroomOnerEngineHandler;
import com.edu.classroom.compat.IOnerSDKProxy;
import com.edu.classroom.compat.bytertc.ClassroomOnerDefines;
import com.edu.classroom.compat.bytertc.ClientRoleOptions;
import com.edu.classroom.compat.bytertc.ClientRoleSettings;
import com.edu.classroom.compat.bytertc.SagitVideoCanvas;
import com.edu.classroom.rtc.api.ClassroomOnerStrategy;
import com.edu.classroom.rtc.api.EngineRegistry;
import com.edu.classroom.rtc.api.RtcApiLogger;
import com.edu.classroom.rtc.api.RtcCallback;
import com.edu.classroom.rtc.api.RoomHandler;
import com.edu.classroom.rtc.api.RtcSessionTracker;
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

public class ClassroomRtcEngineImpl implements RtcEngineApi {

    /**
     * Set once by the constructor; leaveRoom reports it in the leave-channel metric.
     */
    private String appId;
    private String configKey;
    /**
     * Proxy handler from the registry entry; the constructor installs the broadcaster on it, so
     * SDK callbacks reach engineHandler through it.
     */
    private ProxyEngineHandler engineSession;

    /**
     * Stays null until joinChannel assigns it. Remote view binding, role changes, stats forwarding
     * and leaveChannel all read this field rather than their own arguments.
     */
    private String roomId;
    /**
     * Bound to the main looper so that remote TextureViews requested from SDK callback threads are
     * created on the UI thread.
     */
    private Handler mainHandler;
    private RtcEngineCallbacks listener;
    private Context context;
    /**
     * Remains null if the registry lookup in the constructor throws, because that catch only logs;
     * many methods return early in that case.
     */
    private IOnerSDKProxy engine;

    /**
     * Both options start disabled; setSubscribeFallbackEnabled replaces the subscribe option, and
     * each monitor event carries both values.
     */
    private ClassroomOnerDefines.OnerSubscribeFallbackOptions subscribeFallbackOptions = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
    private ClassroomOnerDefines.OnerPublishFallbackOptions publishFallbackOptions = ClassroomOnerDefines.OnerPublishFallbackOptions.STREAM_FALLBACK_OPTION_DISABLED;

    /**
     * Records join start, kicks, network quality and per-user state; release resets it.
     */
    private RtcSessionTracker statsTracker = new RtcSessionTracker();
    private boolean initialized = false;

    private long startTime = 0;
    private long lastSubscribeTime = 0;
    private int pollIntervalMs = 100;
    private int timeoutMs = 10000;

    /**
     * Only reaches the SDK once the constructor wraps it in an RtcEngineBroadcaster. Any
     * forwarding method first checks that a listener exists, because the listener passed in may be
     * null.
     */
    private IClassroomOnerEngineHandler engineHandler = new IClassroomOnerEngineHandler() {

        @Override
        public void onLocalVideoStats(LocalVideoStats localVideoStats) {
            if (listener != null) {
                listener.onLocalVideoStats(localVideoStats);
            }
        }

        @Override
        public void onKicked(int reason) {
            if (listener != null) {
                listener.onKicked(reason);
            }
            statsTracker.markKicked();
        }

        @Override
        public void onNetworkQuality(int lastQuality, int quality, int localBitrate) {
            statsTracker.markNetworkQuality();
        }

        @Override
        public void onRemoteVideoStats(String uid, RemoteVideoStats remoteVideoStats) {
            if (listener != null) {
                listener.onRemoteVideoStats(roomId, remoteVideoStats);
            }
        }

        @Override
        public void onMonitorEvent(String event, JSONObject params) {
            if (params == null) {
                return;
            }
            try {
                params.put("ex_app_role", "student");
                params.put("ex_host_id", ClassroomConfig2.getInstance().getAppInfo().getHostId());
                params.put("ex_channel", ClassroomConfig2.getInstance().getAppInfo().getChannel());
                params.put("ex_sdk_version", "6.9.0.1");
                params.put("ex_app_version", ClassroomConfig2.getInstance().getAppInfo().getAppVersion());
                params.put("ex_send_fallback_option", publishFallbackOptions);
                params.put("ex_pull_fallback_option", subscribeFallbackOptions);
                SdkMonitorLogger.INSTANCE.logEvent(event, params);
            } catch (Exception e) {
            }
        }

        @Override
        public void onRemoteUserStats(RemoteUserStats[] remoteUserStats, int len) {
            if (listener != null) {
                listener.onRemoteUserStats(remoteUserStats, len);
            }
        }

        @Override
        public void onUserEvent(String s, String s1, int status) {
            MonitorReporter.reportLaunchTime("first_audio_frame", status);
        }

        @Override
        public void onUserOffline(String uid, String reasonDesc, int reasonCarrCode) {
            if (listener != null) {
                listener.onUserOffline(uid, reasonDesc, reasonCarrCode);
            }
        }

        @Override
        public void onRemoteTrackState(String uid, String reasonDesc, int reasonCarrCode) {
            if (listener != null) {
                listener.onRemoteTrackState(uid, reasonDesc, reasonCarrCode);
            }
            statsTracker.updateUserState(uid, 0);
        }

        @Override
        public void onLocalTrackFailed(String s, String uid, int errType) {
            if (listener != null) {
                listener.onLocalTrackFailed(roomId, uid, errType);
            }
        }

        @Override
        public void onRemoteTrackRecovered(String s, String uid, int errCode) {
            if (listener != null) {
                listener.onRemoteTrackRecovered(errCode);
            }
        }

        @Override
        public void onTrackAdded(String s, String uid, int errCode) {
            if (listener != null) {
                listener.onTrackAdded(errCode);
            }
        }

        @Override
        public void onPublishResult(String uid, String roomId, int code, int leftTry, int backOff, int isFallbackOrRevert) {
            final String streamId = roomId;
            final int fallbackParam = isFallbackOrRevert;

            if (listener != null && listener.shouldRenderStream(streamId)) {
                mainHandler.post(() -> {
                    setupRemoteVideo(streamId, fallbackParam);
                });
            }
        }

        @Override
        public void onRoomUserStats(String roomId, String s1, RtcStats stats) {
            if (listener != null) {
                listener.onRoomUserStats(ClassroomRtcEngineImpl.this.roomId, stats);
            }
        }

        private void setupRemoteVideo(final String uid, final int publishType) {
            // Each call makes a fresh TextureView and binds it to the uid before the listener gets
            // it, together with the fallback flag as the publish type. If the engine is null,
            // nothing happens.
            if (engine != null) {
                TextureView videoCanvasView = new TextureView(context);
                setupRemoteView(engine, videoCanvasView, uid);
                if (listener != null) {
                    listener.onRemoteVideoReady(roomId, uid, videoCanvasView, publishType);
                }
            }
        }

    };

    private void setupRemoteView(IOnerSDKProxy engine, TextureView videoCanvas, String uid) {
        // The canvas wraps the view with the uid and mode value 1. It is registered under the
        // stored roomId, then playback start is logged for the uid.
        SagitVideoCanvas ovc = new SagitVideoCanvas(videoCanvas, 1, null, uid);

        engine.setRemoteVideoConfig(this.roomId, ovc);
        RtcApiLogger.INSTANCE.startPlayUser(uid);
    }

    public void leaveRoom(String oldRoomId) {
        // No-op without an engine. It reports an rtc_engine_leavechannel event with the app id and
        // the given room id, then hands that room id to setDeviceId. Any exception from building
        // the JSON or from the engine is swallowed.
        if (engine != null) {
            try {
                JSONObject scene = new JSONObject();
                scene.put("scene", "live");

                JSONObject metric = new JSONObject();
                metric.put("appId", appId);
                metric.put("room_id", oldRoomId);

                MonitorReporter.reportEvent("classroom", "rtc_engine_leavechannel", null, null, scene, metric);
                String deviceID = oldRoomId;
                engine.setDeviceId(deviceID);
            } catch (Exception e) {
            }
        }
    }

    public ClassroomRtcEngineImpl(Context context, boolean preload, final String appId,
                                  String classId, ExecutorService workerThreadPool, RtcEngineCallbacks rtcEngineCallbacks,
                                  Boolean preInit) {

        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listener = rtcEngineCallbacks;
        this.appId = appId;
        // Runs outside the try block, so a failing provider or a non-String result throws out of
        // the constructor.
        this.configKey = (String) ClassroomConfig2.getInstance().getAccountInfo().getConfigKeyProvider().invoke();

        try {
            // Uses the internal environment whenever the network config is not the online one.
            boolean isInternal = ClassroomConfig2.getInstance().getNetworkConfig().isOnlineEnv() ? false : true;
            WrappedEngine engineRef = EngineRegistry.obtainEngine(context, appId, isInternal, false);

            JSONObject metricState = new JSONObject();
            JSONObject metricDuration = new JSONObject();
            JSONObject engineScene = new JSONObject();
            JSONObject metricPreload = new JSONObject();

            engineScene.put("sence", "live");

            // Only callers that are not preloading report the preload outcome. A hit records state
            // 0 and the time since the cached engine was created; for example, created at 5000 ms
            // and now 5800 ms gives 800 in both the interval and cost_time. A miss records state 1
            // with no duration.
            if (preload) {

            } else {
                if (engineRef.preload) {
                    metricState.put("rtc_engine_preload_state", 0); //0：预加载有效——缓存命中
                    metricDuration.put("rtc_engine_preload_interval", SystemClock.elapsedRealtime() - engineRef.createTime);

                    metricPreload.put("cost_time", SystemClock.elapsedRealtime() - engineRef.createTime);
                    metricPreload.put("state", 0);
                } else {
                    metricState.put("rtc_engine_preload_state", 1); //1: 没有预加载 – “cache_miss”
                    metricPreload.put("state", 1);
                }

                MonitorReporter.reportEvent("classroom", "classroom_rtc_preload", metricState, metricDuration, engineScene, metricPreload);
            }

            //init session and obtain
            ProxyEngineHandler session = engineRef.proxyEngineHandler;
            // Both fields are assigned only after obtainEngine succeeds, so a failure there leaves
            // engine null.
            this.engineSession = session;
            this.engine = engineRef.engine;

            //add observe
            RtcEngineBroadcaster broadcaster = new RtcEngineBroadcaster();
            IClassroomOnerEngineHandler handlerProxy = engineHandler;
            // The session gets a broadcaster that holds this instance's handler, so SDK callbacks
            // fan out through it.
            broadcaster.handlers().add(handlerProxy);
            session.setEngineHandler(broadcaster);

            // Paired with releaseEngine in release(); joining uses the class id, not the room id
            // that joinChannel receives later.
            EngineRegistry.acquireEngine();
            engine.joinRoom(classId);

            // With hardware encoding off, an entry is added that turns it off in the SDK; with
            // hardware decoding on, an entry that turns it on. With both on, the list holds the
            // playout delay, the audio codec and the decoding entry.
            String enableHardwareEncoderExtra = ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().isHardwareEncodeEnabled() ? "" : ",{\"che.hardware_encoding\": 0}";
            String enableHardwareDecoderExtra = ClassroomConfig2.getInstance().getBusinessConfig().getRtcConfig().isHardwareDecodeEnabled() ? ",{\"che.hardware_decoding\": 1}" : "";
            String sdkParam = "{\"agora\": [{\"rtc.min_playout_delay\": 50}, {\"che.audio.specify.codec\": \"OPUSFB\"}" + enableHardwareEncoderExtra + enableHardwareDecoderExtra + "] }";
            engine.getRemoteStreamState(sdkParam);
            // this.roomId is still null here, since only joinChannel assigns it.
            engine.setClientRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            engine.stopPreview();
            engine.setMicEnabled(true);
            engine.setRemoteAudioEnabled(false);
            engine.setScreenSharing(false);
            ClassroomConfig2.getInstance().getSettings();
            // The 320x240 profile is applied at 15 fps and 200 kbps with a null strategy, which
            // RtcEnumMapper converts.
            Pair<Integer, Integer> videoProfile = new Pair<Integer, Integer>(320, 240);
            setVideoProfileWithStrategy(videoProfile.getFirst(), videoProfile.getSecond(), 15, 200, null);
            // The cache directory path goes to setCameraId only when a directory is returned.
            File autoCacheDir = StorageUtils.getCacheDirectory(context);
            if (autoCacheDir != null) {
                engine.setCameraId(autoCacheDir.getAbsolutePath());
            }

            engine.setVideoDimensions(300, 3);

            String otherInfo = videoProfile.getFirst() + "," + videoProfile.getSecond();
            // The logged config uses the broadcaster role ordinal and the same 320,240 / 15 fps /
            // 200 kbps values with 300.
            RtcApiLogger.INSTANCE.reportStreamConfig(ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER.ordinal(),
                    300, otherInfo, 15, 200);
        } catch (Exception e) {
            // Any exception stops the rest of the setup, leaving the fields assigned so far in
            // place, and is only logged.
            e.printStackTrace();
            RtcApiLogger.INSTANCE.reportException(e.toString());
        }
    }

    @Override
    public void setErrorCallback(RoomHandler roomHandler) {
    }

    @Override
    public void onEngineStart() {

    }

    @Override
    public void onEngineStop() {

    }

    @Override
    public void onEngineReconnect() {

    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        // The flag goes to setLocalVideoEnabled on the engine and to the effect-enabled log.
        engine.setLocalVideoEnabled(enabled);
        RtcApiLogger.INSTANCE.setEffectEnabled(enabled);
    }

    @Override
    public boolean joinChannel(String userId, final String roomId, String token, String userSig) {

        // Stored before anything else so later callbacks and role calls use this room. The method
        // never joins through the engine, logs code -1 only when an engine exists, records the
        // join start with -1 and always returns true.
        this.roomId = roomId;

        try {
            if (engine != null) {
                RtcApiLogger.INSTANCE.onCode(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            RtcApiLogger.INSTANCE.reportException(e.toString());
        }
        statsTracker.reportJoinChannelBegin(roomId, -1);
        return true;
    }

    @Override
    public void leaveChannel() {
        // Uses whatever roomId joinChannel last stored, which is null if it never ran.
        leaveRoom(roomId);
    }


    /**
     * 停止推流
     */
    @Override
    public void stopStreaming(String roomId, boolean isDisableAudio) {
        // The roomId argument is ignored in favour of the field. The role drops to silent audience
        // only when audio is to be disabled. setVideoPublish and setAutoSubscribe have empty
        // bodies here, and the stop is logged even without an engine.
        if (engine != null) {
            if (isDisableAudio) {
                engine.setClientRole(this.roomId, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
            }

            setVideoPublish(true);
            setAutoSubscribe(true);
        }
        RtcApiLogger.INSTANCE.reportStopPublish();
    }

    /**
     * 是否在推流
     */
    @Override
    public boolean isPublishing() {
        return false;
    }

    /**
     * 视频推流
     */
    @Override
    public void setVideoPublish(boolean enabled) {
    }

    @Override
    public TextureView getLocalView() {
        return null;
    }

    @Override
    public void release() {
        // The tracker is reset before the registry reference is given back.
        // tryDestroyEngine(false) then lets the registry decide whether to destroy the shared
        // engine.
        statsTracker.reset();

        EngineRegistry.releaseEngine();
        EngineRegistry.tryDestroyEngine(false);

        RtcApiLogger.INSTANCE.reportEngineDestroy();
    }

    @Override
    public void setRemoteAudioEnabled(String str, boolean enable) {
        // The flag is passed unchanged as the muted argument and to the audio log.
        if (engine != null ) {
            engine.setRemoteAudioMuted(str, enable);
            RtcApiLogger.INSTANCE.muteAllAudio(str, enable);
        }
    }

    @Override
    public void setSubscribeFallbackEnabled(boolean enabled) {
        // The same flag also toggles screen sharing. true selects the low-stream fallback and
        // false disables it. The choice is stored so that later monitor events report it.
        if (engine == null) return;
        engine.setScreenSharing(enabled);
        ClassroomOnerDefines.OnerSubscribeFallbackOptions options;
        if (enabled) {
            options = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
        } else {
            options = ClassroomOnerDefines.OnerSubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
        }
        subscribeFallbackOptions = options;
        engine.setSubscribeFallbackOption(options);
        RtcApiLogger.INSTANCE.reportSubscribeFallback(enabled);
    }

    @Override
    public void setLocalViewMirror(boolean enabled) {
    }

    @Override
    public void setAutoSubscribe(boolean enabled) {

    }

    @Override
    public ClientRoleSettings createVideoCanvasConfig(String uid) {
        // The uid is ignored; each call returns new default settings.
        return new ClientRoleSettings();
    }

    @Override
    public void setRemoteVideoEnabled(String uid, boolean enabled) {
        // The flag is passed unchanged as the muted argument and to the video log.
        if (engine != null ) {
            engine.setRemoteVideoMuted(uid, enabled);
            RtcApiLogger.INSTANCE.muteAllVideo(uid, enabled);
        }
    }

    /**
     * @param uid 手动开启关闭流
     */
    @Override
    public void subscribeStreamFor(String uid, String s1, boolean enabled) {
        // The subscription state is logged through the video mute logger with the same flag.
        if (engine != null) {
            engine.subscribeStream(uid, s1, enabled);
            RtcApiLogger.INSTANCE.muteAllVideo(uid, enabled);
        }
    }

    @Override
    public void setPlaybackEnabled(Boolean playbackEnabled) {

    }

    @Override
    public void setPreviewEnabled(boolean previewEnabled) {

    }

    @Override
    public boolean canSubscribeStream(String s, int i, boolean enable) {
        return true;
    }

    @Override
    public boolean canPublishStream(String roomId1, String s, int i) {
        return false;
    }

    @Override
    public void switchFrontCamera() {
    }

    @Override
    public void setRemoteUserPriority(String uid, ClassroomOnerDefines.OnerRemoteUserPriority isMute) {
        // The value named isMute is a priority and is forwarded unchanged.
        if (engine == null) return;
        engine.setRemoteUserPriority(uid, isMute);
    }

    @Override
    public ClientRoleOptions getClientRoleOptions() {
        // Calls the engine without a null check.
        return engine.getEngineInfo();
    }

    @Override
    public String getSdkVersion() {
        // Returns an empty string when no engine was obtained.
        if (engine != null) {
            return engine.getSdkVersion();
        }
        return "";
    }

    @Override
    public void setVideoProfileWithStrategy(int width, int height, int frameRate, int kbitRate,
                                            ClassroomOnerStrategy orientationMode) {
        // The strategy is converted by RtcEnumMapper; the constructor passes null.
        if (engine != null) {
            engine.setVideoEncoderConfig(width, height, frameRate, kbitRate,
                    RtcEnumMapper.INSTANCE.toSdkResolutionStrategy(orientationMode));
        }
    }

    @Override
    public void setVideoProfile(int min, int max, int strategy, int bitRate) {
        // All four values are forwarded unchanged.
        if (engine == null) return;
        engine.setVideoConfig(min, max, strategy, bitRate);
    }

    @Override
    public void setPublishState(String uid, String s, boolean state ) {
        // The state is forwarded as the mute flag for the given uid and stream.
        if (this.engine != null) {
            engine.muteRemoteStream(uid, s, state);
        }
    }

    /**
     * 设置角色
     *
     * @param role
     * @param option
     */
    @Override
    public void setClientRole(String role, ClientRole option) {
        // The ClientRole argument is ignored: the role is always silent audience, and the role
        // string is used as the room argument.
        if (engine != null) {
            engine.setClientRole(role, ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int remoteVideoState) {

    }

    @Override
    public void onLocalVideoStateChanged(int localVideoState) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onNetworkQuality(int netQuality) {
    }

    @Override
    public Map<String, UserStream> getRemoteUserInfos(String cause) {
        return new HashMap<>();
    }

    @Override
    public void setEventCallback(RtcCallback callback) {

    }

    @Override
    public void stop() {
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public boolean isEngineReady() {
        return false;
    }

}
