/*
 * Declares the Java side of a JNI bridge for the Agora vendor layer: every member is a static
 * native method with no Java body, so each call goes straight into the loaded native library and
 * the class keeps no state of its own. Three methods start or stop audio streams, and the rest
 * pass engine events, statistics, media frames and room-scoped events into native code, each keyed
 * by the long handle given as the first argument. A few return a value, which lets native code
 * hand back metadata, a size limit or a per-frame result. Calling any of them before the native
 * library is loaded throws UnsatisfiedLinkError.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.perf.SourceWantedData;
import com.ss.video.rtc.oner.stats.OnerLocalStats;
import com.ss.video.rtc.oner.stats.OnerRemoteStats;
import com.ss.video.rtc.oner.stream.OnerRemoteStreamSwitch;
import com.ss.video.rtc.oner.stream.OnerStreamInfo;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * All members are static, so callers go through the class name and no instance is needed.
 */
public class AgoraNativeFunctions {
    /**
     * Starting input or output takes a stream id, but stopping output takes only the handle, so
     * the stop call cannot choose among several output streams.
     */
    public static native void nativeStartAudioInputStream(long nativeHandle, String streamId);
    public static native void nativeStartAudioOutputStream(long nativeHandle, String streamId);
    public static native void nativeStopAudioOutputStream(long nativeHandle);

    /**
     * The speaker list crosses JNI as a Java object array, so native code reads each element's
     * fields through JNI calls.
     */
    public static native void nativeOnAudioVolumeIndication(long handle, InternalAgoraAudioVolumeInfo[] speakers, int totalVolume);
    /**
     * Stats are passed as whole Java objects and native code reads their fields through JNI, so a
     * field added on the Java class reaches native code only once native code reads it.
     */
    public static native void nativeOnLeaveChannel(long handle, InternalAgoraRtcStats stats);
    public static native void nativeOnRtcStats(long handle, InternalAgoraRtcStats stats);
    /**
     * The uid and both quality levels are passed as raw ints; any mapping to named levels happens
     * outside this class.
     */
    public static native void nativeOnNetworkQuality(long handle, int uid, int txQuality, int rxQuality);
    public static native void nativeOnNetworkTypeChanged(long handle, int type);
    public static native void nativeOnLocalVideoStats(long handle, InternalAgoraLocalVideoStats stats);
    public static native void nativeOnLocalAudioStats(long handle, InternalAgoraLocalAudioStats stats);
    public static native void nativeOnRemoteVideoStats(long handle, InternalAgoraRemoteVideoStats stats);
    public static native void nativeOnRemoteAudioStats(long handle, InternalAgoraRemoteAudioStats stats);
    public static native void nativeOnRemoteStreamSwitch(long handle, OnerRemoteStreamSwitch switchInfo);

    /**
     * These two take the vendor-neutral Oner stats types, unlike the Agora-specific Internal stats
     * types above.
     */
    public static native void nativeOnLocalStats(long handle, OnerLocalStats stats);
    public static native void nativeOnRemoteStats(long handle, OnerRemoteStats stats);

    public static native void nativeOnConnectionStateChanged(long handle, int state, int reason);
    public static native void nativeOnLocalUserRegistered(long handle, int uid, String userAccount);
    public static native void nativeOnUserInfoUpdated(long handle, int uid, String userAccount);
    public static native void nativeOnLocalVideoStateChanged(long handle, int localVideoState, int error);
    public static native void nativeOnLocalAudioStateChanged(long handle, int localAudioState, int error);
    public static native void nativeOnRemoteVideoStateChanged(long handle, int uid, int state);
    public static native void nativeOnRemoteVideoStateChangedEx(long handle, int uid, int state, int reason, int elapsed);
    public static native void nativeOnRemoteAudioStateChanged(long handle, int uid, int state, int reason, int elapsed);
    /**
     * The user id here is a long, while most other user ids in this class are ints, so the
     * matching native signature must take a 64-bit value.
     */
    public static native void nativeOnMessageSendResult(long handle, long userId, int code);
    public static native void nativeOnMessageReceived(long handle, int uid, String message);
    /**
     * Returns a byte array, so the Java caller gets back whatever metadata native code produces
     * for the given timestamp.
     */
    public static native byte[] nativeOnReadyToSendMetadata(long handle, long timeStamp);
    public static native void nativeOnMetadataReceived(long handle, byte[] metaData, int uid, long timestamp);
    /**
     * Returns the size limit from native code as an int.
     */
    public static native int nativeGetMaxMetadataSize(long handle);

