/*
 * Groups the callbacks and the value types they carry. The stats holders are bare public fields
 * with no logic. LocalStreamStats and RemoteStreamStats create their nested audio and video stats
 * when constructed, so those are not null on a new object. The value() method on the four video
 * state enums returns the declaration position, so LOCAL_VIDEO_STREAM_STATE_FAILED gives 3 and
 * REMOTE_VIDEO_STATE_DECODING gives 2.
 */
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.RTCStream;
import com.ss.bytertc.engine.SubscribeConfig;
import com.ss.bytertc.engine.SubscribeState;
import com.ss.bytertc.engine.SysStats;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioMixingError;
import com.ss.bytertc.engine.data.AudioMixingState;
import com.ss.bytertc.engine.data.AudioPlaybackDevice;
import com.ss.bytertc.engine.data.LocalAudioPropertiesInfo;
import com.ss.bytertc.engine.data.LocalAudioStreamError;
import com.ss.bytertc.engine.data.LocalAudioStreamState;
import com.ss.bytertc.engine.data.MuteState;
import com.ss.bytertc.engine.data.RecordingInfo;
import com.ss.bytertc.engine.data.RecordingProgress;
import com.ss.bytertc.engine.data.RemoteAudioPropertiesInfo;
import com.ss.bytertc.engine.data.RemoteAudioState;
import com.ss.bytertc.engine.data.RemoteAudioStateChangeReason;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.StreamSycnInfoConfig;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.utils.LogUtil;

import org.json.JSONObject;

import java.nio.ByteBuffer;

/*
 * Stand-in for the event handler of the app maker's RTC SDK (com.ss.bytertc, not to be had
 * here): the callbacks an app overrides, each empty by default, and the types they carry. The
 * engine that calls them is RTCEngine (see there).
 */
public abstract class IRTCEngineEventHandler {

    public static class AudioVolumeInfo {
        public String uid;
        public int volume;

        public AudioVolumeInfo(String uid, int volume) {
            this.uid = uid;
            this.volume = volume;
        }
    }

    public static class RTCRoomStats {
        public int totalDuration;
        public long txBytes;
        public long rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int users;
        public float cpuTotalUsage;
        public float cpuAppUsage;
        public double txLostrate;
        public double rxLostrate;
    }

    public static class LocalAudioStats {
        public float audioLossRate;
        public float sendKBitrate;
        public int rtt;
        public int statsInterval;
    }

    public static class LocalVideoStats {
        public float sentKBitrate;
        public int sentFrameRate;
        public int encoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int targetKBitrate;
        public int targetFrameRate;
        public float videoLossRate;
        public int rtt;
        public int statsInterval;
    }

    public static class RemoteAudioStats {
        public float audioLossRate;
        public float receivedKBitrate;
        public int stallCount;
        public int stallDuration;
        public long e2eDelay;
        public int statsInterval;
    }

    public static class RemoteVideoStats {
        public int width;
        public int height;
        public float videoLossRate;
        public float receivedKBitrate;
        public int decoderOutputFrameRate;
        public int rendererOutputFrameRate;
        public int stallCount;
        public long e2eDelay;
        public boolean isScreen;
        public int statsInterval;
    }

    /**
     * What one user sends: its audio and video and its uplink and downlink quality (0 unknown,
     * 1 excellent ... 6 down).
     */
    public static class LocalStreamStats {
        public LocalAudioStats audioStats = new LocalAudioStats();
        public LocalVideoStats videoStats = new LocalVideoStats();
        public int txQuality;
        public int rxQuality;
    }

    /**
     * What arrives from one remote user, and that user's network quality.
     */
    public static class RemoteStreamStats {
        public String uid;
        public RemoteAudioStats audioStats = new RemoteAudioStats();
        public RemoteVideoStats videoStats = new RemoteVideoStats();
        public int txQuality;
        public int rxQuality;
    }

    public enum FallbackOrRecoverReason {
        FALLBACK_OR_RECOVER_REASON_UNKNOWN,
        FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_BANDWIDTH,
        FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_FALLBACK_BY_PERFORMANCE,
        FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_BANDWIDTH,
        FALLBACK_OR_RECOVER_REASON_SUBSCRIBE_RECOVER_BY_PERFORMANCE,
        FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_BANDWIDTH,
        FALLBACK_OR_RECOVER_REASON_PUBLISH_FALLBACK_BY_PERFORMANCE,
        FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_BANDWIDTH,
        FALLBACK_OR_RECOVER_REASON_PUBLISH_RECOVER_BY_PERFORMANCE
    }

