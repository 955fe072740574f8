/*
 * Holds one room's requested state and forwards it to a replaceable RtcRoomAdapter behind the
 * RtcRoom interface. Most public calls post a task to the OnerThreadpool worker and return 0 at
 * once. Each task reports the call through OnerReport, records a setting in mRoomData or a flag
 * where there is one, and calls the adapter only if one is set. setRtcRoom installs an adapter,
 * and updateState then replays the recorded settings, rejoining and republishing if a join was
 * requested. Per-user settings such as muteRemoteAudioStream or setupRemoteVideo are not recorded,
 * so they reach only an adapter present when their task runs.
 */
package com.ss.video.rtc.oner.eduengine;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.data.OnerRoomData;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.util.Locale;
import java.util.UUID;

public class OnerRtcRoom implements RtcRoom {
    private final String TAG = "OnerRtcRoom";
    /**
     * Passed to the adapter only in updateState; setting it later does not reach an installed
     * adapter until updateState runs again.
     */
    private OnerRtcRoomEventHandler mHandler;
    /**
     * Last requested role, mute, stream-type and publish values, which updateState pushes to each
     * new adapter.
     */
    protected OnerRoomData mRoomData = new OnerRoomData();
    private RtcRoomAdapter mRtcRoomImpl = null;
    /**
     * Records that a join was requested, whether or not an adapter existed; updateState joins
     * again only while it is true.
     */
    private boolean mIsInRoom = false;
    private String mToken = "";
    private String mUid = "";
    private String mRoomId = "";
    /**
     * True once setRtcRoom has installed an adapter and false again after the destroy task runs.
     */
    private boolean mIsReady = false;
    /**
     * Created lazily by getSessionId and cleared by destroy, so a room gets a fresh id after being
     * destroyed.
     */
    private volatile String mSession = null;

    public OnerRtcRoom(String roomId) {
        this.mRoomId = roomId;
    }

    @Override
    public String channelId() {
        // Read on the caller's thread, not through the worker; gives null until an adapter is set.
        if (mRtcRoomImpl != null) {
            return mRtcRoomImpl.channelId();
        }

        return null;
    }

    @Override
    public int destroy() {

        // Asynchronous like the other calls: the return value 0 only means the task was queued.
        // mRtcRoomImpl is cleared, so a later setRtcRoom does not destroy this adapter again.
        OnerThreadpool.postToWorker(() -> {
            if (null != mRtcRoomImpl) {
                OnerLogUtil.d(TAG, "destroy");
                mRtcRoomImpl.destroy();;
                mRtcRoomImpl = null;
            }
            mIsReady = false;
            mSession = null;
        });

        return 0;
    }

