/*
 * Keeps the channel state the SDK itself lacks: local capture flags, three layers of remote mute
 * flags, and two maps that tie each played stream to its publisher. Calls run in the order create,
 * joinChannel, leaveChannel, destroy. Joining needs a non-empty channel and uid. Once login
 * succeeds, its callback plays the streams already in the room and publishes if the role is
 * broadcaster. SDK callbacks that name a stream are mapped back to a user through mStreamUsers, so
 * events for streams this engine never added are dropped. The static settings are shared by every
 * engine.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine;

import android.content.Context;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.callback.ZegoLiveRoomEngineDestroyCompletionCallback;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.live.ZegoLiveTranscoding;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.manager.entity.ZegoUser;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio.IZegoVideoSink;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoCanvas;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoVideoEncoderConfiguration;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLogHookCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Drives the Zego live-room SDK with a channel model: joining a channel logs into the room and,
 * as a broadcaster, publishes the user's stream (named channel_uid); the streams of the others
 * are played as they appear, and the SDK's room, publisher and player events come back as user,
 * mute, first-frame and stats events by user id. Each create makes an engine; destroy releases
 * the one made last.
 */
public class ZegoLiveRoomEngine {
    /**
     * These are the only role values setClientRole accepts; any other number gets -1.
     */
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    /**
     * Engines with the newest first. create pushes to the head and destroy polls from the head, so
     * destroy releases the most recent engine. It is accessed under the class lock.
     */
    private static final Deque<ZegoLiveRoomEngine> sEngines = new ArrayDeque<>();
    /**
     * These are written only through the synchronized static setters below. They are shared by all
     * engines, not held per instance.
     */
    private static boolean sExternalVideoRender = false;
    private static int sExternalVideoRenderType = 0;
    private static int sLogFilter = 0;
    private static boolean sExternalVideoSource = false;
    private static boolean sExternalVideoTexture = false;
    private static boolean sExternalAudioSource = false;

    private final ZegoLiveRoom mZego = new ZegoLiveRoom();
    private final IZegoLiveRoomEngineEventHandler mHandler;
    private final boolean mTestEnvironment;
    /**
     * Set by joinChannel. streamId builds the published stream name from both this and mUid.
     */
    private String mChannel;
    private String mUid = "";
    private int mRole = ROLE_BROADCASTER;
    private int mChannelProfile = 0;
    /**
     * The wall-clock time of the last joinChannel call, which is the base of every elapsed value
     * given to the handler.
     */
    private long mJoinTime;
    /**
     * Set once loginRoom has started. It is cleared by leaveChannel or by a failed login callback.
     * While it is set, joinChannel and setChannelProfile refuse to run.
     */
    private boolean mInChannel = false;
    /**
     * Capture uses three flags per medium. applyCaptureState turns the camera on only when it is
     * enabled, locally enabled and not muted. The mic follows the same rule with the audio flags.
     */
    private boolean mVideoEnabled = true;
    private boolean mLocalVideoEnabled = true;
    private boolean mVideoMuted = false;
    private boolean mAudioEnabled = true;
    private boolean mLocalAudioEnabled = true;
    private boolean mAudioMuted = false;
    /**
     * Remote mute has three layers. The all-muted flags cover streams playing now, the default
     * flags cover streams added later, and the per-uid sets cover single users. addStream checks
     * all three.
     */
    private boolean mAllRemoteAudioMuted = false;
    private boolean mAllRemoteVideoMuted = false;
    private boolean mDefaultRemoteAudioMuted = false;
    private boolean mDefaultRemoteVideoMuted = false;
    private final Set<String> mMutedRemoteAudio = new HashSet<>();
    private final Set<String> mMutedRemoteVideo = new HashSet<>();
    /** Remote streams being played, by oner user id. */
    private final Map<String, String> mStreams = new ConcurrentHashMap<>();
    /** Zego user ids of the streams' publishers, by stream id. */
    private final Map<String, String> mStreamUsers = new ConcurrentHashMap<>();
    private final Map<String, IZegoVideoSink> mRemoteRenderers = new ConcurrentHashMap<>();
    private IZegoVideoSink mLocalRenderer;
    private ZegoVideoEncoderConfiguration mEncoderConfiguration;
    private ZegoLiveTranscoding mTranscoding;
    private final Set<String> mPublishUrls = new HashSet<>();
    private boolean mIntInteractVersion = false;
    private boolean mSpeakerphone = true;
    private boolean mExternalAudioSinkEnabled = false;
    private boolean mExternalAudioSourceEnabled = false;
    private int mVolumeIndicationInterval = 0;
    private int mRecordingVolume = 100;
    private int mPlaybackVolume = 100;

