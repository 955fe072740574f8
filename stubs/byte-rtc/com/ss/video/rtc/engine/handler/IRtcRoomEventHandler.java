package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.SubscribeConfig;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public abstract class IRtcRoomEventHandler {
    public void onJoinRoomSuccess(String roomId, String uid, int elapsed) {}
    public void onRejoinRoomSuccess(String roomId, String uid, int elapsed) {}
    public void onLeaveRoom(IRtcEngineEventHandler.RtcStats stats) {}
    public void onWarning(int warn) {}
    public void onError(int err) {}
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {}
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {}
    public void onUserJoined(String uid, int elapsed) {}
    public void onUserOffline(String uid, int reason) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onUserEnableLocalVideo(String uid, boolean enabled) {}
    public void onUserEnableLocalAudio(String uid, boolean enabled) {}
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {}
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {}
    public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {}
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {}
    public void onAudioQuality(String uid, int quality, short delay, short lost) {}
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int speakerNumber, int totalVolume) {}
    public void onConnectionLost() {}
    public void onConnectionInterrupted() {}
    public void onConnectionBanned() {}
    public void onRequestToken() {}
    public void onCustomMessage(String message) {}
    public void onCustomMessageSendResult(long sid, int error) {}
    public void onDataChannelMessageReceived(String uid, String message) {}
    public void onDataChannelMessageSendResult(long sid, int error) {}
    public void onStreamMessage(String uid, int streamId, String data, int length) {}
    public void onStreamMessageError(String uid, int streamId, int error, int missed, int cached) {}
    public void onTranscodingUpdated() {}
    public void onTranscodingError(String url, int error) {}
    public void onStreamPublished(String url, int error) {}
    public void onStreamPublishSucceed(String url) {}
    public void onStreamUnpublished(String url) {}
    public void onStreamSubscribed(int error, String streamId, SubscribeConfig config) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstRemoteAudioFrame(String uid, int elapsed) {}
    public void onStreamAdd(ByteStream stream) {}
    public void onStreamRemove(ByteStream stream) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onLoginCompletion(int error, ByteStream[] streams) {}
    public void onRemoteStreamSwitch(IRtcEngineEventHandler.RemoteStreamSwitch streamSwitch) {}
}
