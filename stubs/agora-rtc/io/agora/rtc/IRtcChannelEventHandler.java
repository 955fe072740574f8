/*
 * Per-channel callbacks have empty bodies, as in the SDK, so a subclass overrides only what it
 * needs; the stub channel stores its handler but never calls it, so none of these fire.
 */
package io.agora.rtc;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public abstract class IRtcChannelEventHandler {
    public void onChannelError(RtcChannel rtcChannel, int err) {}
    public void onChannelWarning(RtcChannel rtcChannel, int warn) {}
    public void onJoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {}
    public void onClientRoleChanged(RtcChannel rtcChannel, int oldRole, int newRole) {}
    public void onUserJoined(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onUserOffline(RtcChannel rtcChannel, int uid, int reason) {}
    public void onUserMuteAudio(RtcChannel rtcChannel, int uid, boolean muted) {}
    public void onConnectionStateChanged(RtcChannel rtcChannel, int state, int reason) {}
    public void onConnectionLost(RtcChannel rtcChannel) {}
    public void onFirstRemoteAudioFrame(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onFirstRemoteAudioDecoded(RtcChannel rtcChannel, int uid, int elapsed) {}
    public void onFirstRemoteVideoFrame(RtcChannel rtcChannel, int uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(RtcChannel rtcChannel, int uid, int width, int height, int rotation) {}
    public void onRemoteAudioStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(RtcChannel rtcChannel, int uid, int state, int reason, int elapsed) {}
    public void onPublishAudioStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {}
    public void onPublishVideoStateChanged(RtcChannel rtcChannel, int oldState, int newState, int elapseSinceLastState) {}
    public void onSubscribeAudioStateChanged(RtcChannel rtcChannel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onSubscribeVideoStateChanged(RtcChannel rtcChannel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onNetworkQuality(RtcChannel rtcChannel, int uid, int txQuality, int rxQuality) {}
    public void onRtcStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RtcStats stats) {}
    public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {}
    public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {}
}