    // AgoraRtcEngineEventHandler and IRtcEngineEventHandler
    public static native void nativeOnJoinChannelSuccess(long handle, String channel, int uid, int elapsed);
    public static native void nativeOnRejoinChannelSuccess(long handle, String channel, int uid, int elapsed);
    public static native void nativeOnAudioRouteChanged(long handle, int routing);
    /**
     * The fallback reason is passed as an enum object, so native code must read it through JNI,
     * for example by its ordinal or name.
     */
    public static native void nativeOnRemoteSubscribeFallbackToAudioOnly(long handle, int uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason);
    public static native void nativeOnRemoteSubscribeFallbackToLowStream(long handle, int uid, boolean isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason reason);
    public static native void nativeOnClientRoleChanged(long handle, int oldRole, int newRole);
    /**
     * From here on the handle parameter is declared final; on a native method that modifier
     * changes neither the call nor the native signature.
     */
    public static native void nativeOnError(final long handle, int err);
    public static native void nativeOnUserJoined(final long handle, int uid, int elapsed);
    public static native void nativeOnUserOffline(final long handle, int uid, int reason);
    public static native void nativeOnFirstRemoteVideoDecoded(final long handle, int uid, int width, int height, int elapsed);
    public static native void nativeOnFirstRemoteVideoFrame(final long handle, int uid, int width, int height, int elapsed);
    public static native void nativeOnFirstRemoteScreenFrame(final long handle, int uid, int width, int height, int elapsed);
    public static native void nativeOnFirstRemoteAudioFrameDecoded(final long handle, int uid, int elapsed);
    /**
     * The three capture variants carry the same frame metadata and differ only in how pixels
     * travel: a direct ByteBuffer, a byte array, or a GL texture id.
     */
    public static native void nativeOnCaptureVideoFrameWithByteBuffer(final long handle, ByteBuffer data,
                                                               int format, int width, int height, int rotation, long timestamp);
    public static native void nativeOnCaptureVideoFrameWithByteArray(final long handle, byte[] data,
                                                               int format, int width, int height, int rotation, long timestamp);
    public static native void nativeOnCaptureVideoFrameWithTextureId(final long handle, int textureId,
                                                               int format, int width, int height, int rotation, long timestamp);
    /**
     * Render variants add a uid; the ByteBuffer and texture-id variants also carry a channelId,
     * while the byte-array variant does not.
     */
    public static native void nativeOnRenderVideoFrameWithByteBuffer(final long handle, ByteBuffer data,
                                                              String channelId, int format, int width,
                                                              int height, int rotation, int uid, long timestamp);
    public static native void nativeOnRenderVideoFrameWithByteArray(final long handle, byte[] data,
                                                              int format, int width, int height, int rotation, int uid, long timestamp);
    public static native void nativeOnRenderVideoFrameWithTextureId(final long handle, int textureId,
                                                              String channelId, int format, int width,
                                                              int height, int rotation, int uid, long timestamp);
    public static native void nativeOnConnectionLost(final long handle);
    public static native void nativeOnUserEnableVideo(final long handle, int uid, boolean enabled);
    public static native void nativeOnUserEnableLocalVideo(final long handle, int uid, boolean enabled);
    public static native void nativeOnRtmpStreamingStateChanged(final long handle, String url, int state, int errCode);
    public static native void nativeOnAudioMixingStateChanged(final long handle, int state, int mediaError);
    public static native void nativeOnAudioDeviceRecordStateChanged(final long handle, int state);
    public static native void nativeOnAudioDevicePlayoutStateChanged(final long handle, int state);
    /**
     * The JSON payload and, below, the Throwable are handed over as Java objects, so native code
     * must call back into Java to read their contents.
     */
    public static native void nativeOnLogReport(final long handle, String level, JSONObject message);
    public static native void nativeOnLoggerMessage(final long handle, OnerDefines.OnerRtcLogLevel level, String message, Throwable throwable);