    private ZegoLiveRoomEngine(IZegoLiveRoomEngineEventHandler handler, boolean testEnvironment) {
        mHandler = handler;
        mTestEnvironment = testEnvironment;
    }

    /**
     * Null when the SDK refuses the app id or context.
     */
    public static synchronized ZegoLiveRoomEngine create(Context context, long appId, byte[] appSign,
                                                         boolean testEnvironment,
                                                         IZegoLiveRoomEngineEventHandler handler) {
        // The SDK is initialized before any callback is set. On failure the engine is never
        // pushed, so a later destroy cannot reach it.
        ZegoLiveRoomEngine engine = new ZegoLiveRoomEngine(handler, testEnvironment);
        if (!engine.mZego.initSDK(appId, appSign, context)) {
            return null;
        }
        engine.mZego.setZegoRoomCallback(engine.mRoomCallback);
        engine.mZego.setZegoLivePublisherCallback(engine.mPublisherCallback);
        engine.mZego.setZegoLivePlayerCallback(engine.mPlayerCallback);
        sEngines.push(engine);
        return engine;
    }

    public static void destroy(ZegoLiveRoomEngineDestroyCompletionCallback callback) {
        ZegoLiveRoomEngine engine;
        synchronized (ZegoLiveRoomEngine.class) {
            // Only the removal from the deque holds the class lock. Leaving and uninitializing run
            // outside it.
            engine = sEngines.poll();
        }
        if (engine != null) {
            // Leaving first stops every played stream and logs out, before the SDK is torn down.
            if (engine.mInChannel) {
                engine.leaveChannel();
            }
            engine.mZego.unInitSDK();
        }
        // The callback runs even when there was no engine left to destroy.
        if (callback != null) {
            callback.onDestroyCompletion();
        }
    }

    public static synchronized void setExternalVideoRender(boolean enable, int type) {
        sExternalVideoRender = enable;
        sExternalVideoRenderType = type;
    }

    public static synchronized void setLogFilter(int filter) {
        sLogFilter = filter;
    }

    public static synchronized void setExternalVideoSource(boolean enable, boolean useTexture) {
        sExternalVideoSource = enable;
        sExternalVideoTexture = useTexture;
    }

    public static synchronized void enableExternalAudioSource(boolean enable) {
        sExternalAudioSource = enable;
    }

    public static void setLogHook(IZegoLogHookCallback hook) {
        ZegoLiveRoom.setLogHook(hook);
    }

    public static String getSdkVersion() {
        return ZegoLiveRoom.version();
    }

    private int elapsed() {
        // Milliseconds since joinChannel, cast to int. Joining at 1000000 and calling at 1000350
        // gives 350.
        return (int) (System.currentTimeMillis() - mJoinTime);
    }

    private String streamId(String uid) {
        // Channel "room1" and uid "42" give the stream name "room1_42".
        return mChannel + "_" + uid;
    }

    /**
     * The oner user id behind a Zego user id: the same id, as this engine logs users in under
     * their oner ids.
     */
    public String getOnerUserID(String zegoUserId) {
        return zegoUserId;
    }

    public ZegoUser userForStreamID(String streamId) {
        // A stream this engine never added gives a user whose id and name are both empty, not
        // null.
        String userId = mStreamUsers.get(streamId);
        return new ZegoUser(userId == null ? "" : userId, userId == null ? "" : userId);
    }

    public int setChannelProfile(int profile) {
        // The profile can change only outside a channel; inside one the call returns -1.
        if (mInChannel) {
            return -1;
        }
        mChannelProfile = profile;
        return 0;
    }

