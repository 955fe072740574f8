/*
 * Relays real-time engine events from Java into native code. Each callback method passes its
 * arguments, led by the stored native handler pointer, to the same-named static method of
 * AgoraNativeFunctions. The pointer is set once by the constructor, and the value -1 is a sentinel
 * for no native handler; when it holds, the callback methods return without touching native code.
 * Most arguments are passed on unchanged. The four per-media stats callbacks first wrap their
 * input in an Internal type, and the user-info callback passes only the account string. Apart from
 * the pointer no state is kept, and the class imposes no call order.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.LocalAudioStats;
import com.ss.video.rtc.oner.stats.LocalVideoStats;
import com.ss.video.rtc.oner.stats.OnerLocalStats;
import com.ss.video.rtc.oner.stats.OnerRemoteStats;
import com.ss.video.rtc.oner.stats.RemoteAudioStats;
import com.ss.video.rtc.oner.stats.RemoteVideoStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

import io.agora.rtc.models.UserInfo;

import org.json.JSONObject;

/**
 * This class forwards engine callbacks to the native handler while its pointer is valid.
 */
public class AgoraRtcEngineHandler {

    /**
     * Native handler address, used as the first argument of every native call, with -1 meaning
     * there is no handler. The constructor always overwrites this initializer, and nothing in this
     * class assigns the field again. A handler built with -1 therefore forwards nothing for its
     * whole life, and one built with any other value forwards on every call.
     */
    private long mNativeRtcEngineHandlerPtr = -1L;

    /**
     * Stores the given value without any check. Only the exact value -1 turns forwarding off, so
     * any other value, including 0, is treated as live and passed to every native call.
     */
    public AgoraRtcEngineHandler(long nativePtr) {
        this.mNativeRtcEngineHandlerPtr = nativePtr;
    }