    public static native void nativeOnFirstRemoteAudioFrame(final long handle, int uid, int elapsed);
    public static native void nativeOnVideoSizeChanged(final long handle, int uid, int width, int height, int rotation);
    public static native void nativeOnConnectionInterrupted(final long handle);
    public static native void nativeOnFirstLocalVideoFrame(final long handle, int width, int height, int elapsed);
    public static native void nativeOnFirstLocalScreenFrame(final long handle, int width, int height, int elapsed);
    public static native void nativeOnLastmileQuality(final long handle, int quality);
    public static native void nativeOnWarning(final long handle, int warn);
    public static native void nativeOnConnectionBanned(final long handle);
    public static native void nativeOnUserMuteVideo(final long handle, int uid, boolean muted);
    public static native void nativeOnUserMuteAudio(final long handle, int uid, boolean muted);
    public static native void nativeOnFirstLocalAudioFrame(final long handle, int elapsed);

    /**
     * Stream infos arrive as an array together with the integer result in a single call.
     */
    public static native void nativeOnLoginCompletion(final long handle, int result, OnerStreamInfo[] streamInfos);
    public static native void nativeOnCustomMessage(final long handle, String message);
    public static native void nativeOnScreenStreamRemove(final long handle, int uid, String streamId);
    public static native void nativeOnPublishVideoStateChanged(final long handle, String channel, int oldState, int newState, int elapsed);
    public static native void nativeOnPublishAudioStateChanged(final long handle, String channel, int oldState, int newState, int elapsed);
    /**
     * The subscribe variants carry an extra sessionId that the publish variants do not have.
     */
    public static native void nativeOnSubscribeVideoStateChanged(final long handle, String streamId, int oldState, int newState, int elapsed, int sessionId);
    public static native void nativeOnSubscribeAudioStateChanged(final long handle, String streamId, int oldState, int newState, int elapsed, int sessionId);
    public static native void nativeOnStreamPublished(final long handle, String streamId, int errorCode);
    public static native void nativeOnStreamPublishSucceed(final long handle, String streamId);
    public static native void nativeOnUserEnableLocalAudio(final long handle, int uid, boolean enabled);
    public static native void nativeOnUserEnableAudio(final long handle, int uid, boolean enabled);

    /**
     * These audio-frame hooks return a boolean, so native code passes a per-frame result back to
     * the Java caller; only the playback hook takes a ByteBuffer, and the other three take byte
     * arrays.
     */
    public static native boolean nativeOnPlaybackFrameBeforeMixing(final long handle, byte[] data, int uid, int sampleRate, int channel,
                                                        int samples, int bytesPerSample);
    public static native boolean nativeOnMixedFrame(final long handle, byte[] data, int sampleRate, int channel,
                                          int samples, int bytesPerSample);
    public static native boolean nativeOnRecordFrame(final long handle, byte[] data, int sampleRate, int channel,
                                              int samples, int bytesPerSample);
    public static native boolean nativeOnPlaybackFrame(final long handle, ByteBuffer data, int sampleRate, int channel,
                                                int samples, int bytesPerSample);
    /**
     * The alarm type travels as an int next to a SourceWantedData object.
     */
    public static native void nativeOnPerformanceAlarms(final long handle, int type, SourceWantedData data);


    /******************************************************************************
    以下的函数为 Room Native Function
    ******************************************************************************/
    public static native void nativeOnRoomJoinChannelSuccess(final long handle, String channelId, int uid, int elapsed);
    /**
     * Most room variants add a channelId so that one handle can report events for more than one
     * channel; the audio route change, first local audio and video frame, remote stream switch and
     * login completion calls carry none.
     */
    public static native void nativeOnRoomRejoinChannelSuccess(final long handle, String channelId, int uid, int elapsed);
    /**
     * Leaving a room passes the channelId, the uid and the stats object together in one call.
     */
    public static native void nativeOnRoomLeaveChannel(final long handle, String channelId, int uid,InternalAgoraRtcStats stats);
    public static native void nativeOnRoomAudioRouteChanged(final long handle, int routing);
    public static native void nativeOnRoomClientRoleChanged(final long handle, String channelId, int uid, int oldRole, int newRole);

