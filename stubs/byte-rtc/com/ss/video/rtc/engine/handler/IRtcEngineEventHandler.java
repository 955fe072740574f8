package com.ss.video.rtc.engine.handler;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.SubscribeState;

import org.json.JSONObject;

/*
 * Stand-in for the app maker's RTC SDK, which is not to be had here. Its engine, devices and
 * media are not rebuilt: rooms are simulated inside this process (see SimulatedRooms), so
 * engines that join the same room id see each other join, publish, mute and leave.
 */
public abstract class IRtcEngineEventHandler {

    public enum RtcLogLevel {
        RTC_LOG_LEVEL_TRACE,
        RTC_LOG_LEVEL_DEBUG,
        RTC_LOG_LEVEL_INFO,
        RTC_LOG_LEVEL_WARNING,
        RTC_LOG_LEVEL_ERROR
    }

    public enum FallbackOrRecoverReason {
        Unknown,
        SubscribeFallbackByBandwidth,
        SubscribeFallbackByPerformance,
        SubscribeRecoverByBandwidth,
        SubscribeRecoverByPerformance,
        PublishFallbackByBandwidth,
        PublishFallbackByPerformance,
        PublishRecoverByBandwidth,
        PublishRecoverByPerformance
    }

    public static class RtcStats {
        public int users;
        public int totalDuration;
        public long txBytes;
        public long rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public static class LocalAudioStats {
        public float audioLossRate;
        public float sendKBitrate;
        public int statsInterval;
    }

    public static class RemoteAudioStats {
        public String uid;
        public float audioLossRate;
        public float receivedKBitrate;
        public int stallCount;
        public int stallDuration;
        public long e2eDelay;
        public int statsInterval;
    }

    public static class LocalVideoStats {
        public float sentKBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int targetKBitrate;
        public int targetFrameRate;
        public int statsInterval;
        public float videoLossRate;
    }

    public static class RemoteVideoStats {
        public String uid;
        public int width;
        public int height;
        public float videoLossRate;
        public float receivedKBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int stallCount;
        public int stallDuration;
        public int statsInterval;
        public long e2eDelay;
        public boolean isScreen;
        public int videoIndex;
    }

    public static class AudioVolumeInfo {
        public String uid;
        public int volume;

        public AudioVolumeInfo(String uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public static class SourceWantedData {
        public int width;
        public int height;
        public int frameRate;
    }

    public static class RemoteStreamSwitch {
        public String uid;
        public String stream_id;
        public int before_video_index;
        public int after_video_index;
        public boolean before_enable;
        public boolean after_enable;
        public FallbackOrRecoverReason reason = FallbackOrRecoverReason.Unknown;
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(String uid, int elapsed) {}
    public void onUserOffline(String uid, int reason) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}
    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {}
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(int state, int error) {}
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}
    public void onUserEnableVideo(String uid, boolean enabled) {}
    public void onUserEnableLocalVideo(String uid, boolean enabled) {}
    public void onUserMuteVideo(String uid, boolean muted) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onFirstRemoteAudioFrame(String uid, long elapsed) {}
    public void onUserEnableAudio(String uid, boolean enabled) {}
    public void onUserEnableLocalAudio(String uid, boolean enabled) {}
    public void onUserMuteAudio(String uid, boolean muted) {}
    public void onWarning(int warn) {}
    public void onError(int err) {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onAudioMixingFinished() {}
    public void onAudioRouteChanged(int routing) {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onConnectionBanned() {}
    public void onLastmileQuality(int quality) {}
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {}
    public void onRtcStats(RtcStats stats) {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onStreamPublished(String url, int error) {}
    public void onLogReport(String logType, JSONObject logDetail) {}
    public void onLoggerMessage(RtcLogLevel level, String message, Throwable throwable) {}
    public void onStreamAdd(ByteStream stream) {}
    public void onStreamRemove(ByteStream stream) {}
    public void onStreamSubscribed(SubscribeState state, String streamId, SubscribeConfig config) {}
    public void onMessageReceived(String uid, String message) {}
    public void onMessageSendResult(long msgId, int error) {}
    public void onCustomMessage(String message) {}
    public void onLoginCompletion(int error, ByteStream[] streams) {}
    public void onPerformanceAlarms(int mode, SourceWantedData data) {}
    public void onRemoteStreamSwitch(RemoteStreamSwitch streamSwitch) {}
}
