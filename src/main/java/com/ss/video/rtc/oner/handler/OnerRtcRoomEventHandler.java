/*
 * Defines the room-scoped event callbacks as an abstract base whose methods all do nothing, so a
 * subclass overrides only what it needs. Most callbacks take the room id as their first argument,
 * which lets one handler tell apart events from several rooms; a few, such as local frame events,
 * login and stream switch, carry no room id.
 */
package com.ss.video.rtc.oner.handler;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

/**
 * Abstract with no abstract methods, so it can only be used through a subclass that may override
 * any subset of the callbacks.
 */
public abstract class OnerRtcRoomEventHandler {
    public void onAudioRouteChanged(int routing) {
    }

    /**
     * When delivered through OnerRtcRoomEventHandlerProxy, uid here and in onChannelWarning is the
     * proxy's own user id, not one supplied with the event.
     */
    public void onChannelError(String roomId, String uid, int errorCode) {
    }

    public void onChannelWarning(String roomId, String uid, int warningCode) {
    }

    public void onConnectionLost(String roomId, String uid) {
    }

    public void onClientRoleChanged(String roomId, String uid, int oldRole, int newRole) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(String roomId, String uid, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(String roomId, String uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(String roomId, String uid, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String roomId, String uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String roomId, String uid, int elapsed) {
    }

    /**
     * Through OnerRtcRoomEventHandlerProxy only ten RtcStats fields are filled here (duration,
     * byte counts, the total, audio and video bitrates, users); rtt, loss rates and CPU and memory
     * fields are not copied.
     */
    public void onLeaveChannel(String roomId, String uid, RtcStats rtcStats) {
    }

    public void onLiveTranscodingResult(String roomId, String url, int errorCode) {
    }

    /**
     * Carries no room id, so a handler serving several rooms cannot tell from this call alone
     * which room it belongs to.
     */
    public void onLoginCompletion(int code, OnerStreamInfo[] streamInfos) {
    }

    public void onLocalAudioStateChanged(String roomId, int state, int error) {
    }

    public void onLocalAudioStats(String roomId, LocalAudioStats localAudioStats) {
    }

    public void onLocalVideoStateChanged(String roomId, int state, int error) {
    }

    public void onLocalVideoStats(String roomId, LocalVideoStats localVideoStats) {
    }

    public void onNetworkQuality(String roomId, String uid, int txQuality, int rxQuality) {
    }

    public void onRejoinChannelSuccess(String roomId, String uid, int elapsed) {
    }

    public void onRemoteAudioStateChanged(String roomId, String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStats(String roomId, RemoteAudioStats remoteAudioStats) {
    }

    /**
     * Like onLoginCompletion, takes no room id; any room information must come from the
     * OnerRemoteStreamSwitch object.
     */
    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch onerRemoteStreamSwitch) {
    }

    /**
     * Through OnerRtcRoomEventHandlerProxy, roomId is the id fixed when that proxy was
     * constructed.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String roomId, String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason) {
    }

    public void onRemoteSubscribeFallbackToLowStream(String roomId, String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason) {
    }

    public void onRemoteVideoStateChanged(String roomId, String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(String roomId, RemoteVideoStats remoteVideoStats) {
    }

    public void onRtcStats(String roomId, RtcStats rtcStats) {
    }

    /**
     * Has no counterpart in the engine-wide handler, which only reports screen stream removal.
     */
    public void onScreenStreamAdd(String roomId, String uid) {
    }

    public void onScreenStreamRemove(String roomId, String uid, OnerDefines.OnerRtcStreamRemoveReason onerRtcStreamRemoveReason) {
    }

    public void onUserEnableLocalAudio(String roomId, String uid, boolean enabled) {
    }

    public void onUserEnableLocalVideo(String roomId, String uid, boolean enabled) {
    }

    public void onUserJoined(String roomId, String uid, int elapsed) {
    }

    public void onUserMuteAudio(String roomId, String uid, boolean muted) {
    }

    public void onUserMuteVideo(String roomId, String uid, boolean muted) {
    }

    /**
     * Through OnerRtcRoomEventHandlerProxy, the user's video frame observer is deregistered right
     * after this callback returns.
     */
    public void onUserOffline(String roomId, String uid, int reason) {
    }

    public void onVideoSizeChanged(String roomId, String uid, int width, int height, int rotation) {
    }
}
