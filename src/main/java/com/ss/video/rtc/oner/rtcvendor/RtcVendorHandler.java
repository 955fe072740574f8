/*
 * Receives events from a provider engine: errors and warnings, channel join and leave, remote user
 * state, statistics, first-frame and state changes, audio devices, network and connection state,
 * messages and volume levels. Every method has an empty body, so a subclass overrides only the
 * events it cares about and the rest are silently dropped. The class is abstract with no abstract
 * methods, so it can be used only through a subclass, an anonymous one included. It holds no
 * state.
 */
package com.ss.video.rtc.oner.rtcvendor;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.OnerLocalStats;
import com.ss.video.rtc.oner.stats.OnerRemoteStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

import org.json.JSONObject;

/**
 * Several names are overloaded, such as onLocalVideoStateChanged and onRemoteVideoStateChanged, so
 * an override must match the exact parameter list or it will never be called.
 */
public abstract class RtcVendorHandler {

    public void onError(int err) {}

    public void onWarning(int warn) {}


    public void onClientRoleChanged(int oldRole, int newRole) {}

    public void onUserEnableVideo(String uid, boolean enabled) {}

    public void onUserEnableLocalVideo(String uid, boolean enabled) {}

    public void onUserEnableLocalAudio(String uid, boolean enabled) {}

    public void onUserEnableAudio(String uid, boolean enabled) {}

    public void onUserMuteVideo(String uid, boolean muted) {}

    public void onUserMuteAudio(String uid, boolean muted) {}


    public void onAudioRouteChanged(int routing) {}
    /**
     * the local user has joined a room
     *
     * @param channelId room ID
     * @param uid       user ID
     * @param elapsed   Time elapsed between Join Room and Success
     */
    public void onJoinChannelSuccess(String channelId, String uid, int elapsed) {}

    public void onRejoinChannelSuccess(String channelId, String uid, int elapsed) {}

    /**
     * Login results arrive as an error code plus the streams that are currently available.
     */
    public void onLoginCompletion(int error, OnerStreamInfo[] streams) {}

    /**
     * @param rtcStats statistics of the call that was left
     */

    public void onLeaveChannel(RtcStats rtcStats) {}

    /**
     * Indicates that the user has successfully joined the room during the call
     */
    public void onUserJoined(String uid, int elapsed) {
    }

    /**
     * A notification that a user is offline during the call
     */
    public void onUserOffline(String uid, int reason) {
    }

    public void onRemoteStats(OnerRemoteStats remoteStats) {
    }

    public void onLocalStats(OnerLocalStats localStats) {
    }

    /**
     * statistics callback of the current call
     */
    public void onRtcStats(RtcStats stats) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {}

    public void onLocalAudioStateChanged(int state, int reason) {}

    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {}

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {}

    public void onLocalAudioStats(LocalAudioStats stats) {}

    public void onFirstRemoteAudioFrameDecoded(String uid, int elapsed) {}

    /**
     * The data argument is an org.json JSONObject, passed along with the report's subtype.
     */
    public void onLogReport(String subtype, JSONObject data) {}

    /**
     * This overload keys the state by a stream title; the next one instead takes a state and an
     * error reason.
     */
    public void onLocalVideoStateChanged(String streamTitle, int status) {}

    public void onLocalVideoStateChanged(int localVideoState, int errorReason) {}

    public void onRemoteVideoStateChanged(String uid, int status) {}

    /**
     * This version adds a reason and elapsed time to the bare status overload above.
     */
    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}

    public void onLastmileQuality(int quality) {}

    public void onNetworkTypeChanged(int networkType) {}

    public void onLocalVideoStats(LocalVideoStats stats) {}

    public void onRemoteVideoStats(RemoteVideoStats stats) {}

    public void onRemoteAudioStats(RemoteAudioStats stats) {}

    public void onScreenStreamRemove(String channelId, String uid) {}

    public void onMessageReceived(String uid, String message) {}

    public void onMessageSendResult(long messageID, int errorCode) {}

    public void onCustomMessage(String message) {}

    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel onerRtcLogLevel, String message, Throwable throwable) {}


    public void onStreamPublished(String url, int errCode) {
    }


    public void onAudioMixingFinished() {}

    public void onAudioDevicePlayoutStateChanged(int deviceState, boolean muted) {
    }


    public void onAudioDeviceRecordStateChanged(int routing, boolean started) {
    }



    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {}

    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {}
    
    public void onPerformanceAlarms(int alarmReason, SourceWantedData sourceWantedData) {}

    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}

    /**
     * A single callback reports both directions, with isFallbackOrRecover telling whether the
     * subscription dropped to audio only or recovered.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover,
                                                     OnerDefines.OnerFallbackOrRecoverReason reason) {
    }

    /**
     * Mirrors the audio-only fallback callback for switching to the low-quality stream.
     */
    public void onRemoteSubscribeFallbackToLowStream(String uid,
                                                           boolean isFallbackOrRecover,
                                                           OnerDefines.OnerFallbackOrRecoverReason reason) {}

    /**
     * low-level netquality
     */
    public void onNetworkQuality(String channelId, int txQuality, int rxQuality) {}

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onConnectionBanned() {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch remoteStreamSwitch) {}

    /**
     * Perform a callback on speaker volumes
     *
     * @param speakers    volume info of each speaker
     * @param totalVolume total volume
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}

    /**
     * Despite their command-like names, these three are empty hooks like every other method here.
     */
    public void startAudioInputStream(String mediaPath) {}

    public void startAudioOutputStream(String mediaPath) {}

    public void stopAudioOutputStream() {}

}
