/*
 * Each RTCEngine wraps one older-form RtcEngine and translates its calls onto that engine. The
 * older engine's callbacks reach the wrapper through a one-slot array that is filled once create
 * returns, and from there go to the current handler, which destroyEngine clears. Callbacks also
 * store the latest room stats, local audio stats and per-user audio stats, and the later
 * video-stats callbacks merge these into stream stats with a quality grade. Subscribed users are
 * tracked by stripping the "roomId_" prefix from stream ids and are forgotten when the user goes
 * offline or the stream is removed. A daemon timer sends volume reports only while an interval is
 * set and a room is joined.
 */
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.data.VideoSourceType;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/*
 * Stand-in for the engine of the app maker's RTC SDK in its 3.x form (com.ss.bytertc, not to be
 * had here). A device and the media engine are not rebuilt: each RTCEngine hands the room work to
 * an engine of the same SDK's older form (com.ss.video.rtc.engine.RtcEngine, the stand-in that
 * simulates rooms in this process), so engines of either form that join the same room id see
 * each other join, publish, mute and leave. Its events come back in this form's terms; the audio
 * volume and network quality reports are worked out from what is sent and received.
 */
public class RTCEngine {

    public enum ChannelProfile {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME,
        CHANNEL_PROFILE_CLOUD_GAME
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_SILENT_AUDIENCE
    }

    public enum PauseResumeControlMediaType {
        RTC_PAUSE_RESUME_CONTROL_AUDIO,
        RTC_PAUSE_RESUME_CONTROL_VIDEO,
        RTC_PAUSE_RESUME_CONTROL_AUDIO_AND_VIDEO
    }

    public enum SubscribeMediaType {
        RTC_SUBSCRIBE_MEDIA_TYPE_NONE,
        RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_ONLY,
        RTC_SUBSCRIBE_MEDIA_TYPE_VIDEO_ONLY,
        RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_AND_VIDEO
    }

    public enum RemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW(0),
        REMOTE_USER_PRIORITY_MEDIUM(100),
        REMOTE_USER_PRIORITY_HIGH(200);

        private final int value;

        RemoteUserPriority(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum AudioProfileType {
        AUDIO_PROFILE_DEFAULT,
        AUDIO_PROFILE_FLUENT,
        AUDIO_PROFILE_STANDARD,
        AUDIO_PROFILE_HD
    }

    public enum AudioScenarioType {
        AUDIO_SCENARIO_MUSIC,
        AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION,
        AUDIO_SCENARIO_COMMUNICATION,
        AUDIO_SCENARIO_MEDIA,
        AUDIO_SCENARIO_GAME_STREAMING
    }

    public enum SubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED,
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW,
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    }

    public enum PublishFallbackOption {
        kPublishFallbackDisable,
        kPublishFallbackSimulcastSmallVideoOnly
    }

    public enum RangeAudioMode {
        UNDEFINED,
        TEAM,
        WORLD
    }

    private static final String SDK_VERSION = "3.26.0-sim";

    private final RtcEngine mEngine;
    private volatile IRTCEngineEventHandler mHandler;
    private final ScheduledExecutorService mVolumeTimer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RTCEngine-volume");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> mVolumeTask;
    private volatile String mRoomId = "";
    private volatile String mUid = "";
    private ClientRole mRole = ClientRole.CLIENT_ROLE_BROADCASTER;
    /** The remote users whose streams this engine has subscribed in its room. */
    private final java.util.Set<String> mSubscribed = new java.util.LinkedHashSet<>();
    private volatile IRtcEngineEventHandler.RtcStats mLastRtcStats;
    private boolean mDestroyed = false;
    private final Map<String, VideoCanvas> mRemoteCanvases = new LinkedHashMap<>();
    private VideoCanvas mLocalCanvas;
    private IMetadataObserver mMetadataObserver;
    private int mVolumeIntervalMs = 0;
    /** Latest kbps sent, and received from each remote user, for the volume reports. */
    private volatile float mSentAudioKbps = 0;
    private final Map<String, Float> mReceivedAudioKbps = new LinkedHashMap<>();
    private IRTCEngineEventHandler.LocalAudioStats mLastLocalAudio = new IRTCEngineEventHandler.LocalAudioStats();
    private final Map<String, IRTCEngineEventHandler.RemoteAudioStats> mLastRemoteAudio = new LinkedHashMap<>();

