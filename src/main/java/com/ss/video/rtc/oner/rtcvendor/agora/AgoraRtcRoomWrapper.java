/*
 * Wraps one vendor RtcChannel as a room: it forwards channel calls and translates channel events
 * for a room event handler, and it manages a renderer sink for each remote user. Channel events
 * enter through mRtcChannelEventHandler, are logged, and are passed to mHandler with the channel
 * id, often together with the stored local uid. onUserJoined creates a sink per remote uid and
 * gives it the current native frame observer, and onUserOffline drops it. Each sink reports its
 * first frame back through AgoraRoomRenderHandler, which times it from the join. After destroy,
 * mRtcChannel is null, so most forwarding methods return -1 or an empty string instead of calling
 * the vendor.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import io.agora.rtc.IRtcChannelEventHandler;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.models.ChannelMediaOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraRtcRoomWrapper {
    private static final String TAG = "AgoraRtcRoomWrapper";
    /**
     * Set once by the constructor and only cleared by destroy, so a null value here means the room
     * has been destroyed.
     */
    private RtcChannel mRtcChannel;
    /**
     * Used only by destroy, to unregister this room from the engine by its channel id.
     */
    private AgoraRtcEngineWrapper mRtcEngine;
    /**
     * Created in the constructor and never reassigned; every translated channel event and the
     * first-frame timing end up here.
     */
    private AgoraRtcRoomEventHandler mHandler = null;
    /**
     * Starts at -1 and is filled from three places: the uid passed to joinChannel, then the uid
     * reported by join or rejoin success. With joinChannelWithUserAccount it stays -1 until
     * onJoinChannelSuccess arrives.
     */
    private int mUserId = -1;
    /**
     * True from a join call until leaveChannel or destroy; destroy checks it to decide whether a
     * leaveChannel is still owed before destroying the channel.
     */
    private boolean mIsInRoom = false;
    /**
     * One options object reused across calls: the mute-all and default-mute setters update its
     * auto-subscribe flags, but each join overwrites both flags with the join arguments before
     * passing it to the vendor.
     */
    private ChannelMediaOptions mChannelMediaOptions = new ChannelMediaOptions();
    /**
     * Handed to every remote sink at creation so that first-frame reports from the sinks come back
     * into this room.
     */
    private AgoraRtcEngineInternalEventHandler mAgoraEngineInternalEventHandler;
    /**
     * Keyed by remote uid, one sink per user currently registered as a remote renderer; filled by
     * onUserJoined, trimmed by onUserOffline and emptied only by destroy.
     */
    private ConcurrentHashMap<Integer, AgoraVideoSinkWrapper> agoraRemoteVideoSinkWrapperMap = new ConcurrentHashMap<>();
    /**
     * The observer handle given to new sinks in onUserJoined; -1 until registerVideoFrameObserver
     * is called, and -1 is also what leave and destroy push into sinks to detach them.
     */
    private long mNativeVideoFrameObserverPtr = -1;
    /**
     * Wall-clock millis of the last join call, reset to 0 by leaveChannel; the render handler
     * reports first frames only while it is non-zero.
     */
    private long mJoinChannelTime = 0;


    /**
     * Registered on the channel in the constructor; each callback reports the channel by its id
     * rather than the vendor channel object, and most are dropped silently when mHandler is null.
     */
    private IRtcChannelEventHandler mRtcChannelEventHandler = new IRtcChannelEventHandler() {
        @Override
        public void onConnectionLost(RtcChannel rtcChannel) {
            // The vendor gives no uid here, so the local uid stored from the join is sent instead;
            // the error, warning, leave, role and state callbacks below follow the same pattern.
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onConnectionLost : " + rtcChannel);
                mHandler.onConnectionLost(rtcChannel.channelId(), mUserId);
            }
        }

        @Override
        public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats) {
            if (mHandler != null) {
                // The remote uid is taken from the stats object and turned into a string for the
                // converted stats; the video stats callback below does the same.
                mHandler.onRemoteAudioStats(rtcChannel.channelId(),
                        AgoraAttributeConvertUtils.convertRemoteAudioStats(remoteAudioStats, Integer.toString(remoteAudioStats.uid)));
            }
        }

        @Override
        public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats) {
            if (mHandler != null) {
                mHandler.onRemoteVideoStats(rtcChannel.channelId(),
                        AgoraAttributeConvertUtils.convertRemoteVideoStats(remoteVideoStats, Integer.toString(remoteVideoStats.uid)));
            }
        }

        @Override
        public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats rtcStats) {
            if (mHandler != null) {
                mHandler.onRtcStats(rtcChannel.channelId(), AgoraAttributeConvertUtils.convertRtcStats(rtcStats));
            }
        }

        @Override
        public void onChannelError(RtcChannel rtcChannel, int err) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onChannelError : " + rtcChannel + " , " + err);
                mHandler.onChannelError(rtcChannel.channelId(), mUserId, err);
            }
        }

        @Override
        public void onChannelWarning(RtcChannel rtcChannel, int err) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onChannelWarning : " + rtcChannel + " , " + err);
                mHandler.onChannelWarning(rtcChannel.channelId(), mUserId, err);
            }
        }

        @Override
        public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onLeaveChannel : " + rtcChannel);
                mHandler.onLeaveChannel(rtcChannel.channelId(), mUserId, AgoraAttributeConvertUtils.convertRtcStats(stats));
            }
        }

        @Override
        public void onClientRoleChanged(RtcChannel rtcChannel, int oldRole, int newRole) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onClientRoleChanged : " + rtcChannel + " , " + oldRole + " , " + newRole);
                mHandler.onClientRoleChanged(rtcChannel.channelId(), mUserId, oldRole, newRole);
            }
        }

        @Override
        public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onConnectionStateChanged : " + rtcChannel + " , " + state);
                mHandler.onConnectionStateChanged(rtcChannel.channelId(), mUserId, state, reason);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(RtcChannel rtcChannel, int uid, int elapsed) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onFirstRemoteAudioDecoded : " + rtcChannel + " , " + uid);
                mHandler.onFirstRemoteAudioDecoded(rtcChannel.channelId(), uid, elapsed);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(RtcChannel rtcChannel, int userId, int elapsed) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onFirstRemoteAudioFrame : " + rtcChannel + " , " + userId);
                mHandler.onFirstRemoteAudioFrame(rtcChannel.channelId(), userId, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            // The uid is stored before the null check on mHandler so that later callbacks, and the
            // local-user filter in onUserOffline, see the assigned uid even if nobody listens.
            mUserId = uid;
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onJoinChannelSuccess : " + rtcChannel + " , " + uid);
                mHandler.onJoinChannelSuccess(rtcChannel.channelId(), uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {
            // A rejoin may report a uid of its own, so the stored local uid is refreshed here just
            // as on the first join.
            mUserId = uid;
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onRejoinChannelSuccess : " + rtcChannel + " , " + uid);
                mHandler.onRejoinChannelSuccess(rtcChannel.channelId(), uid, elapsed);
            }
        }

        @Override
        public void onUserMuteAudio(RtcChannel rtcChannel, int uid, boolean muted) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onUserMuteAudio : " + rtcChannel + " , " + uid);
                mHandler.onUserMuteAudio(rtcChannel.channelId(), uid, muted);
            }
        }

        @Override
        public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {
            // Offline events for the local user are ignored.
            if (uid == mUserId) {
                return;
            }
            if (mHandler != null) {
                OnerLogUtil.i(TAG, "onUserOffline : " + rtcChannel + " , " + uid);
                mHandler.onUserOffline(rtcChannel.channelId(), uid, reason);
            }
            // Cleanup runs even when mHandler is null: the vendor renderer is detached first and
            // then the sink is dropped, and users with no sink entry are skipped.
            if (agoraRemoteVideoSinkWrapperMap.containsKey(new Integer(uid)) && mRtcChannel != null) {
                mRtcChannel.setRemoteVideoRenderer(uid, null);
                agoraRemoteVideoSinkWrapperMap.remove(new Integer(uid));
            }
        }

        @Override
        public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {
            if (mHandler != null) {
                OnerLogUtil.i(TAG, "onUserJoined : " + rtcChannel + " , " + uid);
                mHandler.onUserJoined(rtcChannel.channelId(), uid, elapsed);
            }
            // The sink is created only while the channel exists; a new sink replaces any earlier
            // entry for the same uid, so a user who joins twice keeps exactly one sink.
            if (mRtcChannel != null) {
                agoraRemoteVideoSinkWrapperMap.put(new Integer(uid), new AgoraVideoSinkWrapper(mAgoraEngineInternalEventHandler, uid, rtcChannel.channelId()));
                // Giving the new sink the stored pointer means a frame observer registered before
                // this user joined also covers this user.
                agoraRemoteVideoSinkWrapperMap.get(new Integer(uid)).setNativeObserver(mNativeVideoFrameObserverPtr);
                // Whatever renderer the vendor held for this uid is detached before the new sink
                // is attached.
                mRtcChannel.setRemoteVideoRenderer(uid, null);
                mRtcChannel.setRemoteVideoRenderer(uid, (IVideoSink) agoraRemoteVideoSinkWrapperMap.get(new Integer(uid)));
            }
        }

        @Override
        public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {
            if (mHandler != null) {
                mHandler.onNetworkQuality(rtcChannel.channelId(), uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onPublishAudioStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onPublishAudioStateChanged : " + rtcChannel);
                mHandler.onPublishAudioStateChanged(rtcChannel.channelId(), oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onPublishVideoStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onPublishVideoStateChanged : " + rtcChannel);
                mHandler.onPublishVideoStateChanged(rtcChannel.channelId(), oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(RtcChannel rtcChannel, int uid, int width, int height, int elapsed) {
            if (mHandler != null) {
                mHandler.onFirstRemoteVideoFrame(rtcChannel.channelId(), uid, width, height, elapsed);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onRemoteAudioStateChanged : " + rtcChannel + " , " + uid + " , " + state);
                mHandler.onRemoteAudioStateChanged(rtcChannel.channelId(), uid, state, reason, elapsed);
            }
        }

        @Override
        public void onSubscribeAudioStateChanged(RtcChannel channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onSubscribeAudioStateChanged : " + channel);
                mHandler.onSubscribeAudioStateChanged(channel.channelId(), uid, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onSubscribeVideoStateChanged(RtcChannel channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onSubscribeVideoStateChanged : " + channel);
                mHandler.onSubscribeVideoStateChanged(channel.channelId(), uid, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onVideoSizeChanged : " + rtcChannel + " , " + uid);
                mHandler.onVideoSizeChanged(rtcChannel.channelId(), uid, width, height, rotation);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {
            if (mHandler != null) {
                OnerLogUtil.d(TAG, "onRemoteVideoStateChanged : " + rtcChannel + " , " + uid + " , " + state);
                // Derive decoded and mute events from the state (2 decoding, 0 stopped) and reason (5 muted, 6 unmuted).
                if (state == 2) {
                    mHandler.onFirstRemoteVideoDecoded(rtcChannel.channelId(), uid, elapsed);
                }

                if (state == 0 && reason == 5) {
                    mHandler.onUserMuteVideo(rtcChannel.channelId(), uid, true);
                }

                // Example: state 2 with reason 6 triggers three calls in this order:
                // onFirstRemoteVideoDecoded, then onUserMuteVideo(false), then the generic
                // onRemoteVideoStateChanged. State 0 with reason 5 triggers onUserMuteVideo(true)
                // and then the generic call.
                if (state == 2 && reason == 6) {
                    mHandler.onUserMuteVideo(rtcChannel.channelId(), uid, false);
                }
                mHandler.onRemoteVideoStateChanged(
                        rtcChannel.channelId(), uid, state, reason, elapsed);
            }
        }
    };

    /**
     * The channel must be non-null here, because its event handler is registered at once; the
     * handler is registered last so that callbacks only arrive after mHandler and the render
     * handler exist.
     */
    public AgoraRtcRoomWrapper(AgoraRtcEngineWrapper rtcEngine, RtcChannel rtcChannel) {
        mRtcEngine = rtcEngine;
        mRtcChannel = rtcChannel;
        mHandler = new AgoraRtcRoomEventHandler();
        mAgoraEngineInternalEventHandler = new AgoraRoomRenderHandler();
        mRtcChannel.setRtcChannelEventHandler(mRtcChannelEventHandler);
    }

    /**
     * Returns -1 before any join has set a uid.
     */
    public int userId() {
        return mUserId;
    }

    /**
     * Falls back to an empty string once destroy has cleared the channel; getCallId below does the
     * same.
     */
    public String channelId() {
        if (mRtcChannel != null) {
            return mRtcChannel.channelId();
        }
        return "";
    }

    public String getCallId() {
        if (mRtcChannel != null) {
            return mRtcChannel.getCallId();
        }
        return "";
    }

    /**
     * Returns -1 after destroy instead of a vendor connection state.
     */
    public int getConnectionState() {
        if (mRtcChannel != null) {
            return mRtcChannel.getConnectionState();
        }
        return -1;
    }

    public int stopChannelMediaRelay() {
        if (mRtcChannel != null) {
            return mRtcChannel.stopChannelMediaRelay();
        }
        return -1;
    }


    /**
     * The config string is turned into the vendor's inject-stream config by the converter before
     * the call.
     */
    public int addInjectStreamUrl(String url, String config) {
        if (mRtcChannel != null) {
            return mRtcChannel.addInjectStreamUrl(url, AgoraAttributeConvertUtils.convertToAgoraLiveInjectStreamConfig(config));
        }
        return -1;
    }

    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (mRtcChannel != null) {
            return mRtcChannel.addPublishStreamUrl(url, transcodingEnabled);
        }
        return -1;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        if (mRtcChannel != null) {
            return mRtcChannel.createDataStream(reliable, ordered);
        }
        return -1;
    }

    public int publish() {
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "publish");
            return mRtcChannel.publish();
        }
        return -1;
    }

    public int unpublish() {
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "unpublish");
            return mRtcChannel.unpublish();
        }
        return -1;
    }

    /**
     * The order matters: sinks are detached and the map is emptied first, then the room is removed
     * from the engine, the channel is left only if a join is still active, and finally the channel
     * is destroyed and nulled. A second call finds the channel null and returns -1.
     */
    public int destroy() {
        for (Map.Entry<Integer, AgoraVideoSinkWrapper> entry : agoraRemoteVideoSinkWrapperMap.entrySet()) {
            int uid = entry.getKey();
            // Setting -1 on each sink detaches its native observer before the vendor renderer is
            // cleared.
            entry.getValue().setNativeObserver(-1L);
            mRtcChannel.setRemoteVideoRenderer(uid, null);
        }
        agoraRemoteVideoSinkWrapperMap.clear();
        if (mRtcChannel != null) {
            if (mRtcEngine != null) {
                // Unregisters this room from the engine by channel id, which must happen while
                // mRtcChannel is still set.
                mRtcEngine.removeRtcRoom(mRtcChannel.channelId());
            }
            OnerLogUtil.d(TAG, "destroy");
            // leaveChannel is skipped when the caller has already left or never joined, so it is
            // not sent twice.
            if (mIsInRoom) {
                mRtcChannel.leaveChannel();
            }
            mIsInRoom = false;
            int ret = mRtcChannel.destroy();
            // Clearing the reference makes every forwarding method return its -1 or empty fallback
            // from now on.
            mRtcChannel = null;
            return ret;
        }
        return -1;
    }

    /**
     * Returns the vendor result of leaving, or -1 after destroy.
     */
    public int leaveChannel() {
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "leaveChannel");
            // The flag is cleared before the vendor call, so a later destroy will not leave again
            // even if this leave fails.
            mIsInRoom = false;
            int ret = mRtcChannel.leaveChannel();
            // Resetting the join time stops AgoraRoomRenderHandler from reporting first frames
            // until the next join.
            mJoinChannelTime = 0;
            // Sinks are detached from the observer and the renderer but stay in the map; only
            // destroy empties it.
            for (Map.Entry<Integer, AgoraVideoSinkWrapper> entry : agoraRemoteVideoSinkWrapperMap.entrySet()) {
                int uid = entry.getKey();
                entry.getValue().setNativeObserver(-1L);
                mRtcChannel.setRemoteVideoRenderer(uid, null);
            }
            return ret;
        }
        return -1;
    }

    public int muteRemoteAudioStream(int uid, boolean mute) {
        if (mRtcChannel != null) {
            return mRtcChannel.muteRemoteAudioStream(uid, mute);
        }
        return -1;
    }

    public int muteRemoteVideoStream(int uid, boolean mute) {
        if (mRtcChannel != null) {
            return mRtcChannel.muteRemoteVideoStream(uid, mute);
        }
        return -1;
    }

    public int removeInjectStreamUrl(String url) {
        if (mRtcChannel != null) {
            return mRtcChannel.removeInjectStreamUrl(url);
        }
        return -1;
    }

    public int removePublishStreamUrl(String url) {
        if (mRtcChannel != null) {
            return mRtcChannel.removePublishStreamUrl(url);
        }
        return -1;
    }

    public int renewToken(String token) {
        if (mRtcChannel != null) {
            return mRtcChannel.renewToken(token);
        }
        return -1;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        if (mRtcChannel != null) {
            return mRtcChannel.sendStreamMessage(streamId, message);
        }
        return -1;
    }

    public int setEncryptionMode(String encryptionMode) {
        if (mRtcChannel != null) {
            return mRtcChannel.setEncryptionMode(encryptionMode);
        }
        return -1;
    }

    public int setEncryptionSecret(String encryptionSecret) {
        if (mRtcChannel != null) {
            return mRtcChannel.setEncryptionSecret(encryptionSecret);
        }
        return -1;
    }

    public int setRemoteDefaultVideoStreamType(int streamType) {
        if (mRtcChannel != null) {
            return mRtcChannel.setRemoteDefaultVideoStreamType(streamType);
        }
        return -1;
    }

    /**
     * Passes the long handle to the room event handler; events keep flowing to mHandler whether or
     * not it has been called.
     */
    public void setRtcRoomEventHandler(long handler) {
        OnerLogUtil.d(TAG, "setRtcRoomEventHandler");
        mHandler.setRtcRoomEventHandler(handler);
    }

    /**
     * The relay config arrives as a string and is converted to the vendor's relay configuration;
     * updateChannelMediaRelay below uses the same converter.
     */
    public int startChannelMediaRelay(String config) {
        if (mRtcChannel != null) {
            return mRtcChannel.startChannelMediaRelay(AgoraAttributeConvertUtils.convertToAgoraChannelMediaRelayConfiguration(config));
        }
        return -1;
    }

    public int updateChannelMediaRelay(String config) {
        if (mRtcChannel != null) {
            return mRtcChannel.updateChannelMediaRelay(AgoraAttributeConvertUtils.convertToAgoraChannelMediaRelayConfiguration(config));
        }
        return -1;
    }

    /**
     * The layout is a JSON string converted into a vendor live-transcoding setting; malformed JSON
     * only prints a stack trace, and nothing is sent to the channel.
     */
    public void setVideoCompositingLayout(String layout) {
        if (mRtcChannel != null) {
            try {
                JSONObject root = new JSONObject(layout);
                mRtcChannel.setLiveTranscoding(AgoraAttributeConvertUtils.convertAgoraLiveTranscoding(root));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The option flag is updated even after destroy, so the choice is stored for the shared
     * options object, although a later join overwrites it with its own arguments.
     */
    public int muteAllRemoteAudioStreams(boolean mute) {
        mChannelMediaOptions.autoSubscribeAudio = !mute;
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams : " + mute);
            return mRtcChannel.muteAllRemoteAudioStreams(mute);
        }
        return -1;
    }

    /**
     * Same pattern as the audio variant: the inverted mute flag goes into autoSubscribeVideo
     * before the channel is called.
     */
    public int muteAllRemoteVideoStreams(boolean mute) {
        mChannelMediaOptions.autoSubscribeVideo = !mute;
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams : " + mute);
            return mRtcChannel.muteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    /**
     * Pushes the pointer into every existing sink and stores it for sinks created later in
     * onUserJoined; it always returns 0 and works even after destroy.
     */
    public int registerVideoFrameObserver(long nativeVideoFrameObserverPtr) {
        for (Map.Entry<Integer, AgoraVideoSinkWrapper> entry : agoraRemoteVideoSinkWrapperMap.entrySet()) {
            entry.getValue().setNativeObserver(nativeVideoFrameObserverPtr);
        }
        mNativeVideoFrameObserverPtr = nativeVideoFrameObserverPtr;
        return 0;
    }

    /**
     * Example: role 0 sends 1 to the vendor, roles 1 and 2 both send 2, and any other role, or a
     * destroyed channel, returns -1 without a vendor call.
     */
    public int setClientRole(int role) {
        OnerLogUtil.d(TAG, "setClientRole : " + role);
        if (mRtcChannel != null) {
            // Maps the wrapper's role values onto the vendor's role values.
            if (role == 0) {
                return mRtcChannel.setClientRole(1);
            } else if (role == 1 || role == 2) {
                return mRtcChannel.setClientRole(2);
            }
        }
        return -1;
    }

    /**
     * Like muteAllRemoteAudioStreams, this inverts the mute flag into autoSubscribeAudio before
     * forwarding; the video variant below mirrors it.
     */
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        mChannelMediaOptions.autoSubscribeAudio = !mute;
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams : " + mute);
            return mRtcChannel.setDefaultMuteAllRemoteAudioStreams(mute);
        }
        return -1;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        mChannelMediaOptions.autoSubscribeVideo = !mute;
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams : " + mute);
            return mRtcChannel.setDefaultMuteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        return -1;
    }

    public int setRemoteRenderMode(int uid, int renderMode) {
        if (mRtcChannel != null) {
            return mRtcChannel.setRemoteRenderMode(uid, renderMode);
        }
        return -1;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        if (mRtcChannel != null) {
            return mRtcChannel.setRemoteVideoStreamType(uid, streamType);
        }
        return -1;
    }

    public int setRemoteUserPriority(int uid, int userPriority) {
        OnerLogUtil.d(TAG, "setRemoteUserPriority uid: " + uid + " userPriority: " + userPriority);
        if (mRtcChannel != null) {
            return mRtcChannel.setRemoteUserPriority(uid, userPriority);
        }
        return -1;
    }

    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        if (mRtcChannel != null) {
            return mRtcChannel.setRemoteVoicePosition(uid, pan, gain);
        }
        return -1;
    }

    /**
     * The local uid is not known yet, so mUserId stays as it was until onJoinChannelSuccess
     * supplies it.
     */
    public int joinChannelWithUserAccount(String token, String account, boolean autoSubscribeAudio, boolean autoSubscribeVideo) {
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "joinChannelWithUserAccount uid : " + account);
            // The in-room flag and the join time are set before the vendor call, so both stay set
            // even if the join returns an error.
            mIsInRoom = true;
            // These arguments overwrite any earlier mute-all or default-mute choice held in the
            // shared options.
            mChannelMediaOptions.autoSubscribeAudio = autoSubscribeAudio;
            mChannelMediaOptions.autoSubscribeVideo = autoSubscribeVideo;
            mJoinChannelTime = System.currentTimeMillis();
            return mRtcChannel.joinChannelWithUserAccount(token, account, mChannelMediaOptions);
        }
        return -1;
    }

    /**
     * Stores the requested uid before the null check, so userId() returns it even when the channel
     * is gone and -1 is returned.
     */
    public int joinChannel(String token, String channelId, int uid, boolean autoSubscribeAudio, boolean autoSubscribeVideo) {
        mUserId = uid;
        if (mRtcChannel != null) {
            OnerLogUtil.d(TAG, "joinChannelWithUserAccount uid : " + uid);
            mIsInRoom = true;
            mChannelMediaOptions.autoSubscribeAudio = autoSubscribeAudio;
            mChannelMediaOptions.autoSubscribeVideo = autoSubscribeVideo;
            mJoinChannelTime = System.currentTimeMillis();

            return mRtcChannel.joinChannel(token, channelId, uid, mChannelMediaOptions);
        }
        return -1;
    }

    /**
     * Receives first-frame reports from the remote sinks and turns them into the channel's
     * onFirstRemoteVideoFrame callback, using the time since the join as elapsed.
     */
    private class AgoraRoomRenderHandler extends AgoraRoomEngineInternalEventHandler {
        @Override
        public void onFirstRemoteVideoFrame(int userId, int width, int height) {
            // Reports are dropped when no join is active, that is before the first join or after
            // leaveChannel has reset the join time to 0.
            if (mRtcChannelEventHandler != null && mJoinChannelTime != 0) {
                long now = System.currentTimeMillis();
                int duration = 0;
                // Example: a join at 1,000 ms and a frame at 1,350 ms give a duration of 350; if
                // the clock reads earlier than the join time, the duration stays 0.
                if (now >= mJoinChannelTime && mJoinChannelTime > 0) {
                    duration = (int) (now - mJoinChannelTime);
                }
                // Forwarded through the channel event handler so that the frame reaches mHandler
                // with the current channel id, like vendor-raised events.
                mRtcChannelEventHandler.onFirstRemoteVideoFrame(mRtcChannel, userId, width, height, duration);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {

        }
    }
}
