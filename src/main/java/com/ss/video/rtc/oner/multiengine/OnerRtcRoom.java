/*
 * Wraps a native room handle so that room calls from the RtcRoom interface go to NativeFunctions,
 * with -1 in mNativeRtcRoom meaning no room is bound. The package-private setRtcRoom binds a
 * handle once and registers the event handler proxy, and destroy releases the handle and resets it
 * so another can be bound. setHandler may run before or after binding: it builds a fresh proxy and
 * hands it to the native room only when one is bound, and otherwise setRtcRoom registers it later.
 * Calls made while unbound return a negative code, mostly -1, and remote video setup goes through
 * the engine held in a static weak reference.
 */
package com.ss.video.rtc.oner.multiengine;

import com.ss.video.rtc.oner.NativeFunctions;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandlerProxy;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

import java.lang.ref.WeakReference;

public class OnerRtcRoom implements RtcRoom {

    private final String TAG = "OnerRtcRoom";
    /**
     * Native room handle; -1 while unbound, which each native-backed method checks before calling
     * into NativeFunctions.
     */
    private long mNativeRtcRoom;
    private OnerRtcRoomEventHandlerProxy mOnerRtcRoomEventHandlerProxy;
    /**
     * Static, so one engine reference is shared by every OnerRtcRoom: setEduEngine on any instance
     * replaces it for all of them, and because it is weak it does not keep the engine alive.
     */
    private static WeakReference<MultiRoomEngine> mEduEngine;
    private RtcRoomAdapter mRtcRoomImpl = null;

    public OnerRtcRoom() {
        mNativeRtcRoom = -1;
    }

    @Override
    public String channelId() {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeChannelIdEduRoom(mNativeRtcRoom);
        }
        return null;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnable) {
        // does nothing
        return -1;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        // does nothing
        return -1;
    }

    @Override
    public int destroy() {
        // Destroying an unbound room is treated as success and returns 0; the handle is reset
        // to -1 afterwards.
        if (mNativeRtcRoom != -1) {
            int ret = NativeFunctions.nativeDestroyEduRoom(mNativeRtcRoom);
            mNativeRtcRoom = -1;
            return ret;
        }
        return 0;
    }

    @Override
    public OnerUserRoomInfo getLocalUserRoomInfo() {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeGetLocalUserRoomInfo(mNativeRtcRoom);
        }
        return null;
    }

    @Override
    public int leaveChannel() {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeLeaveChannelEduRoom(mNativeRtcRoom);
        }
        return -1;
    }

    @Override
    public int publish() {
        if (mNativeRtcRoom != -1) {
            // The native result is returned when the room is bound.
            return NativeFunctions.nativePublishEduRoom(mNativeRtcRoom);
        }
        return -1;
    }

    @Override
    public int unpublish() {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeUnPublishEduRoom(mNativeRtcRoom);
        }
        return -1;
    }

    @Override
    public int joinChannel() {
        if (mNativeRtcRoom != -1) {
            // The second argument is always an empty string here, and the unbound case returns -3
            // rather than the -1 the other methods use.
            return NativeFunctions.nativeJoinChannelEduRoom(mNativeRtcRoom, "");
        }
        return -3;
    }

    void setEduEngine(MultiRoomEngine multiRoomEngine) {
        mEduEngine = new WeakReference<>(multiRoomEngine);
    }

    @Override
    public int enableRecvDualStream(boolean recv_dual_stream) {
        if (mNativeRtcRoom != -1) {
            // The native call's result is not used, so 0 only means the request reached a bound
            // room; the four mute setters below follow the same pattern.
            NativeFunctions.nativeEnableRecvDualStreamEdu(mNativeRtcRoom, recv_dual_stream);
            return 0;
        }
        return -1;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        if (mNativeRtcRoom != -1) {
            NativeFunctions.nativeMuteAllRemoteAudioStreamsEduRoom(mNativeRtcRoom, mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mNativeRtcRoom != -1) {
            NativeFunctions.nativeMuteAllRemoteVideoStreamsEduRoom(mNativeRtcRoom, mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mNativeRtcRoom != -1) {
            NativeFunctions.nativeSetDefaultMuteAllRemoteAudioStreamsEduRoom(mNativeRtcRoom, mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mNativeRtcRoom != -1) {
            NativeFunctions.nativeSetDefaultMuteAllRemoteVideoStreamsEduRoom(mNativeRtcRoom, mute);
            return 0;
        }
        return -1;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int videoStreamType) {
        if (mNativeRtcRoom != -1) {
            return
                    NativeFunctions.nativeSetRemoteDefaultVideoStreamTypeEduRoom(mNativeRtcRoom, videoStreamType);
        }
        return -1;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mNativeRtcRoom != -1) {
            // Sends the enum's ordinal, so the native side depends on the declaration order of
            // OnerDefines.ClientRole, and reordering its constants changes which role is set.
            return NativeFunctions.nativeSetClientRoleEduRoom(mNativeRtcRoom, role.ordinal());
        }
        return -1;
    }

    void setRtcRoom(long nativeRtcRoom) {
        // A bound room keeps its first handle; later calls are ignored until destroy resets the
        // field to -1.
        if (mNativeRtcRoom != -1) {
            return;
        }
        mNativeRtcRoom = nativeRtcRoom;
        // Registers whatever proxy setHandler last built, so a handler set before binding reaches
        // the native room here.
        NativeFunctions.nativeSetRoomEventHandlerEduRoom(mNativeRtcRoom,
                mOnerRtcRoomEventHandlerProxy);
    }

    @Override
    public int setRemoteRenderMode(String uid, int renderMode) {
        // does nothing
        return -1;
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        // Needs setEduEngine to have been called on some room first; if the engine has been
        // collected the call is skipped and 0 is still returned.
        if (mEduEngine.get() != null) {
            mEduEngine.get().setupRemoteVideo(canvas);
        }
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(String uid, boolean mute) {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeMuteRemoteAudioStreamEduRoom(mNativeRtcRoom, uid, mute);
        }
        return -1;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean mute) {
        if (mNativeRtcRoom != -1) {
            return NativeFunctions.nativeMuteRemoteVideoStreamEduRoom(mNativeRtcRoom, uid, mute);
        }
        return -1;
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int videoStreamType) {
        if (mNativeRtcRoom != -1) {
            return
                    NativeFunctions.nativeSetRemoteVideoStreamTypeEduRoom(mNativeRtcRoom, uid, videoStreamType);
        }
        return -1;
    }

    @Override
    public void setHandler(OnerRtcRoomEventHandler handler, String vid, String uid) {
        // Each call builds a new proxy carrying vid and uid, so an earlier proxy is replaced
        // rather than updated.
        mOnerRtcRoomEventHandlerProxy = new OnerRtcRoomEventHandlerProxy(vid, uid);
        mOnerRtcRoomEventHandlerProxy.setOnerRtcRoomEventHandler(handler);
        // When unbound, the proxy is only stored, and setRtcRoom registers it on binding.
        if (mNativeRtcRoom != -1) {
            NativeFunctions.nativeSetRoomEventHandlerEduRoom(mNativeRtcRoom,
                    mOnerRtcRoomEventHandlerProxy);
        }
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        // does nothing
        return -1;
    }

}