    private RTCEngine(RtcEngine engine, IRTCEngineEventHandler handler) {
        mEngine = engine;
        mHandler = handler;
    }

    /**
     * One engine stands for one device. A null context or an empty app id makes none.
     */
    public static RTCEngine createEngine(Context context, String appId, IRTCEngineEventHandler handler,
                                         Object eglContext, Object parameters) {
        // The eglContext and parameters arguments are ignored in this stub, while the SDK's engine
        // takes them for texture sharing and startup settings.
        RTCEngine[] created = new RTCEngine[1];
        RtcEngine engine = RtcEngine.create(context, appId, new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onJoinRoomResult(channel, uid, 0, 0, elapsed);
                }
            }

            @Override
            public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onJoinRoomResult(channel, uid, 0, 1, elapsed);
                }
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onLeaveRoom(toRoomStats(stats));
                }
            }

            @Override
            public void onUserJoined(String uid, int elapsed) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onUserJoined(new UserInfo(uid, ""), elapsed);
                }
            }

            @Override
            public void onUserOffline(String uid, int reason) {
                created[0].forget(uid);
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onUserLeave(uid, reason);
                }
            }

            @Override
            public void onStreamSubscribed(com.ss.video.rtc.engine.SubscribeState state, String streamId,
                                           com.ss.video.rtc.engine.SubscribeConfig config) {
                if (state == com.ss.video.rtc.engine.SubscribeState.SUBSCRIBE_STATE_SUCCESS) {
                    created[0].subscribed(streamId);
                }
            }

            @Override
            public void onStreamAdd(ByteStream stream) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onStreamAdd(toStream(stream));
                }
            }

            @Override
            public void onStreamRemove(ByteStream stream) {
                created[0].forget(stream.userId);
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onStreamRemove(toStream(stream), IRTCEngineEventHandler.StreamRemoveReason.STREAM_REMOVE_REASON_UNPUBLISH);
                }
            }

            @Override
            public void onFirstRemoteAudioFrame(String uid, long elapsed) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onFirstRemoteAudioFrame(created[0].keyOf(uid));
                }
            }

            @Override
            public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onFirstRemoteVideoFrameRendered(created[0].keyOf(uid),
                            new VideoFrameInfo(width, height, VideoRotation.VIDEO_ROTATION_0));
                }
            }

            @Override
            public void onUserMuteAudio(String uid, boolean muted) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onUserMuteAudio(uid, muted ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
                }
            }

            @Override
            public void onUserMuteVideo(String uid, boolean muted) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onUserMuteVideo(uid, muted ? MuteState.MUTE_STATE_ON : MuteState.MUTE_STATE_OFF);
                }
            }

            @Override
            public void onUserEnableLocalAudio(String uid, boolean enabled) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h == null) {
                    return;
                }
                if (enabled) {
                    h.onUserStartAudioCapture(uid);
                } else {
                    h.onUserStopAudioCapture(uid);
                }
            }

            @Override
            public void onUserEnableLocalVideo(String uid, boolean enabled) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h == null) {
                    return;
                }
                if (enabled) {
                    h.onUserStartVideoCapture(uid);
                } else {
                    h.onUserStopVideoCapture(uid);
                }
            }

            @Override
            public void onRtcStats(RtcStats stats) {
                created[0].mLastRtcStats = stats;
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onRoomStats(toRoomStats(stats));
                }
            }

            @Override
            public void onLocalAudioStats(LocalAudioStats stats) {
                IRTCEngineEventHandler.LocalAudioStats audio = new IRTCEngineEventHandler.LocalAudioStats();
                audio.audioLossRate = stats.audioLossRate;
                audio.sendKBitrate = stats.sendKBitrate;
                audio.statsInterval = stats.statsInterval;
                created[0].mLastLocalAudio = audio;
                created[0].mSentAudioKbps = stats.sendKBitrate;
            }

            @Override
            public void onLocalVideoStats(LocalVideoStats stats) {
                IRTCEngineEventHandler.LocalStreamStats local = new IRTCEngineEventHandler.LocalStreamStats();
                local.audioStats = created[0].mLastLocalAudio;
                local.videoStats.sentKBitrate = stats.sentKBitrate;
                local.videoStats.sentFrameRate = stats.sentFrameRate;
                local.videoStats.encoderOutputFrameRate = stats.encoderOutputFrameRate;
                local.videoStats.rendererOutputFrameRate = stats.rendererOutputFrameRate;
                local.videoStats.targetKBitrate = stats.targetKBitrate;
                local.videoStats.targetFrameRate = stats.targetFrameRate;
                local.videoStats.videoLossRate = stats.videoLossRate;
                local.videoStats.statsInterval = stats.statsInterval;
                RtcStats room = created[0].mLastRtcStats;
                boolean sends = local.audioStats.sendKBitrate > 0 || stats.sentKBitrate > 0;
                boolean receives = room != null && room.rxKBitRate > 0;
                local.txQuality = quality(sends, Math.max(local.audioStats.audioLossRate, stats.videoLossRate));
                local.rxQuality = quality(receives, 0);
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onLocalStreamStats(local);
                }
            }

            @Override
            public void onRemoteAudioStats(RemoteAudioStats stats) {
                IRTCEngineEventHandler.RemoteAudioStats audio = new IRTCEngineEventHandler.RemoteAudioStats();
                audio.audioLossRate = stats.audioLossRate;
                audio.receivedKBitrate = stats.receivedKBitrate;
                audio.stallCount = stats.stallCount;
                audio.stallDuration = stats.stallDuration;
                audio.e2eDelay = stats.e2eDelay;
                audio.statsInterval = stats.statsInterval;
                synchronized (created[0]) {
                    created[0].mLastRemoteAudio.put(stats.uid, audio);
                    created[0].mReceivedAudioKbps.put(stats.uid, stats.receivedKBitrate);
                }
            }

            @Override
            public void onRemoteVideoStats(RemoteVideoStats stats) {
                IRTCEngineEventHandler.RemoteStreamStats remote = new IRTCEngineEventHandler.RemoteStreamStats();
                remote.uid = stats.uid;
                synchronized (created[0]) {
                    IRTCEngineEventHandler.RemoteAudioStats audio = created[0].mLastRemoteAudio.get(stats.uid);
                    if (audio != null) {
                        remote.audioStats = audio;
                    }
                }
                remote.videoStats.width = stats.width;
                remote.videoStats.height = stats.height;
                remote.videoStats.videoLossRate = stats.videoLossRate;
                remote.videoStats.receivedKBitrate = stats.receivedKBitrate;
                remote.videoStats.decoderOutputFrameRate = stats.decoderOutputFrameRate;
                remote.videoStats.rendererOutputFrameRate = stats.rendererOutputFrameRate;
                remote.videoStats.stallCount = stats.stallCount;
                remote.videoStats.e2eDelay = stats.e2eDelay;
                remote.videoStats.isScreen = stats.isScreen;
                remote.videoStats.statsInterval = stats.statsInterval;
                boolean receives = remote.audioStats.receivedKBitrate > 0 || stats.receivedKBitrate > 0;
                remote.rxQuality = quality(receives, Math.max(remote.audioStats.audioLossRate, stats.videoLossRate));
                remote.txQuality = remote.rxQuality;
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onRemoteStreamStats(remote);
                }
            }

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onConnectionStateChanged(state, reason);
                }
            }

            @Override
            public void onError(int err) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onError(err);
                }
            }

            @Override
            public void onWarning(int warn) {
                IRTCEngineEventHandler h = created[0].mHandler;
                if (h != null) {
                    h.onWarning(warn);
                }
            }
        });
        if (engine == null) {
            return null;
        }
        created[0] = new RTCEngine(engine, handler);
        return created[0];
    }

    /**
     * Leaves the engine's room; the engine takes no further calls.
     */
    public static void destroyEngine(RTCEngine engine) {
        if (engine == null) {
            return;
        }
        engine.leaveRoom();
        engine.mDestroyed = true;
        engine.mHandler = null;
        engine.mVolumeTimer.shutdownNow();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static int setDeviceId(String deviceId) {
        RtcEngine.setDeviceId(deviceId);
        return 0;
    }

    /**
     * Parameters are JSON text; anything else is refused.
     */
    public static int setParameters(String parameters) {
        // This only checks that the text parses as JSON and applies nothing, whereas the SDK
        // applies the parameters to its engine.
        if (parameters == null) {
            return -1;
        }
        try {
            new org.json.JSONObject(parameters);
            return 0;
        } catch (org.json.JSONException e) {
            return -1;
        }
    }

    /**
     * Joins the room with the user's role; a broadcaster publishes on joining when the config asks
     * for it, and the others' streams are subscribed on arrival when it asks for that.
     */
    public synchronized int joinRoom(String token, String roomId, UserInfo userInfo, RTCRoomConfig config) {
        if (mDestroyed || roomId == null || userInfo == null) {
            return -1;
        }
        // Either auto-subscribe flag turns on a single switch for both media here, whereas the
        // SDK's room config keeps audio and video auto-subscribe apart.
        if (config != null) {
            mEngine.setChannelProfile(RtcEngine.CHANNEL_PROFILE_TYPE.values()[config.profile.ordinal()]);
            mEngine.enableAutoSubscribe(config.isAutoSubscribeAudio || config.isAutoSubscribeVideo);
        }
        mEngine.setClientRole(toRole(mRole));
        int result = mEngine.joinChannel(token, roomId, userInfo.getExtraInfo(), userInfo.getUid());
        if (result == 0) {
            mRoomId = roomId;
            mUid = userInfo.getUid();
            scheduleVolumeReports();
        }
        return result;
    }

    public synchronized int leaveRoom() {
        mEngine.leaveChannel();
        if (mVolumeTask != null) {
            mVolumeTask.cancel(false);
            mVolumeTask = null;
        }
        synchronized (this) {
            mReceivedAudioKbps.clear();
            mLastRemoteAudio.clear();
            mSubscribed.clear();
        }
        mRoomId = "";
        return 0;
    }

    /**
     * A silent audience stops publishing and is no longer seen by the others.
     */
    public synchronized int setUserRole(ClientRole role) {
        if (role == null) {
            return -1;
        }
        mRole = role;
        return mEngine.setClientRole(toRole(role));
    }

    public void startAudioCapture() {
        mEngine.enableLocalAudio(true);
    }

    public void stopAudioCapture() {
        mEngine.enableLocalAudio(false);
    }

    public void startVideoCapture() {
        mEngine.enableLocalVideo(true);
    }

    public void stopVideoCapture() {
        mEngine.enableLocalVideo(false);
    }

    /**
     * Pauses the media of the streams subscribed so far; streams subscribed later are not paused.
     */
    public synchronized void pauseAllSubscribedStream(PauseResumeControlMediaType mediaType) {
        setPaused(mediaType, true);
    }

    public synchronized void resumeAllSubscribedStream(PauseResumeControlMediaType mediaType) {
        setPaused(mediaType, false);
    }

    private void setPaused(PauseResumeControlMediaType mediaType, boolean paused) {
        for (String uid : mSubscribed) {
            if (mediaType != PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_VIDEO) {
                mEngine.muteRemoteAudioStream(uid, paused);
            }
            if (mediaType != PauseResumeControlMediaType.RTC_PAUSE_RESUME_CONTROL_AUDIO) {
                mEngine.muteRemoteVideoStream(uid, paused);
            }
        }
    }

    /**
     * Subscribes the user's main stream in this engine's room, with the media asked for (and not
     * the others) and the video stream (of a simulcast publisher) at the config's index.
     */
    public void subscribeUserStream(String uid, StreamIndex streamIndex, SubscribeMediaType mediaType,
                                    SubscribeVideoConfig videoConfig) {
        com.ss.video.rtc.engine.SubscribeConfig config = new com.ss.video.rtc.engine.SubscribeConfig();
        config.isScreen = streamIndex == StreamIndex.STREAM_INDEX_SCREEN;
        config.subAudio = mediaType == SubscribeMediaType.RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_ONLY
                || mediaType == SubscribeMediaType.RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_AND_VIDEO;
        config.subVideo = mediaType == SubscribeMediaType.RTC_SUBSCRIBE_MEDIA_TYPE_VIDEO_ONLY
                || mediaType == SubscribeMediaType.RTC_SUBSCRIBE_MEDIA_TYPE_AUDIO_AND_VIDEO;
        config.videoIndex = videoConfig == null ? 0 : videoConfig.videoIndex;
        mEngine.subscribeStream(mRoomId + "_" + uid, config);
        mEngine.muteRemoteAudioStream(uid, !config.subAudio);
        mEngine.muteRemoteVideoStream(uid, !config.subVideo);
    }

    /**
     * Renderers are not rebuilt: the canvas is kept as the place the user's video would show.
     */
    public synchronized int setRemoteVideoCanvas(String uid, StreamIndex streamIndex, VideoCanvas canvas) {
        if (uid == null) {
            return -1;
        }
        mRemoteCanvases.put(uid, canvas);
        return 0;
    }

    public synchronized int setLocalVideoCanvas(StreamIndex streamIndex, VideoCanvas canvas) {
        mLocalCanvas = canvas;
        return 0;
    }

    public synchronized int setVideoEncoderConfig(List<VideoStreamDescription> descriptions) {
        if (descriptions == null) {
            return -1;
        }
        List<com.ss.video.rtc.engine.VideoStreamDescription> list = new ArrayList<>();
        for (VideoStreamDescription description : descriptions) {
            com.ss.video.rtc.engine.VideoStreamDescription d = new com.ss.video.rtc.engine.VideoStreamDescription();
            d.videoSize = description.videoSize;
            d.frameRate = description.frameRate;
            d.maxKbps = description.maxKbps;
            list.add(d);
        }
        return mEngine.setVideoResolutions(list.toArray(new com.ss.video.rtc.engine.VideoStreamDescription[0]));
    }

    /**
     * There is no camera here, so any non-null id returns 0 without switching, while the SDK
     * switches between the front and back cameras.
     */
    public int switchCamera(CameraId cameraId) {
        return cameraId == null ? -1 : 0;
    }

    /**
     * The audio scenario is ignored here; in the SDK it selects the audio mode.
     */
    public void setAudioScenario(AudioScenarioType type) {
    }

    /**
     * The audio profile is ignored here; in the SDK it sets the audio quality.
     */
    public void setAudioProfile(AudioProfileType type) {
    }

    public void setVideoSourceType(VideoSourceType type) {
        mEngine.setExternalVideoSource(type == VideoSourceType.VIDEO_SOURCE_TYPE_EXTERNAL, false, false, false);
    }

    public int setRemoteUserPriority(String uid, RemoteUserPriority priority) {
        return mEngine.setRemoteUserPriority(uid,
                priority == null ? null : RtcEngine.RemoteUserPriority.values()[priority.ordinal()]);
    }

    public int setPublishFallbackOption(PublishFallbackOption option) {
        return mEngine.setPublishFallbackOption(option == null ? 0 : option.ordinal());
    }

    public int setRemoteSubscribeFallbackOption(SubscribeFallbackOptions option) {
        return mEngine.setRemoteSubscribeFallbackOption(option == null ? null
                : RtcEngine.SubscribeFallbackOptions.values()[option.ordinal()]);
    }

    /**
     * This reports success but applies no effect, unlike the SDK, which turns video effect
     * processing on or off.
     */
    public int enableVideoEffect(boolean enable) {
        return 0;
    }

    public int setAudioPlaybackDevice(AudioPlaybackDevice device) {
        return mEngine.setEnableSpeakerphone(device == AudioPlaybackDevice.AUDIO_PLAYBACK_DEVICE_SPEAKERPHONE);
    }

    public int setLocalVideoMirrorType(MirrorType type) {
        return mEngine.setLocalVideoMirrorMode(type == null ? 0 : type.value());
    }

    /**
     * The observer is only stored and is never called, so no metadata is sent or received, unlike
     * the SDK, which asks it for metadata as frames are sent.
     */
    public synchronized int registerMetadataObserver(IMetadataObserver observer) {
        mMetadataObserver = observer;
        return 0;
    }

    public int setBusinessId(String businessId) {
        mEngine.setBusinessId(businessId);
        return 0;
    }

    /**
     * A positive interval in ms turns the speakers' volume reports on; 0 or less turns them off.
     */
    public synchronized int setAudioVolumeIndicationInterval(int interval) {
        mVolumeIntervalMs = interval;
        mEngine.enableAudioVolumeIndication(interval, 3);
        scheduleVolumeReports();
        return 0;
    }

    private synchronized void scheduleVolumeReports() {
        if (mVolumeTask != null) {
            mVolumeTask.cancel(false);
            mVolumeTask = null;
        }
        if (mVolumeIntervalMs <= 0 || mRoomId.isEmpty() || mDestroyed) {
            return;
        }
        mVolumeTask = mVolumeTimer.scheduleAtFixedRate(this::reportVolumes,
                mVolumeIntervalMs, mVolumeIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Each speaker's volume (0..255) follows the audio it sent in the last stats interval: the
     * local user's by what it sends, the others' by what arrives from them.
     */
    private void reportVolumes() {
        IRTCEngineEventHandler h = mHandler;
        if (h == null) {
            return;
        }
        List<IRTCEngineEventHandler.AudioVolumeInfo> infos = new ArrayList<>();
        infos.add(new IRTCEngineEventHandler.AudioVolumeInfo(mUid, volumeOf(mSentAudioKbps)));
        synchronized (this) {
            for (Map.Entry<String, Float> entry : mReceivedAudioKbps.entrySet()) {
                infos.add(new IRTCEngineEventHandler.AudioVolumeInfo(entry.getKey(), volumeOf(entry.getValue())));
            }
        }
        int total = 0;
        for (IRTCEngineEventHandler.AudioVolumeInfo info : infos) {
            total = Math.max(total, info.volume);
        }
        h.onAudioVolumeIndication(infos.toArray(new IRTCEngineEventHandler.AudioVolumeInfo[0]), total);
    }

    private synchronized void subscribed(String streamId) {
        String prefix = mRoomId + "_";
        if (streamId != null && streamId.startsWith(prefix)) {
            mSubscribed.add(streamId.substring(prefix.length()));
        }
    }

    private synchronized void forget(String uid) {
        mReceivedAudioKbps.remove(uid);
        mLastRemoteAudio.remove(uid);
        mSubscribed.remove(uid);
    }

    private RemoteStreamKey keyOf(String uid) {
        return new RemoteStreamKey(mRoomId, uid, StreamIndex.STREAM_INDEX_MAIN);
    }

    private static int volumeOf(float kbps) {
        // The volume stands in for the level the SDK measures: it is the bitrate times 4, clamped
        // to 0..255, so 20 kbps gives 80 and 64 kbps or more gives 255.
        return (int) Math.min(255, Math.max(0, kbps * 4));
    }

    /**
     * 0 unknown (nothing flows), then 1 excellent to 6 down by the loss rate.
     */
    private static int quality(boolean flowing, float lossRate) {
        // The grade stands in for the SDK's measured network quality and depends only on whether
        // anything flows and on the loss rate. So 3% loss gives 2 and 25% gives 5. The local
        // stream's rx quality is graded with loss 0, so it is 1 whenever anything is received.
        if (!flowing) {
            return 0;
        }
        if (lossRate < 0.01f) {
            return 1;
        } else if (lossRate < 0.05f) {
            return 2;
        } else if (lossRate < 0.1f) {
            return 3;
        } else if (lossRate < 0.2f) {
            return 4;
        } else if (lossRate < 0.4f) {
            return 5;
        }
        return 6;
    }

    private static RtcEngine.CLIENT_ROLE_TYPE toRole(ClientRole role) {
        return role == ClientRole.CLIENT_ROLE_SILENT_AUDIENCE
                ? RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE
                : RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;
    }

    private static RTCStream toStream(ByteStream stream) {
        RTCStream s = new RTCStream();
        s.userId = stream.userId;
        s.isScreen = stream.isScreen;
        s.hasAudio = stream.hasAudio;
        s.hasVideo = stream.hasVideo;
        s.videoStreamDescriptions = new ArrayList<>();
        for (com.ss.video.rtc.engine.VideoStreamDescription d : stream.videoStreamDescriptions) {
            VideoStreamDescription description = new VideoStreamDescription();
            description.videoSize = d.videoSize;
            description.frameRate = d.frameRate;
            description.maxKbps = d.maxKbps;
            s.videoStreamDescriptions.add(description);
        }
        return s;
    }

    private static IRTCEngineEventHandler.RTCRoomStats toRoomStats(IRtcEngineEventHandler.RtcStats stats) {
        IRTCEngineEventHandler.RTCRoomStats s = new IRTCEngineEventHandler.RTCRoomStats();
        if (stats == null) {
            return s;
        }
        s.totalDuration = stats.totalDuration;
        s.txBytes = stats.txBytes;
        s.rxBytes = stats.rxBytes;
        s.txKBitRate = stats.txKBitRate;
        s.rxKBitRate = stats.rxKBitRate;
        s.txAudioKBitRate = stats.txAudioKBitRate;
        s.rxAudioKBitRate = stats.rxAudioKBitRate;
        s.txVideoKBitRate = stats.txVideoKBitRate;
        s.rxVideoKBitRate = stats.rxVideoKBitRate;
        s.users = stats.users;
        s.cpuTotalUsage = (float) stats.cpuTotalUsage;
        s.cpuAppUsage = (float) stats.cpuAppUsage;
        return s;
    }
}
