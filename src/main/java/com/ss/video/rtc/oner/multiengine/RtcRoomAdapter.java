/*
 * Declares the room operations a room implementation exposes, matching the calls OnerRtcRoom
 * overrides, with int results used as status codes. Two signatures differ from OnerRtcRoom's:
 * joinChannel here takes the channel id and a token, and the event handler is set on its own,
 * without the vid and uid that setHandler takes.
 */
package com.ss.video.rtc.oner.multiengine;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

public interface RtcRoomAdapter {
    public String channelId();

    public int destroy();

    /**
     * Callers pass the channel id and token explicitly here.
     */
    public int joinChannel(String channelId, String token);

    public int leaveChannel();

    public int publish();

    public int unpublish();

    public int muteAllRemoteAudioStreams(boolean mute);

    public int muteAllRemoteVideoStreams(boolean mute);

    public int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    public int setRemoteDefaultVideoStreamType(int streamType);

    public int addPublishStreamUrl(String url, boolean transcodingEnabled);

    public int removePublishStreamUrl(String url);

    public int setClientRole(OnerDefines.ClientRole role);

    public int setLiveTranscoding(OnerLiveTranscoding transcoding);

    public int setRemoteRenderMode(String uid, int userRenderMode);

    public void setRtcRoomEventHandler(OnerRtcRoomEventHandler rtcRoomEventHandler);

    public int muteRemoteAudioStream(String uid, boolean mute);

    public int muteRemoteVideoStream(String uid, boolean mute);

    public int setRemoteVideoStreamType(String uid, int streamType);
}