    public static class RemoteStreamSwitch {
        public String uid;
        public boolean isScreen;
        public FallbackOrRecoverReason reason;
    }

    public static class RtcUser {
        public String userId;
    }

    public static class SourceWantedData {
        public int width;
        public int height;
        public int frameRate;
    }

    public enum FirstFramePlayState { FIRST_FRAME_PLAY_STATE_PLAYING, FIRST_FRAME_PLAY_STATE_PLAYED, FIRST_FRAME_PLAY_STATE_END }

    public enum FirstFrameSendState { FIRST_FRAME_SEND_STATE_SENDING, FIRST_FRAME_SEND_STATE_SENT, FIRST_FRAME_SEND_STATE_END }

    public enum StreamRemoveReason { STREAM_REMOVE_REASON_UNPUBLISH, STREAM_REMOVE_REASON_PUBLISH_FAILED, STREAM_REMOVE_REASON_OTHER }

    public enum PerformanceAlarmMode { PERFORMANCE_ALARM_MODE_NORMAL, PERFORMANCE_ALARM_MODE_SIMULCAST }

    public enum PerformanceAlarmReason { PERFORMANCE_ALARM_REASON_BANDWIDTH_FALLBACKED, PERFORMANCE_ALARM_REASON_BANDWIDTH_RESUMED }

    public enum RecordingState { RECORDING_STATE_ERROR, RECORDING_STATE_PROCESSING, RECORDING_STATE_SUCCESS }

    public enum RecordingErrorCode { RECORDING_ERROR_CODE_OK, RECORDING_ERROR_CODE_NO_PERMISSION }

    public enum LocalVideoStreamState {
        LOCAL_VIDEO_STREAM_STATE_STOPPED, LOCAL_VIDEO_STREAM_STATE_RECORDING,
        LOCAL_VIDEO_STREAM_STATE_ENCODING, LOCAL_VIDEO_STREAM_STATE_FAILED;

        public int value() {
            return ordinal();
        }
    }

    public enum LocalVideoStreamError {
        LOCAL_VIDEO_STREAM_ERROR_OK, LOCAL_VIDEO_STREAM_ERROR_FAILURE;

        public int value() {
            return ordinal();
        }
    }

    public enum RemoteVideoState {
        REMOTE_VIDEO_STATE_STOPPED, REMOTE_VIDEO_STATE_STARTING, REMOTE_VIDEO_STATE_DECODING;

        public int value() {
            return ordinal();
        }
    }

    public enum RemoteVideoStateChangeReason {
        REMOTE_VIDEO_STATE_CHANGE_REASON_INTERNAL, REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_MUTED,
        REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_UNMUTED;

        public int value() {
            return ordinal();
        }
    }

    public void onAudioMixingFinished() {
    }

    public void onLogout() {
    }

    public void onActiveSpeaker(String uid) {
    }

    public void onAudioEffectFinished(int effectId) {
    }

    public void onHttpProxyState(int state) {
    }

    public void onHttpsProxyState(int state) {
    }

    public void onLocalAudioPropertiesReport(LocalAudioPropertiesInfo[] infos) {
    }

    public void onResponse(String response) {
    }

    public void onServerParamsSetResult(int result) {
    }

    public void onError(int errorCode) {
    }

    public void onFirstLocalAudioFrame(StreamIndex index) {
    }

    public void onNetworkTypeChanged(int networkType) {
    }

    public void onUserStartAudioCapture(String uid) {
    }

    public void onUserStartVideoCapture(String uid) {
    }

    public void onUserStopAudioCapture(String uid) {
    }

    public void onUserStopVideoCapture(String uid) {
    }

    public void onWarning(int warningCode) {
    }

    public void onAudioPlaybackDeviceChanged(AudioPlaybackDevice device) {
    }

