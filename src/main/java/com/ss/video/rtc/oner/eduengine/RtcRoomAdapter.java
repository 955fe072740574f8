/*
 * Lists the calls OnerRtcRoom forwards to a concrete room implementation. It mirrors the RtcRoom
 * calls, except that joinChannel receives the token and uid OnerRtcRoom has stored, and the event
 * handler arrives through setRtcRoomEventHandler during updateState.
 */
package com.ss.video.rtc.oner.eduengine;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;

public interface RtcRoomAdapter {

    String channelId();
    /**
     * OnerRtcRoom calls this when the adapter is replaced or the room destroyed, and drops its
     * reference afterwards.
     */
    int destroy();
    int unpublish();
    int publish();
    int leaveChannel();
    int joinChannel(String token, String uid);
    int setupRemoteVideo(OnerVideoCanvas remote);
    int setRemoteRenderMode(String uid, int mode);
    int setClientRole(OnerDefines.ClientRole role);
    int addPublishStreamUrl(String url, boolean transcodingEnabled);
    int removePublishStreamUrl(String url);
    int setLiveTranscoding(OnerLiveTranscoding transcoding);
    void setRtcRoomEventHandler(OnerRtcRoomEventHandler eventHandler);

    int setDefaultMuteAllRemoteAudioStreams(boolean mute);
    int setDefaultMuteAllRemoteVideoStreams(boolean mute);
    int muteAllRemoteAudioStreams(boolean mute);
    int muteRemoteAudioStream(String uid, boolean mute);
    int muteAllRemoteVideoStreams(boolean mute);
    int muteRemoteVideoStream(String uid, boolean mute);
    int setRemoteVideoStreamType(String uid, int type);
    int setRemoteDefaultVideoStreamType(int type);

}