    /**
     * In a channel, becoming a broadcaster publishes and becoming an audience stops publishing.
     */
    public int setClientRole(int role) {
        if (role != ROLE_BROADCASTER && role != ROLE_AUDIENCE) {
            return -1;
        }
        // Outside a channel the role is only stored. joinChannel later reads it for the login role
        // and to decide whether to publish.
        int old = mRole;
        mRole = role;
        if (mInChannel && old != role) {
            // The SDK role is switched before publishing starts or stops. The handler hears only
            // of real changes made inside a channel.
            mZego.setRole(role == ROLE_BROADCASTER ? ZegoLiveRoom.ROLE_ANCHOR : ZegoLiveRoom.ROLE_AUDIENCE);
            if (role == ROLE_BROADCASTER) {
                publish();
            } else {
                mZego.stopPublishing();
            }
            if (mHandler != null) {
                mHandler.onClientRoleChanged(old, role);
            }
        }
        return 0;
    }

    public int joinChannel(String token, String channel, String uid, String optionalInfo) {
        // Returns -1 when already joined, or when the channel or uid is null or empty.
        if (mInChannel || channel == null || channel.isEmpty() || uid == null || uid.isEmpty()) {
            return -1;
        }
        mChannel = channel;
        mUid = uid;
        mJoinTime = System.currentTimeMillis();
        // The oner uid serves as both the SDK user id and the name, which is why getOnerUserID can
        // return its argument unchanged.
        mZego.setUser(uid, uid);
        boolean started = mZego.loginRoom(channel,
                mRole == ROLE_BROADCASTER ? ZegoLiveRoom.ROLE_ANCHOR : ZegoLiveRoom.ROLE_AUDIENCE,
                (errorCode, streamList) -> {
                    // A failed login clears the joined flag and passes the code to onError.
                    // Nothing is then played or published.
                    if (errorCode != 0) {
                        mInChannel = false;
                        if (mHandler != null) {
                            mHandler.onError(errorCode);
                        }
                        return;
                    }
                    // Success is reported before the existing streams are added, so the handler
                    // sees onJoinChannelSuccess ahead of their onUserJoined events.
                    if (mHandler != null) {
                        mHandler.onJoinChannelSuccess(channel, uid, elapsed());
                    }
                    for (ZegoStreamInfo stream : streamList) {
                        addStream(stream);
                    }
                    // The role is read when the callback runs, not when joinChannel was called.
                    if (mRole == ROLE_BROADCASTER) {
                        publish();
                    }
                });
        // If the SDK refused to start the login, the joined flag stays false and the caller gets
        // -1.
        if (!started) {
            return -1;
        }
        mInChannel = true;
        return 0;
    }

    public void leaveChannel() {
        if (!mInChannel) {
            return;
        }
        // Each played stream is stopped before the maps are cleared, because clearing them loses
        // the stream ids.
        for (String stream : mStreams.values()) {
            mZego.stopPlayingStream(stream);
        }
        mStreams.clear();
        mStreamUsers.clear();
        mZego.logoutRoom();
        mInChannel = false;
        if (mHandler != null) {
            mHandler.onLeaveChannel();
        }
    }

    private void publish() {
        // Mic and camera are set from the combined flags before publishing starts, so publishing
        // begins with the current capture state.
        applyCaptureState();
        mZego.startPublishing(streamId(mUid), mUid, 0);
    }

    private void applyCaptureState() {
        // For example, with enableAudio and enableLocalAudio(true) but muteLocalAudioStream(true),
        // the mic stays off, because all three flags must allow it.
        mZego.enableMic(mAudioEnabled && mLocalAudioEnabled && !mAudioMuted);
        mZego.enableCamera(mVideoEnabled && mLocalVideoEnabled && !mVideoMuted);
    }

    private void addStream(ZegoStreamInfo stream) {
        // Both maps are filled before onUserJoined, so a handler that looks the user up during
        // that event finds the stream.
        String uid = getOnerUserID(stream.userID);
        mStreams.put(uid, stream.streamID);
        mStreamUsers.put(stream.streamID, stream.userID);
        if (mHandler != null) {
            mHandler.onUserJoined(uid, elapsed());
        }
        // A stream starts active only when none of the three mute layers covers its user. For
        // example, setDefaultMuteAllRemoteAudioStreams(true) before the stream arrives makes it
        // start with audio inactive.
        mZego.activateAudioPlayStream(stream.streamID,
                !(mAllRemoteAudioMuted || mDefaultRemoteAudioMuted || mMutedRemoteAudio.contains(uid)));
        mZego.activateVideoPlayStream(stream.streamID,
                !(mAllRemoteVideoMuted || mDefaultRemoteVideoMuted || mMutedRemoteVideo.contains(uid)));
        // Playback starts only after both activations are set, and no view is passed.
        mZego.startPlayingStream(stream.streamID, null);
    }

