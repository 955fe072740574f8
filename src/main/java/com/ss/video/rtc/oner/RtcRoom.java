package com.ss.video.rtc.oner;

import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

/**
 * Create room instance via <code>OnerMultiEngine#createRtcRoom()</code>
 * Call <code>destroy()</code> when the instance is no longer needed.
 */
public interface RtcRoom {
    /**
     * Joins the room.
     */
    int joinChannel();

    /**
     * Leaves the room.
     */
    int leaveChannel();

    /**
     * Publishes the local stream.
     */
    int publish();

    /**
     * Stops publishing the local stream.
     */
    int unpublish();

    /**
     * @see com.ss.video.rtc.oner.OnerEngine#setClientRole
     */
    int setClientRole(OnerDefines.ClientRole role);

    /**
     * @see com.ss.video.rtc.oner.OnerEngine#setRemoteVideoStream
     */
    int setRemoteVideoStreamType(String uid, int type);

    int setLiveTranscoding(OnerLiveTranscoding transcoding);

    int addPublishStreamUrl(String url, boolean transcodingEnabled);

    int removePublishStreamUrl(String url);

    void setHandler(OnerRtcRoomEventHandler eventHandler, String roomId, String userId);

    String channelId();

    OnerUserRoomInfo getLocalUserRoomInfo();

    /**
     * Returns an int status here, while OnerEngine#enableRecvDualStream returns nothing.
     */
    int enableRecvDualStream(boolean enabled);

    /**
     * renderMode is a plain int here, unlike OnerEngine#setRemoteRenderMode, which takes
     * OnerDefines.RenderMode.
     */
    int setRemoteRenderMode(String uid, int renderMode);

    int setupRemoteVideo(OnerVideoCanvas videoCanvas);

    int setRemoteDefaultVideoStreamType(int type);

    int muteRemoteVideoStream(String uid, boolean mute);

    int muteAllRemoteVideoStreams(boolean mute);

    /**
     * Returns an int status here, while the OnerEngine method of the same name returns nothing.
     */
    int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    int muteRemoteAudioStream(String uid, boolean mute);

    int muteAllRemoteAudioStreams(boolean mute);

    /**
     * Destroy room instance after its usage.
     */
    int destroy();
}
