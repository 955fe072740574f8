/*
 * An engine reaches the simulated rooms through participants. joinChannel makes its single
 * EngineParticipant, whose events go to the engine's handler. createRoom makes separate
 * RoomParticipants that report to their own room handler. The local audio and video switches tell
 * SimulatedRooms only when a value actually changes, so peers get mute and enable events once per
 * change. The static setters for environment, device id, server hosts, log level and library
 * loader, like several instance options, only store their argument. No code in this class reads
 * those values back, so unlike the SDK they change no servers, logging or native loading.
 */
package com.ss.video.rtc.engine;

import android.content.Context;
import android.util.Pair;

import com.ss.video.rtc.engine.handler.IRtcEngineAudioDeviceEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;
import com.ss.video.rtc.engine.handler.IRtcRoomEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.engine.loader.RtcNativeLibraryLoader;
import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.utils.ExtVideoFrame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave. Each create
 * makes a new engine, standing for one device; the static destroy releases the most recently
 * created engine still alive.
 */
public class RtcEngine {

    public enum ByteRtcEnv {
        kByteRtcEnvProduct,
        kByteRtcEnvBOE,
        kByteRtcEnvTest
    }

    public enum CHANNEL_PROFILE_TYPE {
        CHANNEL_PROFILE_COMMUNICATION,
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        CHANNEL_PROFILE_GAME,
        CHANNEL_PROFILE_CLOUD_GAME
    }

    public enum CLIENT_ROLE_TYPE {
        CLIENT_ROLE_BROADCASTER,
        CLIENT_ROLE_AUDIENCE,
        CLIENT_ROLE_SILENT_AUDIENCE
    }

    public enum SubscribeFallbackOptions {
        SUBSCRIBE_FALLBACK_OPTIONS_DISABLED,
        SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW,
        SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
    }

    public enum RemoteUserPriority {
        REMOTE_USER_PRIORITY_LOW,
        REMOTE_USER_PRIORITY_MEDIUM,
        REMOTE_USER_PRIORITY_HIGH
    }

    private static final String SDK_VERSION = "3.14.1300-sim";
    private static final Deque<RtcEngine> sEngines = new ArrayDeque<>();
    private static final AtomicLong sMessageId = new AtomicLong();
    private static ByteRtcEnv sEnv = ByteRtcEnv.kByteRtcEnvProduct;
    private static String sDeviceId = "";
    private static String[] sApiServerHosts = new String[0];
    private static boolean sForceGlobalApiServer = false;
    private static IRtcEngineEventHandler.RtcLogLevel sLogLevel = IRtcEngineEventHandler.RtcLogLevel.RTC_LOG_LEVEL_INFO;
    private static RtcNativeLibraryLoader sLibraryLoader;

    private final Context mContext;
    private final String mAppId;
    private volatile IRtcEngineEventHandler mHandler;
    private IRtcEngineInternalEventHandler mInternalHandler;
    private IRtcEngineAudioDeviceEventHandler mAudioDeviceHandler;
    private IMetadataObserver mMetadataObserver;
    private IAudioFrameObserver mAudioFrameObserver;
    private Runnable mOnDestroyCompleted;
    private boolean mDestroyed = false;

