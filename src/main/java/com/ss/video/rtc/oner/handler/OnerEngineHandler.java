/*
 * Defines the engine-wide event callbacks as an abstract base in which every method has an empty
 * body, so a listener subclass overrides only the events it needs and silently ignores the rest.
 * The class holds no state and calls nothing itself, so which events arrive, in what order and on
 * which thread is decided entirely by the code that invokes these methods. Unlike the room-scoped
 * handler, most callbacks here carry no room identifier, and user-specific ones identify the user
 * by a String uid.
 */
package com.ss.video.rtc.oner.handler;

import android.graphics.Rect;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stats.RtcStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;

import org.json.JSONObject;

/**
 * Declared abstract although no method is abstract, so it can only be used through a subclass; an
 * anonymous subclass with an empty body is legal and drops every event.
 */
public abstract class OnerEngineHandler {
    public void onAIRequestResult(OnerDefines.ResultType resultType, String result) {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onApiCallExecuted(int error, String api, String result) {
    }

    public void onAudioDevicePlayoutStateChanged(int state, boolean enabled) {
    }

    public void onAudioDeviceRecordStateChanged(int state, boolean enabled) {
    }

    public void onAudioEffectFinished(int soundId) {
    }

    public void onAudioMixingFinished() {
    }

    /**
     * delay and lost arrive as short, so an override receives them already limited to the range
     * -32768 to 32767.
     */
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    /**
     * Delivers per-speaker entries as an array together with one overall totalVolume int.
     */
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onCameraFocusAreaChanged(Rect rect) {
    }

    public void onCameraReady() {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onConfigureEngineSuccess() {
    }

    public void onConnectionStateChanged(int state) {
    }

    public void onError(int errorCode) {
    }

    public void onFirstLocalAudioFrame(int elapsed) {
    }

    public void onFirstLocalScreenFrame(int width, int height, int elapsed) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteAudioDecoded(String uid, int elapsed) {
    }

    public void onFirstRemoteAudioFrame(String uid, int elapsed) {
    }

    public void onFirstRemoteScreenFrame(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLeaveChannel(RtcStats rtcStats) {
    }

    public void onLiveTranscodingResult(String url, int errorCode) {
    }

    public void onLoginCompletion(int code, OnerStreamInfo[] streamInfos) {
    }

    /**
     * Log output is routed to the listener as a level, a text message and a Throwable, so a
     * subclass can forward engine logging into its own logger.
     */
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel onerRtcLogLevel, String message, Throwable throwable) {
    }

    public void onLocalAudioStateChanged(int state, int error) {
    }

    public void onLocalAudioStats(LocalAudioStats localAudioStats) {
    }

    /**
     * One boolean covers both directions, so an override must branch on isFallbackOrRecover rather
     * than assume a fallback happened.
     */
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
    }

    public void onLocalVideoStateChanged(int state, int error) {
    }

    public void onLocalVideoStats(LocalVideoStats localVideoStats) {
    }

    /**
     * The log payload is an org.json JSONObject, so an override reads fields by key.
     */
    public void onLogReport(String logType, JSONObject logContent) {
    }

    public void onMediaEngineLoadSuccess() {
    }

    public void onMediaEngineStartCallSuccess() {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onMirrorStateChanged(boolean mirrored) {
    }

    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
    }

    public void onNetworkTestResult(int quality, int rtt, float lossRate) {
    }

    public void onNetworkTypeChanged(int type) {
    }

    public void onPerformanceAlarms(int mode, SourceWantedData sourceWantedData) {
    }

    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
    }

    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {
    }

    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch onerRemoteStreamSwitch) {
    }

    /**
     * Carries a reason enum with the direction flag; the same pattern is used for the low-stream
     * fallback below.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason) {
    }

    public void onRemoteSubscribeFallbackToLowStream(String uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason onerFallbackOrRecoverReason) {
    }

    /**
     * This overload and the four-argument one below are separate methods; Java picks one by
     * argument count, so overriding only one of them does not receive calls made to the other.
     */
    public void onRemoteVideoStateChanged(String uid, int state) {
    }

    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {
    }

    public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
    }

    public void onRequestToken() {
    }

    /**
     * Binary and text room messages are split into separate callbacks, so overriding
     * onRoomMessageReceived alone does not capture byte payloads; the same split applies to user
     * messages.
     */
    public void onRoomBinaryMessageReceived(String uid, byte[] message) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    /**
     * Reports a send outcome as a long message id plus an int error; no mapping between these
     * values is kept here.
     */
    public void onRoomMessageSendResult(long messageId, int error) {
    }

    /**
     * The provider switch is reported through three separate callbacks for start, success and
     * error; nothing in this class ties them together or enforces their order.
     */
    public void onRtcProviderSwitchError() {
    }

    public void onRtcProviderSwitchStart() {
    }

    public void onRtcProviderSwitchSuccess() {
    }

    /**
     * Shares the RtcStats type with onLeaveChannel, so one formatting routine in a subclass can
     * serve both.
     */
    public void onRtcStats(RtcStats rtcStats) {
    }

    /**
     * Screen stream removal is reported here with a reason enum, while this class has no matching
     * screen-stream-added callback.
     */
    public void onScreenStreamRemove(String uid, OnerDefines.OnerRtcStreamRemoveReason onerRtcStreamRemoveReason) {
    }

    public void onStreamMessage(String uid, byte[] data) {
    }

    public void onStreamPublishSucceed(String uid, boolean isScreen) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onUserBinaryMessageReceived(String uid, byte[] message) {
    }

    public void onUserEnableAudio(String uid, boolean enabled) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onUserEnableLocalVideo(String uid, boolean enabled) {
    }

    public void onUserEnableVideo(String uid, boolean enabled) {
    }

    public void onUserJoined(String uid, int elapsed) {
    }

    public void onUserMessageReceived(String uid, String message) {
    }

    public void onUserMessageSendResult(long messageId, int error) {
    }

    public void onUserMuteAudio(String uid, boolean muted) {
    }

    public void onUserMuteVideo(String uid, boolean muted) {
    }

    public void onUserOffline(String uid, int reason) {
    }

    /**
     * Hand detection output from the video effect arrives as a single OnerHandDetectResult object.
     */
    public void onVideoEffectHandDetectResult(OnerHandDetectResult onerHandDetectResult) {
    }

    public void onVideoEffectStateChanged(int state, int error) {
    }

    /**
     * Size changes include rotation as a plain int next to width and height.
     */
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
    }

    public void onVideoStopped() {
    }

    public void onWarning(int warningCode) {
    }
}