    @Override
    public int joinChannel() {

        // A second join while mIsInRoom is already true does nothing, so the adapter is never
        // joined twice by this path; token and uid are read when the task runs, not when the call
        // is made.
        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "joinChannel");
            OnerReport.sdkOnerAPICall(0, "", "joinChannel", mRoomId, mUid);
            // Without an adapter only the flag changes, and updateState later performs the join
            // with the mToken and mUid current at that moment.
            if (!mIsInRoom) {
                mIsInRoom = true;
                if (null != mRtcRoomImpl) {
                    mRtcRoomImpl.joinChannel(mToken, mUid);
                    OnerLogUtil.d(TAG, "channel is ready , joinChannel");
                }
            }
        });

        return 0;
    }

    @Override
    public int leaveChannel() {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "leaveChannel");
            OnerReport.sdkOnerAPICall(0, "", "leaveChannel", mRoomId, mUid);
            // Leaving while not in the room does nothing; clearing the flag without an adapter
            // stops updateState from joining later.
            if (mIsInRoom) {
                mIsInRoom = false;
                if (null != mRtcRoomImpl) {
                    OnerLogUtil.d(TAG, "channel is ready, leaveChannel");
                    mRtcRoomImpl.leaveChannel();
                }
            }
        });

        return 0;
    }

    @Override
    public int publish() {

        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "publish");
            OnerReport.sdkOnerAPICall(0, "", "publish", mRoomId, mUid);
            // Recorded even without an adapter, but updateState republishes only when mIsInRoom is
            // also true.
            mRoomData.isPub = true;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.publish();
                OnerLogUtil.d(TAG, "channel is ready, publish");
            }
        });

        return 0;
    }

    @Override
    public int unpublish() {

        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "unpublish");
            OnerReport.sdkOnerAPICall(0, "", "unpublish", mRoomId, mUid);
            mRoomData.isPub = false;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.unpublish();
                OnerLogUtil.d(TAG, "channel is ready, unpublish");
            }
        });

        return 0;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {

        OnerThreadpool.postToWorker(() -> {
            OnerLogUtil.d(TAG, "setClientRole" + " : " + role);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{role:%s}", role), "setClientRole", mRoomId, mUid);
            // updateState sends the role only once it is non-null, that is after this has run at
            // least once.
            mRoomData.clientRole = role;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setClientRole(role);
                OnerLogUtil.d(TAG, "channel is ready, setClientRole");
            }
        });

        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, int mode) {

        // The mode is not recorded, so without an adapter this request is dropped.
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "setRemoteRenderMode" + " : " + uid + " , " + mode);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, mode:%d}", uid, mode), "setRemoteRenderMode", mRoomId, mUid);

            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setRemoteRenderMode(uid, mode);
                OnerLogUtil.d(TAG, "channel is ready, setRemoteRenderMode");
            }
        });

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteAudioStreams" + " : " + mute);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", mute), "setDefaultMuteAllRemoteAudioStreams", mRoomId, mUid);
            // Default mutes are stored separately from the current mutes below, and updateState
            // replays both pairs.
            mRoomData.defaultMuteAllRemoteAudio = mute;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setDefaultMuteAllRemoteAudioStreams(mute);
                OnerLogUtil.d(TAG, "channel is ready, setDefaultMuteAllRemoteAudioStreams");
            }
        });

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "setDefaultMuteAllRemoteVideoStreams" + " : " + mute);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", mute), "setDefaultMuteAllRemoteVideoStreams", mRoomId, mUid);
            mRoomData.defaultMuteAllRemoteVideo = mute;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setDefaultMuteAllRemoteVideoStreams(mute);
                OnerLogUtil.d(TAG, "channel is ready, setDefaultMuteAllRemoteVideoStreams");
            }
        });

        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "muteAllRemoteAudioStreams" + " : " + mute);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", mute), "muteAllRemoteAudioStreams", mRoomId, mUid);
            mRoomData.muteAllRemoteAudio = mute;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.muteAllRemoteAudioStreams(mute);
                OnerLogUtil.d(TAG, "channel is ready, muteAllRemoteAudioStreams");
            }
        });

        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean muted) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "muteRemoteAudioStream" + " : " + uid + " , " + muted);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteAudioStream", mRoomId, mUid);
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.muteRemoteAudioStream(uid, muted);
                OnerLogUtil.d(TAG, "channel is ready, muteRemoteAudioStream");
            }
        });

        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "muteAllRemoteVideoStreams" + " : " + mute);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{muted:%b}", mute), "muteAllRemoteVideoStreams", mRoomId, mUid);
            mRoomData.muteAllRemoteVideo = mute;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.muteAllRemoteVideoStreams(mute);
                OnerLogUtil.d(TAG, "channel is ready, muteAllRemoteVideoStreams");
            }
        });

        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "muteRemoteVideoStream" + " : " + uid + " , " + muted);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, muted:%b}", uid, muted), "muteRemoteVideoStream", mRoomId, mUid);

            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.muteRemoteVideoStream(uid, muted);
                OnerLogUtil.d(TAG, "channel is ready, muteRemoteVideoStream");
            }
        });

        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int streamType) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "setRemoteVideoStreamType" + " : " + uid + " , " + streamType);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{uid:%s, streamType:%d}", uid, streamType), "setRemoteVideoStreamType", mRoomId, mUid);

            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setRemoteVideoStreamType(uid, streamType);
                OnerLogUtil.d(TAG, "channel is ready, setRemoteVideoStreamType");
            }
        });

        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        OnerThreadpool.postToWorker(() -> {

            OnerLogUtil.d(TAG, "setRemoteDefaultVideoStreamType" + " : " + " , " + streamType);
            OnerReport.sdkOnerAPICall(0, String.format(Locale.getDefault(), "{streamType:%d}", streamType), "setRemoteDefaultVideoStreamType", mRoomId, mUid);
            // Replayed by updateState; the per-user type in setRemoteVideoStreamType is not.
            mRoomData.defaultVideoStreamType = streamType;
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setRemoteDefaultVideoStreamType(streamType);
                OnerLogUtil.d(TAG, "channel is ready, setRemoteDefaultVideoStreamType");
            }
        });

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

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas remote) {
        // Not reported and the canvas is not kept; a canvas set before an adapter exists must be
        // set again afterwards.
        OnerThreadpool.postToWorker(() -> {
            if (null != mRtcRoomImpl) {
                mRtcRoomImpl.setupRemoteVideo(remote);
            }
        });

        return 0;
    }

    /**
     * Package-private variant used within the engine package; unlike the public overload it leaves
     * room id and uid unchanged.
     */
    void setHandler(OnerRtcRoomEventHandler handler) {
        this.mHandler = handler;
    }

    /**
     * Runs directly on the caller's thread, not on the worker; a null adapter is ignored and the
     * current one kept.
     */
    void setRtcRoom(RtcRoomAdapter room) {
        if (null == room) {
            return;
        }
        OnerLogUtil.d(TAG, "setRtcRoom ");

        // The previous adapter is destroyed before the new one is stored, so at most one adapter
        // is held at a time.
        if (null != mRtcRoomImpl) {
            OnerLogUtil.d(TAG, "destroy old ");
            mRtcRoomImpl.destroy();
            mRtcRoomImpl = null;
        }

        OnerLogUtil.d(TAG, "set new room");
        // Installing does not push any state; updateState must be called afterwards for recorded
        // settings, joins and publishes to reach the new adapter.
        mIsReady = true;
        mRtcRoomImpl = room;
    }

    void setToken(String token) {
        // the token value itself is kept out of the log
        OnerLogUtil.d(TAG, "set room token : " + (null == token || token.isEmpty() ? "" : "***"));
        this.mToken = token;
    }

    void setUid(String uid) {
        OnerLogUtil.d(TAG, "set room uid : " + (null == uid ? "" : uid));
        this.mUid = uid;
    }

    boolean getIsReady() {
        return mIsReady;
    }

    /**
     * Example: with no adapter, joinChannel, publish and muteAllRemoteAudioStreams(true) leave
     * mIsInRoom true, isPub true and muteAllRemoteAudio true; after setRtcRoom(a), this calls
     * a.setRtcRoomEventHandler, the role, default-mute, mute and stream-type setters, then
     * a.joinChannel(mToken, mUid) and a.publish().
     */
    void updateState() {
        if (mRtcRoomImpl != null) {
            OnerLogUtil.d(TAG, "updateState ");
            // The handler is given to the adapter before the replayed calls, so events those calls
            // raise can reach it.
            mRtcRoomImpl.setRtcRoomEventHandler(mHandler);

            if (mRoomData.clientRole != null) {
                mRtcRoomImpl.setClientRole(mRoomData.clientRole);
            }

            mRtcRoomImpl.setDefaultMuteAllRemoteAudioStreams(mRoomData.defaultMuteAllRemoteAudio);
            mRtcRoomImpl.setDefaultMuteAllRemoteVideoStreams(mRoomData.defaultMuteAllRemoteVideo);

            mRtcRoomImpl.muteAllRemoteAudioStreams(mRoomData.muteAllRemoteAudio);
            mRtcRoomImpl.muteAllRemoteVideoStreams(mRoomData.muteAllRemoteVideo);

            mRtcRoomImpl.setRemoteDefaultVideoStreamType(mRoomData.defaultVideoStreamType);

            // Join comes after all settings, and publish only after join.
            if (mIsInRoom) {
                mRtcRoomImpl.joinChannel(mToken, mUid);
                OnerLogUtil.d(TAG, "room joinChannel");

                if (mRoomData.isPub) {
                    mRtcRoomImpl.publish();
                    OnerLogUtil.d(TAG, "room publish");
                }
            }
        }
    }

    /**
     * The first call makes a random UUID string and later calls return the same one until destroy
     * clears it.
     */
    public String getSessionId() {
        if(null != mSession) {
            return mSession;
        }

        mSession = UUID.randomUUID().toString();
        return mSession;
    }

    @Override
    public void setHandler(OnerRtcRoomEventHandler eventHandler, String roomId, String userId) {
        this.mHandler = eventHandler;
        this.mRoomId = roomId;
        this.mUid = userId;
    }

    @Override
    public OnerUserRoomInfo getLocalUserRoomInfo() {
        // The local uid is passed for both user fields.
        return new OnerUserRoomInfo(mRoomId, mUid, mUid);
    }

    /**
     * Receiving both streams of a user is set on the engine here (RtcEngineWrapper), not per
     * room, so a room refuses it.
     */
    @Override
    public int enableRecvDualStream(boolean enabled) {
        return -1;
    }
}
