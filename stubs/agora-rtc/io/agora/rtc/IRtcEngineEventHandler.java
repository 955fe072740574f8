/*
 * Callbacks have empty bodies and the stats holders are plain public fields, shaped like the
 * SDK's. The SDK fills these objects and calls these methods from its engine, but the stub engine
 * stores its handler and never calls it, so a subclass here receives no events.
 */
package io.agora.rtc;

import io.agora.rtc.models.UserInfo;

/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc, 3.x API). No such version is served here and its
 * engine is native code; in this project only the native oner engine drives it. Called members
 * only: settings are kept, nothing is sent or received.
 */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public int lastmileDelay;
        public int txPacketLossRate;
        public int rxPacketLossRate;
        public double cpuTotalUsage;
        public double cpuAppUsage;
        public double memoryAppUsageRatio;
        public double memoryTotalUsageRatio;
        public int memoryAppUsageInKbytes;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int targetBitrate;
        public int targetFrameRate;
        public int captureFrameRate;
        public int encodedFrameWidth;
        public int encodedFrameHeight;
        public int txPacketLossRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int rxStreamType;
        public int totalFrozenTime;
    }

    public static class LocalAudioStats {
        public int numChannels;
        public int sentSampleRate;
        public int sentBitrate;
        public int txPacketLossRate;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
        public int numChannels;
        public int receivedSampleRate;
        public int receivedBitrate;
        public int totalFrozenTime;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onUserEnableLocalVideo(int uid, boolean enabled) {}
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}
    public void onLocalUserRegistered(int uid, String userAccount) {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onError(int err) {}
    public void onWarning(int warn) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onAudioRouteChanged(int routing) {}
    public void onAudioMixingStateChanged(int state, int errorCode) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onConnectionBanned() {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}
    public void onPublishAudioStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {}
    public void onPublishVideoStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {}
    public void onSubscribeAudioStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onSubscribeVideoStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onLastmileQuality(int quality) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onNetworkTypeChanged(int type) {}
    public void onRtcStats(RtcStats stats) {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onStreamPublished(String url, int error) {}
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {}
}