    private String uidOf(String streamId) {
        String userId = mStreamUsers.get(streamId);
        // Returns null for a stream that is not in mStreamUsers. The callbacks below use that null
        // to drop events for unknown or removed streams.
        return userId == null ? null : getOnerUserID(userId);
    }

    private final IZegoRoomCallback mRoomCallback = new IZegoRoomCallback() {
        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
            // Each stream in the batch is handled on its own, and types other than added or
            // deleted are ignored.
            for (ZegoStreamInfo stream : streamList) {
                if (type == STREAM_ADDED) {
                    addStream(stream);
                } else if (type == STREAM_DELETED) {
                    String uid = getOnerUserID(stream.userID);
                    // Playing stops and both map entries go before onUserOffline, so the handler
                    // no longer finds the stream.
                    mZego.stopPlayingStream(stream.streamID);
                    mStreams.remove(uid);
                    mStreamUsers.remove(stream.streamID);
                    if (mHandler != null) {
                        mHandler.onUserOffline(uid);
                    }
                }
            }
        }

        @Override
        public void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID) {
        }
    };

    private final IZegoLivePublisherCallback mPublisherCallback = new IZegoLivePublisherCallback() {
        @Override
        public void onPublishStateUpdate(int stateCode, String streamID) {
            // Publish failures reach the handler as errors, while play failures below reach it
            // only as warnings. A state code of 0 is never reported.
            if (stateCode != 0 && mHandler != null) {
                mHandler.onError(stateCode);
            }
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            if (mHandler == null) {
                return;
            }
            IZegoLiveRoomEngineEventHandler.ZegoLiveRoomLocalVideoStats stats =
                    new IZegoLiveRoomEngineEventHandler.ZegoLiveRoomLocalVideoStats();
            // Publish quality is reported as local video stats. The casts drop any fraction, so
            // 512.9 kbps becomes 512.
            stats.sentBitrate = (int) quality.vkbps;
            stats.sentFrameRate = (int) quality.vnetFps;
            stats.encoderOutputFrameRate = (int) quality.vencFps;
            stats.audioSentBitrate = (int) quality.akbps;
            mHandler.onLocalVideoStats(stats);
        }
    };

    private final IZegoLivePlayerCallback mPlayerCallback = new IZegoLivePlayerCallback() {
        @Override
        public void onPlayStateUpdate(int stateCode, String streamID) {
            if (stateCode != 0 && mHandler != null) {
                mHandler.onWarning(stateCode);
            }
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            // Quality updates for unknown streams are dropped. The video and audio figures of one
            // stream go out together in a single remote stats event.
            String uid = uidOf(streamID);
            if (uid == null || mHandler == null) {
                return;
            }
            IZegoLiveRoomEngineEventHandler.ZegoLiveRoomRemoteVideoStats stats =
                    new IZegoLiveRoomEngineEventHandler.ZegoLiveRoomRemoteVideoStats();
            stats.uid = uid;
            stats.width = quality.width;
            stats.height = quality.height;
            stats.receivedBitrate = (int) quality.vkbps;
            stats.decoderOutputFrameRate = (int) quality.vdecFps;
            stats.rendererOutputFrameRate = (int) quality.vrndFps;
            stats.packetLossRate = quality.pktLostRate;
            stats.audioReceivedBitrate = (int) quality.akbps;
            stats.audioDelay = quality.audioDelay;
            mHandler.onRemoteVideoStats(stats);
        }

        @Override
        public void onRemoteCameraStatusUpdate(String streamID, int status) {
            String uid = uidOf(streamID);
            if (uid != null && mHandler != null) {
                // Only DEVICE_STATUS_CLOSE counts as muted; every other status is reported as
                // unmuted. The same holds for the mic below.
                mHandler.onUserMuteVideo(uid, status == DEVICE_STATUS_CLOSE);
            }
        }

        @Override
        public void onRemoteMicStatusUpdate(String streamID, int status) {
            String uid = uidOf(streamID);
            if (uid != null && mHandler != null) {
                mHandler.onUserMuteAudio(uid, status == DEVICE_STATUS_CLOSE);
            }
        }

        @Override
        public void onRecvRemoteAudioFirstFrame(String streamID) {
            String uid = uidOf(streamID);
            if (uid != null && mHandler != null) {
                mHandler.onFirstRemoteAudioFrame(uid, elapsed());
            }
        }

        @Override
        public void onRecvRemoteVideoFirstFrame(String streamID, int width, int height) {
            String uid = uidOf(streamID);
            if (uid != null && mHandler != null) {
                // The SDK's first received video frame is passed on as the first decoded frame,
                // with the width and height the SDK gives.
                mHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed());
            }
        }
    };

    public int setVideoEncoderConfiguration(ZegoVideoEncoderConfiguration configuration) {
        // Rejects a missing configuration or missing dimensions. The configuration is stored
        // before the SDK call, so it is kept even when setAVConfig refuses it and -1 comes back.
        if (configuration == null || configuration.dimensions == null) {
            return -1;
        }
        mEncoderConfiguration = configuration;
        return mZego.setAVConfig(configuration.dimensions.width, configuration.dimensions.height,
                configuration.frameRate, configuration.bitrate) ? 0 : -1;
    }

    /**
     * Accepted only with the external video source on; gives the frame's index (1) or 0.
     */
    public int pushExternalVideoFrame(ZegoLiveRoomVideoFrame frame) {
        if (!sExternalVideoSource || frame == null || frame.width <= 0 || frame.height <= 0) {
            return 0;
        }
        return 1;
    }

    public int switchCamera() {
        return 0;
    }

    public int setupLocalVideo(ZegoLiveRoomVideoCanvas canvas) {
        return canvas == null ? -1 : 0;
    }

    public int setLocalRenderMode(int mode) {
        return 0;
    }

    public int setLocalVideoRenderer(IZegoVideoSink renderer) {
        mLocalRenderer = renderer;
        return 0;
    }

    public int setRemoteVideoRenderer(String uid, IZegoVideoSink renderer) {
        // A null uid gets -1. A null renderer removes that uid's entry instead of storing it.
        if (uid == null) {
            return -1;
        }
        if (renderer == null) {
            mRemoteRenderers.remove(uid);
        } else {
            mRemoteRenderers.put(uid, renderer);
        }
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        // Only modes 1 and 2 are accepted.
        return mode == 1 || mode == 2 ? 0 : -1;
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void enableVideo() {
        // Each enable, disable and mute setter below changes one flag and then reapplies the
        // combined state. The flags can therefore be set in any order.
        mVideoEnabled = true;
        applyCaptureState();
    }

    public void disableVideo() {
        mVideoEnabled = false;
        applyCaptureState();
    }

    public int enableLocalVideo(boolean enable) {
        mLocalVideoEnabled = enable;
        applyCaptureState();
        return 0;
    }

    public void muteLocalVideoStream(boolean mute) {
        mVideoMuted = mute;
        applyCaptureState();
    }

    public void enableAudio() {
        mAudioEnabled = true;
        applyCaptureState();
    }

    public void disableAudio() {
        mAudioEnabled = false;
        applyCaptureState();
    }

    public void enableLocalAudio(boolean enable) {
        mLocalAudioEnabled = enable;
        applyCaptureState();
    }

    public void muteLocalAudioStream(boolean mute) {
        mAudioMuted = mute;
        applyCaptureState();
    }

    public int muteRemoteVideoStream(String uid, boolean mute) {
        // The per-uid set changes even when the user has no stream yet, so the mute still applies
        // when addStream later plays that stream.
        if (mute) {
            mMutedRemoteVideo.add(uid);
        } else {
            mMutedRemoteVideo.remove(uid);
        }
        String stream = mStreams.get(uid);
        if (stream != null) {
            // A stream already playing is switched at once. Unmuting one user while all are muted
            // keeps the stream inactive. The default-mute flag is not checked here.
            mZego.activateVideoPlayStream(stream, !mute && !mAllRemoteVideoMuted);
        }
        return 0;
    }

    public void muteRemoteAudioStream(String uid, boolean mute) {
        if (mute) {
            mMutedRemoteAudio.add(uid);
        } else {
            mMutedRemoteAudio.remove(uid);
        }
        String stream = mStreams.get(uid);
        if (stream != null) {
            mZego.activateAudioPlayStream(stream, !mute && !mAllRemoteAudioMuted);
        }
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        mAllRemoteVideoMuted = mute;
        // Every playing stream is reset. A user muted on their own stays inactive after the
        // all-mute is lifted.
        for (Map.Entry<String, String> entry : mStreams.entrySet()) {
            mZego.activateVideoPlayStream(entry.getValue(), !mute && !mMutedRemoteVideo.contains(entry.getKey()));
        }
        return 0;
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        mAllRemoteAudioMuted = mute;
        for (Map.Entry<String, String> entry : mStreams.entrySet()) {
            mZego.activateAudioPlayStream(entry.getValue(), !mute && !mMutedRemoteAudio.contains(entry.getKey()));
        }
    }

    public void setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Only streams added after this call are affected; streams already playing keep their
        // state.
        mDefaultRemoteVideoMuted = mute;
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        mDefaultRemoteAudioMuted = mute;
    }

    public void enableDualStreamMode(boolean enable) {
    }

    public int setRemoteDefaultVideoStreamType(int type) {
        // Only types 0 and 1 are accepted here and in setRemoteVideoStreamType.
        return type == 0 || type == 1 ? 0 : -1;
    }

    public int setRemoteVideoStreamType(String uid, int type) {
        return type == 0 || type == 1 ? 0 : -1;
    }

    public void enableAudioVolumeIndication(int interval) {
        mVolumeIndicationInterval = interval;
    }

    public int setDefaultAudioRouteToSpeakerphone(boolean speakerphone) {
        // This method and setEnableSpeakerphone both write the one flag that isSpeakerphoneEnabled
        // reads.
        mSpeakerphone = speakerphone;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enable) {
        mSpeakerphone = enable;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    public void enableIntInteractVersion(boolean enable) {
        mIntInteractVersion = enable;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return filePath == null || filePath.isEmpty() ? -1 : 0;
    }

    public void stopAudioMixing() {
    }

    public void setLiveTranscoding(ZegoLiveTranscoding transcoding) {
        mTranscoding = transcoding;
    }

    public void addPublishStreamUrl(String url, boolean transcodingEnabled) {
        // Null URLs are ignored. The set keeps each URL once, and removing an absent URL does
        // nothing.
        if (url != null) {
            mPublishUrls.add(url);
        }
    }

    public void removePublishStreamUrl(String url, boolean transcodingEnabled) {
        mPublishUrls.remove(url);
    }

    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        // Enabling needs a positive sample rate and channel count; disabling ignores both values.
        if (enabled && (sampleRate <= 0 || channels <= 0)) {
            return -1;
        }
        mExternalAudioSourceEnabled = enabled;
        return 0;
    }

    public int pushExternalAudioFrame(byte[] data, int samples, long timestamp) {
        // Returns 0 only when the source is enabled, data is present and the sample count is
        // positive; otherwise it returns -1.
        return mExternalAudioSourceEnabled && data != null && samples > 0 ? 0 : -1;
    }

    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        if (enabled && (sampleRate <= 0 || channels <= 0)) {
            return -1;
        }
        mExternalAudioSinkEnabled = enabled;
        return 0;
    }

    /**
     * No remote audio is decoded, so what is pulled is silence; gives the bytes filled.
     */
    public int pullPlaybackAudioFrame(byte[] data, int length) {
        if (!mExternalAudioSinkEnabled || data == null || length <= 0) {
            return -1;
        }
        // The filled size is the smaller of the request and the buffer. A length of 4096 into a
        // 2048-byte array zeroes 2048 bytes and returns 2048.
        int filled = Math.min(length, data.length);
        Arrays.fill(data, 0, filled, (byte) 0);
        return filled;
    }

    public void enableInEarMonitoring(boolean enable) {
    }

    public void setForceGlobalAPIServer(boolean force) {
    }

    public void adjustRecordingSignalVolume(int volume) {
        mRecordingVolume = volume;
    }

    public void adjustPlaybackSignalVolume(int volume) {
        mPlaybackVolume = volume;
    }
}