    private CHANNEL_PROFILE_TYPE mChannelProfile = CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION;
    private CLIENT_ROLE_TYPE mRole = CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER;
    private SimulatedRooms.Participant mChannel;
    private List<VideoStreamDescription> mDescriptions = new ArrayList<>();
    boolean audioEnabled = true;
    boolean localAudioEnabled = true;
    boolean audioMuted = false;
    boolean videoEnabled = true;
    boolean localVideoEnabled = true;
    boolean videoMuted = false;
    boolean autoSubscribe = true;
    private boolean mExternalVideoSource = false;
    private boolean mExternalAudioDevice = false;
    private boolean mPreviewing = false;
    private boolean mSpeakerphone = true;
    private int mMirrorMode = 0;
    private int mRecordingVolume = 100;
    private int mPlaybackVolume = 100;
    private LiveTranscoding mTranscoding;
    private String mBusinessId = "";

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        mContext = context;
        mAppId = appId;
        mHandler = handler;
        mDescriptions.add(new VideoStreamDescription());
    }

    /**
     * A null context or an empty app id makes no engine.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        RtcEngine engine = new RtcEngine(context, appId, handler);
        sEngines.push(engine);
        return engine;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler,
                                   android.opengl.EGLContext eglContext) {
        return create(context, appId, handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler,
                                   javax.microedition.khronos.egl.EGLContext eglContext) {
        return create(context, appId, handler);
    }

    public static void destroy() {
        RtcEngine engine;
        synchronized (RtcEngine.class) {
            engine = sEngines.poll();
        }
        if (engine != null) {
            engine.release();
        }
    }

    public static synchronized void setRtcEngineEventHandler(IRtcEngineEventHandler handler) {
        RtcEngine engine = sEngines.peek();
        if (engine != null) {
            engine.mHandler = handler;
        }
    }

    public static synchronized void setApiServerHost(String[] hosts, String bid) {
        sApiServerHosts = hosts == null ? new String[0] : Arrays.copyOf(hosts, hosts.length);
    }

    public static synchronized void setEnv(ByteRtcEnv env) {
        sEnv = env;
    }

    public static synchronized void setDeviceId(String deviceId) {
        sDeviceId = deviceId;
    }

    public static synchronized void setLoggerMessageLevel(IRtcEngineEventHandler.RtcLogLevel level) {
        sLogLevel = level;
    }

    public static synchronized void ForceGlobalAPIServer(boolean force) {
        sForceGlobalApiServer = force;
    }

    /**
     * Gives a fixed string written into this class, not the version of any loaded native library.
     */
    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static synchronized void setRtcNativeLibraryLoader(RtcNativeLibraryLoader loader) {
        sLibraryLoader = loader;
    }

    private void release() {
        if (mDestroyed) {
            return;
        }
        for (SimulatedRooms.Participant participant : SimulatedRooms.participantsOf(this)) {
            SimulatedRooms.leave(participant);
        }
        mDestroyed = true;
        Runnable completed = mOnDestroyCompleted;
        if (completed != null) {
            SimulatedRooms.post(completed);
        }
    }

    boolean hasAudio() {
        return audioEnabled && localAudioEnabled;
    }

    boolean hasVideo() {
        return videoEnabled && localVideoEnabled;
    }

    synchronized List<VideoStreamDescription> videoDescriptions() {
        return new ArrayList<>(mDescriptions);
    }

    synchronized VideoStreamDescription mainDescription() {
        return mDescriptions.get(0);
    }

    IRtcEngineEventHandler handler() {
        return mHandler;
    }

    public void setRtcEngineInternalEventHandler(IRtcEngineInternalEventHandler handler) {
        mInternalHandler = handler;
    }

    public void setAudioDeviceEventHandler(IRtcEngineAudioDeviceEventHandler handler) {
        mAudioDeviceHandler = handler;
    }

    /**
     * The observer is only stored and never called, so, unlike the SDK, no metadata is ever
     * requested or delivered.
     */
    public void registerMetadataObserver(IMetadataObserver observer) {
        mMetadataObserver = observer;
    }

    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        mAudioFrameObserver = observer;
        return 0;
    }

    public void setOnDestroyCompletedCallback(Runnable runnable) {
        mOnDestroyCompleted = runnable;
    }

    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    public int setChannelProfile(CHANNEL_PROFILE_TYPE profile) {
        if (mChannel != null && mChannel.joined) {
            return -1;
        }
        mChannelProfile = profile;
        return 0;
    }

    public int setClientRole(CLIENT_ROLE_TYPE role) {
        if (role == null) {
            return -1;
        }
        mRole = role;
        if (mChannel != null) {
            SimulatedRooms.setRole(mChannel, role);
        }
        return 0;
    }

    /**
     * Joins as the engine's one channel; a broadcaster publishes its stream on joining. Calling
     * it again while in a channel fails.
     */
    public int joinChannel(String token, String channelId, String info, String uid) {
        if (mDestroyed || (mChannel != null && mChannel.joined)) {
            return -1;
        }
        mChannel = new EngineParticipant(channelId);
        mChannel.autoPublish = true;
        return SimulatedRooms.join(mChannel, uid);
    }

    public void leaveChannel() {
        if (mChannel != null) {
            SimulatedRooms.leave(mChannel);
            mChannel = null;
        }
    }

    public IRtcRoom createRoom(String roomId) {
        if (mDestroyed || roomId == null || roomId.isEmpty()) {
            return null;
        }
        return new RoomParticipant(roomId);
    }

    public synchronized int setVideoResolutions(VideoStreamDescription[] descriptions) {
        if (descriptions == null || descriptions.length == 0) {
            return -1;
        }
        List<VideoStreamDescription> list = new ArrayList<>();
        for (VideoStreamDescription description : descriptions) {
            if (description == null || description.videoSize == null
                    || description.videoSize.first <= 0 || description.videoSize.second <= 0) {
                return -1;
            }
            list.add(description);
        }
        mDescriptions = list;
        return 0;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public int enableLocalVideo(boolean enable) {
        if (localVideoEnabled != enable) {
            localVideoEnabled = enable;
            SimulatedRooms.mediaChanged(this, false, false, enable);
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean mute) {
        if (videoMuted != mute) {
            videoMuted = mute;
            SimulatedRooms.mediaChanged(this, false, true, mute);
        }
        return 0;
    }

    public void enableAudio() {
        audioEnabled = true;
    }

    public void disableAudio() {
        audioEnabled = false;
    }

    public void enableLocalAudio(boolean enable) {
        if (localAudioEnabled != enable) {
            localAudioEnabled = enable;
            SimulatedRooms.mediaChanged(this, true, false, enable);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (audioMuted != mute) {
            audioMuted = mute;
            SimulatedRooms.mediaChanged(this, true, true, mute);
        }
    }

    public void muteRemoteAudioStream(String uid, boolean mute) {
        if (mChannel != null) {
            synchronized (SimulatedRooms.class) {
                if (mute) {
                    mChannel.mutedAudio.add(uid);
                } else {
                    mChannel.mutedAudio.remove(uid);
                }
            }
        }
    }

    public int muteRemoteVideoStream(String uid, boolean mute) {
        if (mChannel == null) {
            return -1;
        }
        synchronized (SimulatedRooms.class) {
            if (mute) {
                mChannel.mutedVideo.add(uid);
            } else {
                mChannel.mutedVideo.remove(uid);
            }
        }
        return 0;
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        if (mChannel != null) {
            synchronized (SimulatedRooms.class) {
                mChannel.allAudioMuted = mute;
            }
        }
    }

    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mChannel == null) {
            return -1;
        }
        synchronized (SimulatedRooms.class) {
            mChannel.allVideoMuted = mute;
        }
        return 0;
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mChannel == null) {
            mChannel = new EngineParticipant("");
        }
        mChannel.defaultAudioMuted = mute;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mChannel == null) {
            mChannel = new EngineParticipant("");
        }
        mChannel.defaultVideoMuted = mute;
        return 0;
    }

    public void enableAutoSubscribe(boolean enable) {
        autoSubscribe = enable;
    }

    public void subscribeStream(String streamId, SubscribeConfig config) {
        if (mChannel != null) {
            SimulatedRooms.subscribe(mChannel, streamId, config);
        }
    }

    /**
     * Only the enable flag is kept; useTexture, closeOnDestroy and autoConsume are ignored.
     */
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean closeOnDestroy, boolean autoConsume) {
        mExternalVideoSource = enable;
    }

    /**
     * Accepted only while the external source is on; the frame must have a size.
     */
    public boolean pushExternalVideoFrame(ExtVideoFrame frame, boolean directEncode) {
        // The frame is only checked and then dropped, so nothing is encoded or reaches peers,
        // unlike the SDK, which sends pushed frames. directEncode is ignored.
        return mExternalVideoSource && frame != null && frame.height > 0 && frame.stride > 0;
    }

    /**
     * Checks the frame's size only and then drops it. Unlike pushExternalVideoFrame, it does not
     * require the external source to be on.
     */
    public boolean pushScreenFrame(ExtVideoFrame frame) {
        return frame != null && frame.height > 0 && frame.stride > 0;
    }

    public void startPreview() {
        mPreviewing = true;
    }

    public void stopPreview() {
        mPreviewing = false;
    }

    /**
     * No camera is touched. The result only reports 0 while previewing or in a joined channel, and
     * -1 otherwise.
     */
    public int switchCamera() {
        return mPreviewing || (mChannel != null && mChannel.joined) ? 0 : -1;
    }

    /**
     * Returns 0 without keeping the sink, so no frame ever reaches it, whereas the SDK renders
     * video into the given sink. The other render setups below do the same.
     */
    public int setupLocalVideoRender(IVideoSink sink, String uid) {
        return 0;
    }

    public int setupRemoteVideoRender(IVideoSink sink, String channelId, String uid) {
        return 0;
    }

    public int setupRemoteVideoRender(IVideoSink sink, String uid) {
        return 0;
    }

    public int setupLocalScreenRender(IVideoSink sink, String uid) {
        return 0;
    }

    public int setupRemoteScreenRender(IVideoSink sink, String channelId, String uid) {
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        if (mode < 0 || mode > 2) {
            return -1;
        }
        mMirrorMode = mode;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -1;
        }
        mRecordingVolume = volume;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return -1;
        }
        mPlaybackVolume = volume;
        return 0;
    }

    /**
     * Only the interval's sign is checked; no volume indications are reported afterwards, and
     * smooth is ignored.
     */
    public int enableAudioVolumeIndication(int interval, int smooth) {
        return interval < 0 ? -1 : 0;
    }

    public int setEnableSpeakerphone(boolean enable) {
        mSpeakerphone = enable;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return mSpeakerphone;
    }

    public boolean setExternalAudioDevice(boolean enable, int sampleRate, int recordChannels, int playoutChannels) {
        if (enable && (sampleRate <= 0 || recordChannels <= 0 || playoutChannels <= 0)) {
            return false;
        }
        mExternalAudioDevice = enable;
        return true;
    }

    /**
     * Validated input is discarded rather than sent to peers.
     */
    public boolean pushExternalAudioFrame(byte[] data, int samples) {
        return mExternalAudioDevice && data != null && samples > 0;
    }

    /**
     * No remote audio is decoded here, so the playout is silence.
     */
    public boolean pullExternalAudioFrame(byte[] data, int samples) {
        if (!mExternalAudioDevice || data == null || samples <= 0) {
            return false;
        }
        Arrays.fill(data, (byte) 0);
        return true;
    }

    public void enableLiveTranscoding(LiveTranscoding transcoding) {
        mTranscoding = transcoding;
        IRtcEngineEventHandler handler = mHandler;
        if (handler != null && transcoding != null && mChannel != null && mChannel.joined) {
            String url = transcoding.getUrl();
            SimulatedRooms.post(() -> handler.onStreamPublished(url, 0));
        }
    }

    public void disableLiveTranscoding() {
        mTranscoding = null;
    }

    public void setVideoCompositingLayout(LiveTranscoding.Layout layout) {
        if (mTranscoding != null && layout != null) {
            mTranscoding.setLayout(layout);
        }
    }

    /**
     * The argument is ignored and the result is always 0.
     */
    public int enableInEarMonitoring(boolean enable) {
        return 0;
    }

    /**
     * Returns the message id; the result comes with onMessageSendResult (0 delivered, -1 no such
     * user in the channel).
     */
    public long sendMessage(String uid, String message) {
        long id = sMessageId.incrementAndGet();
        boolean delivered = mChannel != null && SimulatedRooms.sendMessage(mChannel, uid, message);
        IRtcEngineEventHandler handler = mHandler;
        if (handler != null) {
            SimulatedRooms.post(() -> handler.onMessageSendResult(id, delivered ? 0 : -1));
        }
        return id;
    }

    public void sendCustomMessage(String message) {
        if (mChannel != null) {
            SimulatedRooms.sendMessage(mChannel, null, message);
        }
    }

    public int setMediaServerAddr(String addr) {
        return addr == null || addr.isEmpty() ? -1 : 0;
    }

    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        return sampleRate > 0 && samplesPerCall > 0;
    }

    /**
     * The option is ignored and the result is always 0, as with the subscribe fallback and user
     * priority setters below.
     */
    public int setPublishFallbackOption(int option) {
        return 0;
    }

    /**
     * The file is neither opened nor played. Any non-empty path succeeds, even one that does not
     * exist, and no mixing state callbacks follow.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return filePath == null || filePath.isEmpty() ? -1 : 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int setRemoteSubscribeFallbackOption(SubscribeFallbackOptions option) {
        return 0;
    }

    public int setRemoteUserPriority(String uid, RemoteUserPriority priority) {
        return 0;
    }

    /**
     * The engine in its one channel: events go to the engine's handler.
     */
    private class EngineParticipant extends SimulatedRooms.Participant {
        EngineParticipant(String channelId) {
            super(RtcEngine.this, channelId, mRole);
            if (mChannel != null) {
                defaultAudioMuted = mChannel.defaultAudioMuted;
                defaultVideoMuted = mChannel.defaultVideoMuted;
            }
        }

        @Override
        void onJoined(int elapsed) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onJoinChannelSuccess(roomId, uid, elapsed);
            }
        }

        @Override
        void onLeft(IRtcEngineEventHandler.RtcStats stats) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onLeaveChannel(stats);
            }
        }

        @Override
        void onUserJoined(String uid) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserJoined(uid, 0);
            }
        }

        @Override
        void onUserOffline(String uid, int reason) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserOffline(uid, reason);
            }
        }

        @Override
        void onStreamAdd(ByteStream stream) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onStreamAdd(stream);
            }
        }

        @Override
        void onStreamRemove(ByteStream stream) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onStreamRemove(stream);
            }
        }

        @Override
        void onStreamSubscribed(boolean success, String streamId, SubscribeConfig config) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onStreamSubscribed(success ? SubscribeState.SUBSCRIBE_STATE_SUCCESS
                        : SubscribeState.SUBSCRIBE_STATE_FAILED_STREAM_NOT_FOUND, streamId, config);
            }
        }

        @Override
        void onFirstRemoteAudioFrame(String uid) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onFirstRemoteAudioFrame(uid, System.currentTimeMillis() - joinTimeMs);
            }
        }

        @Override
        void onFirstRemoteVideoFrame(String uid, int width, int height) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onFirstRemoteVideoFrame(uid, width, height, (int) (System.currentTimeMillis() - joinTimeMs));
            }
        }

        @Override
        void onUserMuteAudio(String uid, boolean muted) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        void onUserMuteVideo(String uid, boolean muted) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        void onUserEnableLocalAudio(String uid, boolean enabled) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserEnableLocalAudio(uid, enabled);
            }
        }

        @Override
        void onUserEnableLocalVideo(String uid, boolean enabled) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        void onMessage(String fromUid, String message) {
            IRtcEngineEventHandler h = mHandler;
            if (h != null) {
                h.onMessageReceived(fromUid, message);
            }
        }

        @Override
        void onStats(IRtcEngineEventHandler.RtcStats rtcStats, IRtcEngineEventHandler.LocalAudioStats localAudio,
                     IRtcEngineEventHandler.LocalVideoStats localVideo,
                     List<IRtcEngineEventHandler.RemoteAudioStats> remoteAudio,
                     List<IRtcEngineEventHandler.RemoteVideoStats> remoteVideo) {
            IRtcEngineEventHandler h = mHandler;
            if (h == null) {
                return;
            }
            h.onRtcStats(rtcStats);
            h.onLocalAudioStats(localAudio);
            h.onLocalVideoStats(localVideo);
            for (IRtcEngineEventHandler.RemoteAudioStats stats : remoteAudio) {
                h.onRemoteAudioStats(stats);
            }
            for (IRtcEngineEventHandler.RemoteVideoStats stats : remoteVideo) {
                h.onRemoteVideoStats(stats);
            }
        }
    }

    /**
     * A room made by createRoom: joined, published and left on its own, events to its handler.
     */
    private class RoomParticipant extends SimulatedRooms.Participant implements IRtcRoom {
        private volatile IRtcRoomEventHandler mRoomHandler;
        private boolean mDestroyedRoom = false;

        RoomParticipant(String roomId) {
            super(RtcEngine.this, roomId, CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
        }

        @Override
        public int joinRoom(String token, String info, String uid) {
            if (mDestroyedRoom || mDestroyed) {
                return -1;
            }
            return SimulatedRooms.join(this, uid);
        }

        @Override
        public int leaveRoom() {
            return SimulatedRooms.leave(this);
        }

        @Override
        public int publish() {
            return SimulatedRooms.publish(this);
        }

        @Override
        public int unpublish() {
            return SimulatedRooms.unpublish(this);
        }

        @Override
        public void destroy() {
            SimulatedRooms.leave(this);
            mDestroyedRoom = true;
        }

        @Override
        public void setRTCRoomEventHandler(IRtcRoomEventHandler handler) {
            mRoomHandler = handler;
        }

        @Override
        public int setClientRole(CLIENT_ROLE_TYPE role) {
            if (role == null) {
                return -1;
            }
            SimulatedRooms.setRole(this, role);
            return 0;
        }

        @Override
        public void muteAllRemoteAudioStreams() {
            synchronized (SimulatedRooms.class) {
                allAudioMuted = true;
            }
        }

        @Override
        public void unmuteAllRemoteAudioStreams() {
            synchronized (SimulatedRooms.class) {
                allAudioMuted = false;
            }
        }

        @Override
        public void muteAllRemoteVideoStreams() {
            synchronized (SimulatedRooms.class) {
                allVideoMuted = true;
            }
        }

        @Override
        public void unmuteAllRemoteVideoStreams() {
            synchronized (SimulatedRooms.class) {
                allVideoMuted = false;
            }
        }

        @Override
        public void muteRemoteAudioStream(String uid) {
            synchronized (SimulatedRooms.class) {
                mutedAudio.add(uid);
            }
        }

        @Override
        public void unmuteRemoteAudioStream(String uid) {
            synchronized (SimulatedRooms.class) {
                mutedAudio.remove(uid);
            }
        }

        @Override
        public void muteRemoteVideoStream(String uid) {
            synchronized (SimulatedRooms.class) {
                mutedVideo.add(uid);
            }
        }

        @Override
        public void unmuteRemoteVideoStream(String uid) {
            synchronized (SimulatedRooms.class) {
                mutedVideo.remove(uid);
            }
        }

        @Override
        public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
            synchronized (SimulatedRooms.class) {
                defaultAudioMuted = mute;
            }
        }

        @Override
        public void setDefaultMuteAllRemoteVideoStreams(boolean mute) {
            synchronized (SimulatedRooms.class) {
                defaultVideoMuted = mute;
            }
        }

        @Override
        public void enableLiveTranscoding(LiveTranscoding transcoding) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null && transcoding != null && joined) {
                String url = transcoding.getUrl();
                SimulatedRooms.post(() -> h.onStreamPublished(url, 0));
            }
        }

        @Override
        void onJoined(int elapsed) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onJoinRoomSuccess(roomId, uid, elapsed);
            }
        }

        @Override
        void onLeft(IRtcEngineEventHandler.RtcStats stats) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onLeaveRoom(stats);
            }
        }

        @Override
        void onUserJoined(String uid) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserJoined(uid, 0);
            }
        }

        @Override
        void onUserOffline(String uid, int reason) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserOffline(uid, reason);
            }
        }

        @Override
        void onStreamAdd(ByteStream stream) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onStreamAdd(stream);
            }
        }

        @Override
        void onStreamRemove(ByteStream stream) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onStreamRemove(stream);
            }
        }

        @Override
        void onStreamSubscribed(boolean success, String streamId, SubscribeConfig config) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onStreamSubscribed(success ? 0 : -1, streamId, config);
            }
        }

        @Override
        void onFirstRemoteAudioFrame(String uid) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onFirstRemoteAudioFrame(uid, (int) (System.currentTimeMillis() - joinTimeMs));
            }
        }

        @Override
        void onFirstRemoteVideoFrame(String uid, int width, int height) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onFirstRemoteVideoFrame(uid, width, height, (int) (System.currentTimeMillis() - joinTimeMs));
            }
        }

        @Override
        void onUserMuteAudio(String uid, boolean muted) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        void onUserMuteVideo(String uid, boolean muted) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        void onUserEnableLocalAudio(String uid, boolean enabled) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserEnableLocalAudio(uid, enabled);
            }
        }

        @Override
        void onUserEnableLocalVideo(String uid, boolean enabled) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        void onMessage(String fromUid, String message) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h != null) {
                h.onDataChannelMessageReceived(fromUid, message);
            }
        }

        @Override
        void onStats(IRtcEngineEventHandler.RtcStats rtcStats, IRtcEngineEventHandler.LocalAudioStats localAudio,
                     IRtcEngineEventHandler.LocalVideoStats localVideo,
                     List<IRtcEngineEventHandler.RemoteAudioStats> remoteAudio,
                     List<IRtcEngineEventHandler.RemoteVideoStats> remoteVideo) {
            IRtcRoomEventHandler h = mRoomHandler;
            if (h == null) {
                return;
            }
            h.onRtcStats(rtcStats);
            h.onLocalAudioStats(localAudio);
            h.onLocalVideoStats(localVideo);
            for (IRtcEngineEventHandler.RemoteAudioStats stats : remoteAudio) {
                h.onRemoteAudioStats(stats);
            }
            for (IRtcEngineEventHandler.RemoteVideoStats stats : remoteVideo) {
                h.onRemoteVideoStats(stats);
            }
        }
    }
}