    /**
     * Shows the pattern nearly every method here follows. The method compares the stored pointer
     * with -1 and, only when they differ, calls the matching native function with the pointer
     * first and the callback arguments after it in the same order. For example, with a pointer of
     * 1234 and a device state of 1, this becomes nativeOnAudioDevicePlayoutStateChanged(1234, 1).
     * With a pointer of -1 the call does nothing and returns normally.
     */
    public void onAudioDevicePlayoutStateChanged(int deviceState) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnAudioDevicePlayoutStateChanged(this.mNativeRtcEngineHandlerPtr, deviceState);
        }
    }

    public void onAudioDeviceRecordStateChanged(int deviceState) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnAudioDeviceRecordStateChanged(this.mNativeRtcEngineHandlerPtr, deviceState);
        }
    }

    /**
     * The reason code is forwarded as a raw int; no mapping or range check is applied on the Java
     * side.
     */
    public void onAudioRouteChanged(int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnAudioRouteChanged(this.mNativeRtcEngineHandlerPtr, reason);
        }
    }

    /**
     * The message string is handed over as received, and a null message is not filtered here.
     */
    public void onCustomMessage(String message) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnCustomMessage(this.mNativeRtcEngineHandlerPtr, message);
        }
    }

    /**
     * Error and warning codes (see onWarning) both travel as plain ints, so any translation of
     * their meaning happens on the receiving side, not in this class.
     */
    public void onError(int err) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnError(this.mNativeRtcEngineHandlerPtr, err);
        }
    }

    public void onFirstLocalAudioFrame(int elapsed) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnFirstLocalAudioFrame(this.mNativeRtcEngineHandlerPtr, elapsed);
        }
    }

    public void onLastmileQuality(int quality) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLastmileQuality(this.mNativeRtcEngineHandlerPtr, quality);
        }
    }

    /**
     * The stats argument already has the internal type, so, unlike the per-media stats callbacks
     * further down, no wrapper object is built before the native call.
     */
    public void onLeaveChannel(InternalAgoraRtcStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLeaveChannel(this.mNativeRtcEngineHandlerPtr, stats);
        }
    }

    /**
     * OnerLocalStats, and OnerRemoteStats in onRemoteStats, are passed in their Oner form with no
     * conversion, unlike the audio and video stats methods, which wrap their input.
     */
    public void onLocalStats(OnerLocalStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLocalStats(this.mNativeRtcEngineHandlerPtr, stats);
        }
    }

    public void onNetworkTypeChanged(int type) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnNetworkTypeChanged(this.mNativeRtcEngineHandlerPtr, type);
        }
    }

    public void onRemoteStats(OnerRemoteStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnRemoteStats(this.mNativeRtcEngineHandlerPtr, stats);
        }
    }

    /**
     * The stream-switch info object is forwarded as the same reference the caller supplied.
     */
    public void onRemoteStreamSwitch(OnerRemoteStreamSwitch info) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnRemoteStreamSwitch(this.mNativeRtcEngineHandlerPtr, info);
        }
    }

    /**
     * Takes the same internal stats type as onLeaveChannel and sends it to a separate native entry
     * point.
     */
    public void onRtcStats(InternalAgoraRtcStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnRtcStats(this.mNativeRtcEngineHandlerPtr, stats);
        }
    }

    public void onStreamPublishSucceed(String url) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnStreamPublishSucceed(this.mNativeRtcEngineHandlerPtr, url);
        }
    }

    public void onWarning(int warn) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnWarning(this.mNativeRtcEngineHandlerPtr, warn);
        }
    }

    /**
     * Although this is not an event callback, it uses the same pointer guard, so with a pointer of
     * -1 the start request is silently dropped.
     */
    public void startAudioInputStream(String streamId) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeStartAudioInputStream(this.mNativeRtcEngineHandlerPtr, streamId);
        }
    }

    /**
     * Passes the url unchanged to the native output-stream start function when a handler is
     * present.
     */
    public void startAudioOutputStream(String url) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeStartAudioOutputStream(this.mNativeRtcEngineHandlerPtr, url);
        }
    }

    /**
     * Takes no action for any pointer value, and no native function is called.
     */
    public void stopAudioOutputStream() {
    }

    /**
     * Builds an InternalAgoraLocalAudioStats from the incoming stats and passes the wrapper, not
     * the original, to native code. The wrapper is built inside the guard, so no object is
     * allocated when the pointer is -1.
     */
    public void onLocalAudioStats(LocalAudioStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            InternalAgoraLocalAudioStats internalStats = new InternalAgoraLocalAudioStats(stats);
            AgoraNativeFunctions.nativeOnLocalAudioStats(this.mNativeRtcEngineHandlerPtr, internalStats);
        }
    }

    /**
     * Same wrap-then-forward step as onLocalAudioStats, using InternalAgoraLocalVideoStats.
     */
    public void onLocalVideoStats(LocalVideoStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            InternalAgoraLocalVideoStats internalStats = new InternalAgoraLocalVideoStats(stats);
            AgoraNativeFunctions.nativeOnLocalVideoStats(this.mNativeRtcEngineHandlerPtr, internalStats);
        }
    }

    /**
     * Converts the remote audio stats into InternalAgoraRemoteAudioStats inside the guard, then
     * forwards only the converted object.
     */
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            InternalAgoraRemoteAudioStats internalStats = new InternalAgoraRemoteAudioStats(stats);
            AgoraNativeFunctions.nativeOnRemoteAudioStats(this.mNativeRtcEngineHandlerPtr, internalStats);
        }
    }

    /**
     * Converts the remote video stats into InternalAgoraRemoteVideoStats before the native call;
     * the conversion is skipped when the pointer is -1.
     */
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            InternalAgoraRemoteVideoStats internalStats = new InternalAgoraRemoteVideoStats(stats);
            AgoraNativeFunctions.nativeOnRemoteVideoStats(this.mNativeRtcEngineHandlerPtr, internalStats);
        }
    }

    /**
     * State comes before error code both here and in the native signature, so swapping the
     * arguments at a call site would not be caught by the compiler.
     */
    public void onAudioMixingStateChanged(int state, int errCode) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnAudioMixingStateChanged(this.mNativeRtcEngineHandlerPtr, state, errCode);
        }
    }

    /**
     * The speakers array is passed as received, and no check ties its length to totalVolume. An
     * empty or null array reaches native code unchanged.
     */
    public void onAudioVolumeIndication(InternalAgoraAudioVolumeInfo[] speakers, int totalVolume) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnAudioVolumeIndication(this.mNativeRtcEngineHandlerPtr, speakers, totalVolume);
        }
    }

    /**
     * Old role comes before new role. For a switch from role 2 to role 1, the native call receives
     * (pointer, 2, 1).
     */
    public void onClientRoleChanged(int oldRole, int newRole) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnClientRoleChanged(this.mNativeRtcEngineHandlerPtr, oldRole, newRole);
        }
    }

    /**
     * This and the next two connection callbacks carry no payload, so the native side receives
     * only the pointer.
     */
    public void onConnectionBanned() {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnConnectionBanned(this.mNativeRtcEngineHandlerPtr);
        }
    }

    public void onConnectionInterrupted() {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnConnectionInterrupted(this.mNativeRtcEngineHandlerPtr);
        }
    }

    public void onConnectionLost() {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnConnectionLost(this.mNativeRtcEngineHandlerPtr);
        }
    }

    /**
     * State and reason are forwarded in that order as raw ints.
     */
    public void onConnectionStateChanged(int state, int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnConnectionStateChanged(this.mNativeRtcEngineHandlerPtr, state, reason);
        }
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnFirstRemoteAudioFrame(this.mNativeRtcEngineHandlerPtr, uid, elapsed);
        }
    }

    public void onFirstRemoteAudioFrameDecoded(int uid, int elapsed) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnFirstRemoteAudioFrameDecoded(this.mNativeRtcEngineHandlerPtr, uid, elapsed);
        }
    }

    public void onLocalAudioStateChanged(int state, int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLocalAudioStateChanged(this.mNativeRtcEngineHandlerPtr, state, reason);
        }
    }

    /**
     * Sends both the numeric uid and the account string, so native code receives the pairing of
     * the two in one call.
     */
    public void onLocalUserRegistered(int uid, String userAccount) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLocalUserRegistered(this.mNativeRtcEngineHandlerPtr, uid, userAccount);
        }
    }

    public void onLocalVideoStateChanged(int state, int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLocalVideoStateChanged(this.mNativeRtcEngineHandlerPtr, state, reason);
        }
    }

    /**
     * The JSONObject is passed as an object reference; it is not serialized to a string here.
     */
    public void onLogReport(String eventType, JSONObject data) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLogReport(this.mNativeRtcEngineHandlerPtr, eventType, data);
        }
    }

    /**
     * The OnerStreamInfo array goes through unchanged alongside the result code.
     */
    public void onLoginCompletion(int code, OnerStreamInfo[] infos) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnLoginCompletion(this.mNativeRtcEngineHandlerPtr, code, infos);
        }
    }

    public void onMessageReceived(int fromUserId, String message) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnMessageReceived(this.mNativeRtcEngineHandlerPtr, fromUserId, message);
        }
    }

    /**
     * The sequence number is a long on both sides, so its full 64-bit range reaches native code
     * without narrowing.
     */
    public void onMessageSendResult(long sqeNum, int code) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnMessageSendResult(this.mNativeRtcEngineHandlerPtr, sqeNum, code);
        }
    }

    /**
     * The alarm flags travel as an int and the SourceWantedData object is passed as received.
     */
    public void onPerformanceAlarms(int alarms, SourceWantedData data) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnPerformanceAlarms(this.mNativeRtcEngineHandlerPtr, alarms, data);
        }
    }

    /**
     * This two-argument overload calls nativeOnRemoteVideoStateChanged. The four-argument overload
     * further down calls nativeOnRemoteVideoStateChangedEx, so the native entry point that runs
     * depends on which Java overload the caller picks.
     */
    public void onRemoteVideoStateChanged(int uid, int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnRemoteVideoStateChanged(this.mNativeRtcEngineHandlerPtr, uid, reason);
        }
    }

    /**
     * Both the uid and the stream id string are forwarded, so native code can tell apart several
     * streams from one user.
     */
    public void onScreenStreamRemove(int uid, String streamId) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnScreenStreamRemove(this.mNativeRtcEngineHandlerPtr, uid, streamId);
        }
    }

    /**
     * Unlike onStreamPublishSucceed, which carries only the url, this callback also carries an
     * error code.
     */
    public void onStreamPublished(String url, int error) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnStreamPublished(this.mNativeRtcEngineHandlerPtr, url, error);
        }
    }

    /**
     * This and the next three enable callbacks share one shape, (uid, flag). Each forwards to its
     * own native function, so they cannot be merged without changing the native side.
     */
    public void onUserEnableAudio(int uid, boolean enable) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserEnableAudio(this.mNativeRtcEngineHandlerPtr, uid, enable);
        }
    }

    public void onUserEnableLocalAudio(int uid, boolean enable) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserEnableLocalAudio(this.mNativeRtcEngineHandlerPtr, uid, enable);
        }
    }

    public void onUserEnableLocalVideo(int uid, boolean enable) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserEnableLocalVideo(this.mNativeRtcEngineHandlerPtr, uid, enable);
        }
    }

    public void onUserEnableVideo(int uid, boolean enable) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserEnableVideo(this.mNativeRtcEngineHandlerPtr, uid, enable);
        }
    }

    /**
     * Only info.userAccount reaches native code; the rest of the UserInfo object is dropped. The
     * field is read inside the guard, so a null info throws NullPointerException only when the
     * pointer is not -1.
     */
    public void onUserInfoUpdated(int uid, UserInfo info) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserInfoUpdated(this.mNativeRtcEngineHandlerPtr, uid, info.userAccount);
        }
    }

    public void onUserJoined(int uid, int elapsed) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserJoined(this.mNativeRtcEngineHandlerPtr, uid, elapsed);
        }
    }

    /**
     * The mute callbacks for audio and video mirror the enable callbacks, each sending a uid and a
     * boolean.
     */
    public void onUserMuteAudio(int uid, boolean mute) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserMuteAudio(this.mNativeRtcEngineHandlerPtr, uid, mute);
        }
    }

    public void onUserMuteVideo(int uid, boolean mute) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserMuteVideo(this.mNativeRtcEngineHandlerPtr, uid, mute);
        }
    }

    /**
     * The offline reason is forwarded as a raw int with the uid.
     */
    public void onUserOffline(int uid, int reason) {
        if (this.mNativeRtcEngineHandlerPtr != -1) {
            AgoraNativeFunctions.nativeOnUserOffline(this.mNativeRtcEngineHandlerPtr, uid, reason);
        }
    }

    /**
     * Screen and camera first-frame callbacks send width, height and elapsed in the same order,
     * but each uses its own native function.
     */
    public void onFirstLocalScreenFrame(int width, int height, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnFirstLocalScreenFrame(this.mNativeRtcEngineHandlerPtr, width, height, elapsed);
        }
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnFirstLocalVideoFrame(this.mNativeRtcEngineHandlerPtr, width, height, elapsed);
        }
    }

    /**
     * Channel name first, then uid and elapsed. onRejoinChannelSuccess uses the same order with a
     * different native target.
     */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnJoinChannelSuccess(this.mNativeRtcEngineHandlerPtr, channel, uid, elapsed);
        }
    }

    /**
     * The log level is passed as the Java enum object, not its ordinal. The message and throwable
     * are also passed as object references, so native code receives the Java objects themselves.
     */
    public void onLoggerMessage(OnerDefines.OnerRtcLogLevel level, String log, Throwable throwable)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnLoggerMessage(this.mNativeRtcEngineHandlerPtr, level, log, throwable);
        }
    }

    /**
     * Transmit quality comes before receive quality. For example, uid 7 with tx 1 and rx 3 becomes
     * (pointer, 7, 1, 3).
     */
    public void onNetworkQuality(int uid, int txQuality, int rxQuality)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnNetworkQuality(this.mNativeRtcEngineHandlerPtr, uid, txQuality, rxQuality);
        }
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRejoinChannelSuccess(this.mNativeRtcEngineHandlerPtr, channel, uid, elapsed);
        }
    }

    /**
     * The fallback reason is forwarded as an OnerDefines enum object, and
     * onRemoteSubscribeFallbackToLowStream does the same.
     */
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackToAudioOnly, OnerDefines.OnerFallbackOrRecoverReason reason)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRemoteSubscribeFallbackToAudioOnly(this.mNativeRtcEngineHandlerPtr, uid, isFallbackToAudioOnly, reason);
        }
    }

    public void onRemoteSubscribeFallbackToLowStream(int uid, boolean isSubLowStream, OnerDefines.OnerFallbackOrRecoverReason reason)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRemoteSubscribeFallbackToLowStream(this.mNativeRtcEngineHandlerPtr, uid, isSubLowStream, reason);
        }
    }

    /**
     * Url, state and error code are forwarded in that order for the streaming state change.
     */
    public void onRtmpStreamingStateChanged(String url, int state, int errCode)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRtmpStreamingStateChanged(this.mNativeRtcEngineHandlerPtr, url, state, errCode);
        }
    }

    /**
     * The uid comes first, then the frame size and elapsed time; the two video first-frame
     * callbacks below use the same argument order.
     */
    public void onFirstRemoteScreenFrame(int uid, int width, int height, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnFirstRemoteScreenFrame(this.mNativeRtcEngineHandlerPtr, uid, width, height, elapsed);
        }
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnFirstRemoteVideoDecoded(this.mNativeRtcEngineHandlerPtr, uid, width, height, elapsed);
        }
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnFirstRemoteVideoFrame(this.mNativeRtcEngineHandlerPtr, uid, width, height, elapsed);
        }
    }

    /**
     * The publish state callbacks send the channel, then old and new state, then elapsed, in that
     * order.
     */
    public void onPublishAudioStateChanged(String channel, int oldState, int newState, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnPublishAudioStateChanged(this.mNativeRtcEngineHandlerPtr, channel, oldState, newState, elapsed);
        }
    }

    public void onPublishVideoStateChanged(String channel, int oldState, int newState, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnPublishVideoStateChanged(this.mNativeRtcEngineHandlerPtr, channel, oldState, newState, elapsed);
        }
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRemoteAudioStateChanged(this.mNativeRtcEngineHandlerPtr, uid, state, reason, elapsed);
        }
    }

    /**
     * Rotation is passed as an int after width and height, with no normalization here.
     */
    public void onVideoSizeChanged(int uid, int width, int height, int rotation)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnVideoSizeChanged(this.mNativeRtcEngineHandlerPtr, uid, width, height, rotation);
        }
    }

    /**
     * Forwards to the Ex native function, which takes state, reason and elapsed in addition to the
     * uid the two-argument overload sends.
     */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnRemoteVideoStateChangedEx(this.mNativeRtcEngineHandlerPtr, uid, state, reason, elapsed);
        }
    }

    /**
     * This callback and onSubscribeVideoStateChanged carry five values after the pointer: channel,
     * uid, old state, new state and elapsed.
     */
    public void onSubscribeAudioStateChanged(String channel, int uid, int oldState, int newState, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnSubscribeAudioStateChanged(this.mNativeRtcEngineHandlerPtr, channel, uid, oldState, newState, elapsed);
        }
    }

    public void onSubscribeVideoStateChanged(String channel, int uid, int oldState, int newState, int elapsed)
    {
        if (this.mNativeRtcEngineHandlerPtr != -1)
        {
            AgoraNativeFunctions.nativeOnSubscribeVideoStateChanged(this.mNativeRtcEngineHandlerPtr, channel, uid, oldState, newState, elapsed);
        }
    }
}
