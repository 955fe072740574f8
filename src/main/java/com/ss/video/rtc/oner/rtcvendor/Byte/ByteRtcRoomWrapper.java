/*
 * Adapts one vendor IRtcRoom to the RtcRoomAdapter interface, carrying commands down to the room
 * and room events up to a caller-supplied OnerRtcRoomEventHandler. Most commands check that
 * mRtcRoom is non-null, forward the call, log it and file a report through
 * OnerReport.sdkRtcAPICall tagged with mRoomId and mUserId. Events arrive at the inner
 * IRtcRoomEventHandler, which looks up the weakly held upper handler, adds the room id and
 * sometimes the user id, and converts stats objects through ByteAttributeConvertUtils.
 * setRtcRoomEventHandler must run before any event can reach the upper layer. joinChannel sets the
 * user id that later reports and events carry, and destroy clears the room so that later room
 * commands do nothing; every int-returning method returns 0.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.IRtcRoom;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcRoomEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.eduengine.RtcRoomAdapter;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * One wrapper is bound to one room id and one IRtcRoom for its whole life; the id is fixed at
 * construction and read back through channelId.
 */
public class ByteRtcRoomWrapper implements RtcRoomAdapter {
    private static final String TAG = "ByteRtcRoomWrapper";

    /**
     * Fixed by the constructor and attached to every forwarded event and report, because most
     * vendor callbacks do not carry the room id themselves.
     */
    String mRoomId = "";
    /**
     * Stays empty until joinChannel runs, so events such as onWarning that fire before a join pass
     * an empty user id upward.
     */
    String mUserId = "";

    /**
     * Set to null by destroy; every room command tests it first, which turns calls made after
     * destroy into no-ops that still return 0.
     */
    IRtcRoom mRtcRoom = null;
    /**
     * Held weakly, so if the caller drops its own reference the handler can be collected, after
     * which every event is silently dropped; null until setRtcRoomEventHandler is called.
     */
    private WeakReference<OnerRtcRoomEventHandler> mHandler = null;
    /**
     * Only setupRemoteVideo uses the engine, because remote rendering is done at engine level
     * rather than per room.
     */
    private ByteRtcEngineWrapper mEngine = null;

    /**
     * Package-private, so instances come from the engine wrapper; the event handler is not
     * registered here but in setRtcRoomEventHandler.
     */
    ByteRtcRoomWrapper(ByteRtcEngineWrapper engine, String roomId, IRtcRoom room) {
        mRoomId = roomId;
        mRtcRoom = room;
        mEngine = engine;
    }

    @Override
    public String channelId() {
        return mRoomId;
    }

    /**
     * Created once per wrapper and given to the vendor room; each forwarding callback resolves the
     * upper handler anew and returns early when it is gone, so a callback is never delivered to a
     * stale object.
     */
    private IRtcRoomEventHandler mByteRtcRoomEventHandler = new IRtcRoomEventHandler() {
        // Returns null in two cases: no handler was ever set, or the weak reference has been
        // cleared by the garbage collector.
        OnerRtcRoomEventHandler getOnerHander() {
            if (mHandler == null) {
                return null;
            }
            return mHandler.get();
        }

        @Override
        public void onJoinRoomSuccess(String roomId, String uid, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onJoinChannelSuccess(roomId, uid, elapsed);
        }

        @Override
        public void onRejoinRoomSuccess(String roomId, String uid, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRejoinChannelSuccess(roomId, uid, elapsed);
        }

        @Override
        public void onLeaveRoom(IRtcEngineEventHandler.RtcStats stats) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onLeaveChannel(mRoomId, mUserId, ByteAttributeConvertUtils.convertRtcStats(stats));
        }

