/*
 * Defines the callback surface that ZegoLiveRoomEngine reports to, together with three plain stats
 * holders it fills. Users are named by oner user id.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine;

/**
 * Events of ZegoLiveRoomEngine, in the engine's terms: users, first frames, mutes and stats by
 * oner user id. Every event is empty here, so a handler overrides the ones it needs.
 */
public abstract class IZegoLiveRoomEngineEventHandler {

    /**
     * Holds one speaker's volume, keyed by oner user id.
     */
    public static class ZegoLiveRoomAudioVolumeInfo {
        public String uid;
        public int volume;
    }

    /**
     * ZegoLiveRoomEngine fills this from each publish quality update. The bitrates and frame rates
     * are truncated to whole numbers.
     */
    public static class ZegoLiveRoomLocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int audioSentBitrate;
    }

    /**
     * ZegoLiveRoomEngine fills this from each play quality update of a stream it knows. Video and
     * audio figures of one stream arrive together here.
     */
    public static class ZegoLiveRoomRemoteVideoStats {
        public String uid;
        public int width;
        public int height;
        public int receivedBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int packetLossRate;
        public int audioReceivedBitrate;
        public int audioDelay;
    }

    /**
     * Every elapsed argument is the number of milliseconds since the engine's last joinChannel
     * call.
     */
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onReJoinChannel(String channel, String uid, int elapsed) {}
    public void onWarning(int warn) {}
    /**
     * ZegoLiveRoomEngine sends failed logins and non-zero publish states here. Non-zero play
     * states go to onWarning instead.
     */
    public void onError(int error) {}
    public void onLeaveChannel() {}
    public void onAudioVolumeIndication(ZegoLiveRoomAudioVolumeInfo[] speakers) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstRemoteAudioFrame(String uid, int elapsed) {}
    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    /**
     * ZegoLiveRoomEngine reports the first remote video frame through onFirstRemoteVideoDecoded,
     * not through this method.
     */
    public void onFirstRemoteVideoFrame(String uid, int elapsed) {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onNetworkQuality(String uid, int quality) {}
    public void onUserJoined(String uid, int elapsed) {}
    public void onUserOffline(String uid) {}
    public void onRemoteVideoStateChanged(String uid, int state) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onRemoteVideoStats(ZegoLiveRoomRemoteVideoStats stats) {}
    public void onLocalVideoStats(ZegoLiveRoomLocalVideoStats stats) {}
    public void onNetworkTypeChanged(int type) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onVideoSizeChanged(String uid, int width, int height) {}
    public void onAudioMixingFinished() {}
    public void onAudioRouteChanged(int route) {}
    /**
     * Called only when the role really changes while in a channel.
     */
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onConnectionInterrupted() {}
    public void onConnectionBanned() {}
    public void onConnectionLost() {}
}