    public void onRoomStats(RTCRoomStats stats) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }

    public void onSimulcastSubscribeFallback(RemoteStreamSwitch rss) {
    }

    public void onFirstRemoteAudioFrame(RemoteStreamKey key) {
    }

    public void onLocalStreamStats(LocalStreamStats stats) {
    }

    public void onRemoteStreamStats(RemoteStreamStats stats) {
    }

    public void onStreamAdd(RTCStream stream) {
    }

    public void onAudioFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onAudioFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onAudioStreamBanned(String uid, boolean banned) {
    }

    public void onGetPeerOnlineStatus(String uid, int status) {
    }

    public void onLiveTranscodingResult(String taskId, int result) {
    }

    public void onMuteAllRemoteAudio(String uid, MuteState state) {
    }

    public void onRemoteAudioPropertiesReport(RemoteAudioPropertiesInfo[] infos, int totalVolume) {
    }

    public void onRemoteUserAudioRecvModeChange(String uid, RTCEngine.RangeAudioMode mode) {
    }

    public void onRemoteUserAudioSendModeChange(String uid, RTCEngine.RangeAudioMode mode) {
    }

    public void onRoomBinaryMessageReceived(String uid, ByteBuffer buffer) {
    }

    public void onSEIMessageReceived(RemoteStreamKey key, ByteBuffer buffer) {
    }

    public void onScreenVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onScreenVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onServerMessageSendResult(long messageId, int result) {
    }

    public void onStreamPublishSuccess(String uid, boolean success) {
    }

    public void onSubscribe(String uid, boolean success) {
    }

    public void onUnSubscribe(String uid, boolean success) {
    }

    public void onUserBinaryMessageReceived(String uid, ByteBuffer buffer) {
    }

    public void onUserMessageReceived(String uid, String message) {
    }

    public void onUserMessageReceivedOutsideRoom(String uid, String message) {
    }

    public void onUserMessageSendResult(long messageId, int result) {
    }

    public void onUserMessageSendResultOutsideRoom(long messageId, int result) {
    }

    public void onVideoFramePlayStateChanged(RtcUser user, FirstFramePlayState state) {
    }

    public void onVideoFrameSendStateChanged(RtcUser user, FirstFrameSendState state) {
    }

    public void onVideoStreamBanned(String uid, boolean banned) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLocalVideoSizeChanged(StreamIndex index, VideoFrameInfo info) {
    }

    public void onLogReport(String uid, JSONObject json) {
    }

    public void onRoomMessageSendResult(long messageId, int result) {
    }

    public void onUserBinaryMessageReceivedOutsideRoom(String uid, ByteBuffer buffer) {
    }

    public void onUserEnableLocalAudio(String uid, boolean enabled) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] infos, int totalVolume) {
    }

    public void onRoomMessageReceived(String uid, String message) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onUserMuteAudio(String uid, MuteState state) {
    }

    public void onUserMuteVideo(String uid, MuteState state) {
    }

    public void onFirstLocalVideoFrameCaptured(StreamIndex index, VideoFrameInfo info) {
    }

    public void onLocalAudioStateChanged(LocalAudioStreamState state, LocalAudioStreamError error) {
    }

    public void onMuteAllRemoteVideo(String uid, MuteState state) {
    }

    public void onStreamRemove(RTCStream stream, StreamRemoveReason reason) {
    }

    public void onUserJoined(UserInfo info, int elapsed) {
    }

    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey key, VideoFrameInfo info) {
    }

    public void onRemoteVideoSizeChanged(RemoteStreamKey key, VideoFrameInfo info) {
    }

    public void onLoggerMessage(LogUtil.LogLevel level, String message, Throwable throwable) {
    }

    public void onLoginResult(String uid, int result, int code) {
    }

    public void onRecordingProgressUpdate(StreamIndex index, RecordingProgress progress, RecordingInfo info) {
    }

    public void onStreamSyncInfoReceived(RemoteStreamKey key, StreamSycnInfoConfig.SyncInfoStreamType type, ByteBuffer buffer) {
    }

    public void onSysStats(SysStats stats) {
    }

    public void onAudioMixingStateChanged(int result, AudioMixingState state, AudioMixingError error) {
    }

    public void onRemoteAudioStateChanged(RemoteStreamKey key, RemoteAudioState state, RemoteAudioStateChangeReason reason) {
    }

    public void onStreamSubscribed(SubscribeState state, String uid, SubscribeConfig config) {
    }

    public void onLocalVideoStateChanged(StreamIndex index, LocalVideoStreamState state, LocalVideoStreamError error) {
    }

    public void onRemoteVideoStateChanged(RemoteStreamKey key, RemoteVideoState state, RemoteVideoStateChangeReason reason) {
    }

    public void onMediaDeviceStateChanged(String uid, int type, int state, int error) {
    }

    public void onPerformanceAlarms(PerformanceAlarmMode mode, String uid, PerformanceAlarmReason reason, SourceWantedData data) {
    }

    public void onRecordingStateUpdate(StreamIndex index, RecordingState state, RecordingErrorCode code, RecordingInfo info) {
    }

    public void onSocks5ProxyState(int state, String proxyAddress, String localAddress, String remoteAddress, String message) {
    }

    public void onJoinRoomResult(String roomId, String uid, int result, int type, int code) {
    }
}