        @Override
        public void onWarning(int warn) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onChannelWarning(mRoomId, mUserId, warn);
        }

        @Override
        public void onError(int err) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onChannelError(mRoomId, mUserId, err);
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRtcStats(mRoomId, ByteAttributeConvertUtils.convertRtcStats(stats));
        }

        @Override
        public void onNetworkQuality(String uid, int txQulity, int rxQuality) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onNetworkQuality(mRoomId, uid, txQulity, rxQuality);
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onUserJoined(mRoomId, uid, elapsed);
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onUserOffline(mRoomId, uid, reason);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean muted) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onUserMuteAudio(mRoomId, uid, muted);
        }

        // Callbacks with empty bodies like this one are consumed here and never reach the upper
        // handler.
        @Override
        public void onUserEnableLocalVideo(String uid, boolean enabled) {

        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean enabled) {

        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRemoteAudioStats(mRoomId, ByteAttributeConvertUtils.convertRemoteAudioStats(stats));
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {

        }

        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int speaker_number, int totalVolume) {

        }

        @Override
        public void onConnectionLost() {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onConnectionLost(mRoomId, mUserId);
        }

        @Override
        public void onConnectionInterrupted() {

        }

        @Override
        public void onConnectionBanned() {

        }

        @Override
        public void onRequestToken() {

        }

        @Override
        public void onCustomMessage(String message) {

        }

        @Override
        public void onCustomMessageSendResult(long sid, int error) {

        }

        @Override
        public void onDataChannelMessageReceived(String uid, String message) {

        }

        @Override
        public void onDataChannelMessageSendResult(long sid, int error) {

        }

        @Override
        public void onStreamMessage(String uid, int streamID, String data, int length) {

        }

        @Override
        public void onStreamMessageError(String uid, int streamID, int error, int missed, int cached) {

        }

        @Override
        public void onTranscodingUpdated() {

        }

        @Override
        public void onTranscodingError(String url, int errCode) {

        }

        @Override
        public void onStreamPublished(String streamURL, int error) {

        }

        @Override
        public void onStreamPublishSucceed(String streamURL) {

        }

        @Override
        public void onStreamUnpublished(String streamURL) {

        }

        @Override
        public void onStreamSubscribed(int error, String userName, SubscribeConfig config) {

        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onFirstLocalAudioFrame(elapsed);
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onFirstRemoteAudioFrame(mRoomId, uid, elapsed);
        }

        @Override
        public void onStreamAdd(ByteStream stream) {

        }

        // The stream argument must be non-null because its userId field is read directly to name
        // the muted user.
        @Override
        public void onStreamRemove(ByteStream stream) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            // A removed stream is reported to the upper layer as muted video.
            h.onUserMuteVideo(mRoomId, stream.userId, true);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onFirstLocalVideoFrame(width, height, elapsed);
        }

        @Override
        public void onFirstLocalScreenFrame(int width, int height, int elapsed) {

        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onFirstRemoteVideoDecoded(mRoomId, uid, elapsed);
        }

        @Override
        public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {

        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onVideoSizeChanged(mRoomId, uid, width, height, rotation);
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onLocalAudioStateChanged(mRoomId, state, error);
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onLocalVideoStateChanged(mRoomId, state, error);
        }

        @Override
        public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRemoteAudioStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRemoteVideoStateChanged(mRoomId, uid, state, reason, elapsed);
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onFirstRemoteVideoDecoded(mRoomId,uid,elapsed);
            h.onFirstRemoteVideoFrame(mRoomId, uid, width, height, elapsed);
        }


        @Override
        public void onUserMuteVideo(String uid, boolean muted) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onUserMuteVideo(mRoomId, uid, muted);
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRemoteVideoStats(mRoomId, ByteAttributeConvertUtils.convertRemoteVideoStats(stats));
        }

        @Override
        public void onLoginCompletion(int errcode, ByteStream[] streams) {
            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onLoginCompletion(errcode, ByteAttributeConvertUtils.convertOnerStreamInfo(streams));

        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {

        }

        @Override
        public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

        }

        @Override
        public void onRemoteStreamSwitch(IRtcEngineEventHandler.RemoteStreamSwitch streamSwitch) {

            OnerRtcRoomEventHandler h = getOnerHander();
            if (h == null) {
                return;
            }
            h.onRemoteStreamSwitch(ByteAttributeConvertUtils.convertOnerRemoteStreamSwitch(streamSwitch));
        }
    };

    @Override
    public void setRtcRoomEventHandler(OnerRtcRoomEventHandler eventHandle) {
        OnerLogUtil.d(TAG, "setRtcRoomEventHandler");
        // The caller keeps ownership of the handler and must hold a strong reference to it, or
        // events stop once it is collected.
        mHandler = new WeakReference<>(eventHandle);
        mRtcRoom.setRTCRoomEventHandler(mByteRtcRoomEventHandler);
    }

    @Override
    public int destroy() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "destroy");
            mRtcRoom.destroy();
            OnerReport.sdkRtcAPICall(0, "", "destroy", mRoomId, mUserId);
            // Clearing the field after destroying the room makes every later command skip the
            // vendor call.
            mRtcRoom = null;
        }
        return 0;
    }

    @Override
    public int joinChannel(String key, String userKey) {
        mUserId = userKey;
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "joinChannel uid : " + mUserId);
            mRtcRoom.joinRoom(key, null, mUserId);
            // The token itself is not put into the report.
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{token:%s, uid:%s}", key == null ? "" : "***", userKey), "joinChannel", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int leaveChannel() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "leaveChannel");
            mRtcRoom.leaveRoom();
            OnerReport.sdkRtcAPICall(0, "", "leaveChannel", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int publish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "publish");
            mRtcRoom.publish();
            OnerReport.sdkRtcAPICall(0, "", "publish", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int unpublish() {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "unpublish");
            mRtcRoom.unpublish();
            OnerReport.sdkRtcAPICall(0, "", "unpublish", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding oNerTranscoding) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setLiveTranscoding");
            LiveTranscoding rtcTranscoding = ByteAttributeConvertUtils.convertOnerLiveTranscoding(oNerTranscoding);
            mRtcRoom.enableLiveTranscoding(rtcTranscoding);
        }

        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (mEngine != null) {
            mEngine.setupRemoteVideo(canvas);
        }
        return 0;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setClientRole");
            // Maps the three upper roles to vendor roles by name; for example
            // CLIENT_ROLE_AUDIENCE_SILENT becomes CLIENT_ROLE_SILENT_AUDIENCE. Any other value
            // falls to default and leaves the role unchanged.
            switch (clientRole) {
                case CLIENT_ROLE_BROADCASTER:
                    mRtcRoom.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_BROADCASTER);
                    break;
                case CLIENT_ROLE_AUDIENCE:
                    mRtcRoom.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_AUDIENCE);
                    break;
                case CLIENT_ROLE_AUDIENCE_SILENT:
                    mRtcRoom.setClientRole(RtcEngine.CLIENT_ROLE_TYPE.CLIENT_ROLE_SILENT_AUDIENCE);
                    break;
                default:
                    break;
            }
            // The report is filed even when the switch hit default; the role is formatted with %s,
            // so it prints as the enum's toString.
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{role:%s}", clientRole), "setClientRole", mRoomId, mUserId);
        }

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams");
            mRtcRoom.setDefaultMuteAllRemoteAudioStreams(muted);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams");

            mRtcRoom.setDefaultMuteAllRemoteVideoStreams(muted);
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUserId);
        }
        return 0;
    }

    /**
     * The vendor exposes separate mute and unmute calls, so the boolean selects one of them; the
     * report records the requested flag.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams");

            if (muted) {
                mRtcRoom.muteAllRemoteAudioStreams();
            } else {
                mRtcRoom.unmuteAllRemoteAudioStreams();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "muteAllRemoteAudioStreams", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteAudioStream");
            if (muted) {
                mRtcRoom.muteRemoteAudioStream(uid);
            } else {
                mRtcRoom.unmuteRemoteAudioStream(uid);
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteAudioStream", mRoomId, mUserId);
        }
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams");
            if (muted) {
                mRtcRoom.muteAllRemoteVideoStreams();
            } else {
                mRtcRoom.unmuteAllRemoteVideoStreams();
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", muted), "muteAllRemoteVideoStreams", mRoomId, mUserId);

        }
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        if (mRtcRoom != null) {
            OnerLogUtil.d(TAG, "muteRemoteVideoStream");
            if (muted) {
                mRtcRoom.muteRemoteVideoStream(uid);
            } else {
                mRtcRoom.unmuteRemoteVideoStream(uid);
            }
            OnerReport.sdkRtcAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteVideoStream", mRoomId, mUserId);
        }
        return 0;
    }

    /**
     * Returns 0 without calling the room or the engine and files no report; the same holds for the
     * four methods below.
     */
    @Override
    public int setRemoteVideoStreamType(String uid, int type) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int type) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, int mode) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {

        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {

        return 0;
    }
}
