package com.ss.video.rtc.engine;

import com.ss.video.rtc.engine.handler.IRtcRoomEventHandler;
import com.ss.video.rtc.engine.live.LiveTranscoding;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public interface IRtcRoom {
    int joinRoom(String token, String info, String uid);

    int leaveRoom();

    int publish();

    int unpublish();

    void destroy();

    void setRTCRoomEventHandler(IRtcRoomEventHandler handler);

    int setClientRole(RtcEngine.CLIENT_ROLE_TYPE role);

    void muteAllRemoteAudioStreams();

    void unmuteAllRemoteAudioStreams();

    void muteAllRemoteVideoStreams();

    void unmuteAllRemoteVideoStreams();

    void muteRemoteAudioStream(String uid);

    void unmuteRemoteAudioStream(String uid);

    void muteRemoteVideoStream(String uid);

    void unmuteRemoteVideoStream(String uid);

    void setDefaultMuteAllRemoteAudioStreams(boolean mute);

    void setDefaultMuteAllRemoteVideoStreams(boolean mute);

    void enableLiveTranscoding(LiveTranscoding transcoding);
}