    public static native void nativeOnRoomUserJoined(final long handle, String channelId, int uid, int elapsed);
    public static native void nativeOnRoomUserOffline(final long handle, String channelId, int uid, int reason);
    public static native void nativeOnRoomFirstRemoteVideoDecoded(final long handle, String channelId, int uid, int elapsed);
    public static native void nativeOnRoomFirstRemoteVideoFrame(final long handle, String channelId, int uid, int width, int height, int elapsed);
    public static native void nativeOnRoomFirstRemoteAudioFrame(final long handle, String channelId, int uid, int elapsed);
    public static native void nativeOnRoomFirstRemoteAudioDecoded(final long handle, String channelId, int uid, int elapsed);
    public static native  void nativeOnRoomRemoteVideoStats(final long handle, String channelId, InternalAgoraRemoteVideoStats stats);
    public static native  void nativeOnRoomRemoteAudioStats(final long handle, String channelId, InternalAgoraRemoteAudioStats stats);
    /**
     * The trailing int i is passed through unchanged.
     */
    public static native void nativeOnRoomConnectionLost(final long handle, String channelId, int i);
    public static native void nativeOnRoomUserMuteVideo(final long handle, String channelId, int uid, boolean muted);
    public static native void nativeOnRoomUserMuteAudio(final long handle, String channelId, int uid, boolean muted);
    public static native void nativeOnRoomFirstLocalAudioFrame(final long handle, int elapsed);
    public static native void nativeOnRoomVideoSizeChanged(final long handle, String channelId, int uid, int width, int height, int rotation);
    public static native void nativeOnRoomConnectionStateChanged(final long handle, String channelId, int state, int reason, int elapsed);
    public static native void nativeOnRoomLocalVideoStateChanged(final long handle, String channelId, int localVideoState, int error);
    public static native void nativeOnRoomLocalAudioStateChanged(final long handle, String channelId, int localAudioState, int error);
    public static native void nativeOnRoomPublishVideoStateChanged(final long handle, String channelId, int oldState, int newState, int elapsed);
    public static native void nativeOnRoomPublishAudioStateChanged(final long handle, String channelId, int oldState, int newState, int elapsed);
    public static native void nativeOnRoomFirstLocalVideoFrame(final long handle, int width, int height, int elapsed);
    public static native void nativeOnRoomChannelWarning(final long handle, String channelId, int warn, int msg);
    public static native void nativeOnRoomChannelError(final long handle, String channelId, int err, int msg);
    /**
     * Here the int i sits where the non-room subscribe calls have a String streamId, and the
     * non-room remote state calls have a uid.
     */
    public static native void nativeOnRoomSubscribeVideoStateChanged(final long handle, String channelId, int i, int oldState, int newState, int elapsed);
    public static native void nativeOnRoomSubscribeAudioStateChanged(final long handle, String channelId, int i, int oldState, int newState, int elapsed);
    public static native void nativeOnRoomLocalVideoStats(final long handle, String channelId, InternalAgoraLocalVideoStats stats);
    public static native void nativeOnRoomLocalAudioStats(final long handle, String channelId, InternalAgoraLocalAudioStats stats);
    public static native void nativeOnRoomRemoteAudioStateChanged(final long handle, String channelId, int i, int state, int reason, int elapsed);
    public static native void nativeOnRoomRemoteVideoStateChanged(final long handle, String channelId, int i, int state, int reason, int elapsed);
    public static native void nativeOnRoomRtcStats(final long handle, String channelId,InternalAgoraRtcStats stats);
    public static native void nativeOnRoomNetworkQuality(final long handle, String channelId,int uid, int txQuality, int rxQuality);
    public static native void nativeOnRoomRemoteStreamSwitch(final long handle,OnerRemoteStreamSwitch streamSwitch);

    public static native void nativeOnRoomLoginCompletion(final long handle, int result, OnerStreamInfo[] streamInfos);
    /**
     * Same shape as the non-room fallback calls, with the channelId inserted after the handle.
     */
    public static native void nativeOnRoomRemoteSubscribeFallbackToAudioOnly(final long handle, String channelId, int uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason);
    public static native void nativeOnRoomRemoteSubscribeFallbackToLowStream(final long handle, String channelId, int uid, boolean fallback, OnerDefines.OnerFallbackOrRecoverReason reason);
}
