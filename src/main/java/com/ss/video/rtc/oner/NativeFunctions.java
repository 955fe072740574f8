/*
 * Declares the Java entry points into the native onerrtc library. Every member is a static native
 * method and the class has no fields, so engine, room, device-test and effect state all live on
 * the native side behind opaque long values. Creation calls such as nativeCreateOnerRtcEngine,
 * nativeCreateOnerEduEngine, nativeCreateRtcRoom and nativeCreateAudioDeviceTest return a long,
 * and nearly every other method takes a long as its first argument. Callers carry that value from
 * a create call through later calls and into the matching destroy or release call. Many operations
 * come in two declarations that differ by an Edu or EduRoom suffix, usually with the same
 * parameters. Handler, proxy and observer objects are passed down as arguments, and this class
 * keeps no reference to them.
 */
package com.ss.video.rtc.oner;

import android.content.Context;

import com.onerrtc.base.VideoFrame;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerAudioDeviceEventHandler;
import com.ss.video.rtc.oner.handler.OnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerDeviceTestHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerMetadataObserverProxy;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerVideoFrameObserver;
import com.ss.video.rtc.oner.user.OnerUserInfo;
import com.ss.video.rtc.oner.user.OnerUserRoomInfo;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A pure JNI facade with no fields and no Java-side checks, so argument values and handle
 * lifetimes reach native code unchanged. With standard JNI naming, each method binds to a symbol
 * built from the package, class and method name; for example, nativesendAIRequest resolves to
 * Java_com_ss_video_rtc_oner_NativeFunctions_nativesendAIRequest. Renaming a method, changing its
 * case or moving the class therefore breaks the link unless the library registers its functions
 * with RegisterNatives.
 */
public class NativeFunctions {

    static {
        // Runs once, when the class is initialized, before any native method here can be called;
        // Android maps the name to libonerrtc.so. If loading fails, the UnsatisfiedLinkError
        // propagates out of initialization unwrapped because it is an Error. Later uses of the
        // class then fail with NoClassDefFoundError instead of retrying the load.
        System.loadLibrary("onerrtc");
    }

    /**
     * Takes an Android Context, an app ID string and a handler proxy, and returns a long that Java
     * treats as opaque. Nothing on the Java side records this value, so the caller is its only
     * holder and is responsible for passing it to nativeDestroyOnerEduEngine.
     */
    public static native long nativeCreateOnerEduEngine(Context context, String appID, MultiRoomEngineHandlerProxy handlerProxy);
    /**
     * After this returns, the caller's long still holds the same number, because a Java primitive
     * cannot be cleared from here. Callers must stop using it themselves, since nothing in this
     * class guards against reuse.
     */
    public static native void nativeDestroyOnerEduEngine(long nativeHandle);
    /**
     * Same shape as the Edu creator but takes an OnerEngineHandlerProxy instead of a
     * MultiRoomEngineHandlerProxy. Both kinds of handle are plain longs, so the compiler cannot
     * stop an Edu handle from reaching a non-Edu method, or the reverse.
     */
    public static native long nativeCreateOnerRtcEngine(Context context, String appID, OnerEngineHandlerProxy handlerProxy);
    public static native void nativeDestroyOnerRtcEngine(long nativeHandle);
    /**
     * Takes no handle, so it can be called before any engine exists. The same holds for
     * nativeUseOverSeaAPIService, nativeSetDeviceId, nativeSetEnvironmentMode, their Edu forms and
     * nativeSetLogReportContext.
     */
    public static native void nativeEnableLogSdk(boolean enable);
    public static native void nativeSetLogExtraInfo(long nativeHandle, String extra_info);
    public static native void nativeSetLogExtraInfoEdu(long nativeHandle, String extra_info);
    public static native void nativeSetAppState(long nativeHandle, String state);
    public static native void nativeSetAppStateEdu(long nativeHandle, String state);
    public static native void nativeSetNetworkState(long nativeHandle, boolean is_online);
    public static native void nativeSetNetworkStateEdu(long nativeHandle, boolean is_online);
    public static native String nativeGetEngineName(long nativeHandle);
    public static native String nativeGetEngineNameEdu(long nativeHandle);
    public static native String nativeGetSdkVersion(long nativeHandle);
    public static native String nativeGetSdkVersionEdu(long nativeHandle);
    /**
     * The setters here return an int status while the matching getters return a String; the
     * meaning of each int value is defined by the native library and is not checked in Java.
     */
    public static native int nativeSetBusinessId(long nativeHandle, String businessId);
    public static native int nativeSetBusinessIdEdu(long nativeHandle, String businessId);
    public static native String nativeGetBusinessId(long nativeHandle);
    public static native String nativeGetBusinessIdEdu(long nativeHandle);
    public static native int nativeSetLocalPublishFallbackOption(long nativeHandle, int option);
    public static native int nativeSetLocalPublishFallbackOptionEdu(long nativeHandle, int option);
    public static native int nativeSetRemoteSubscribeFallbackOption(long nativeHandle, int option);
    public static native int nativeSetRemoteSubscribeFallbackOptionEdu(long nativeHandle, int option);
    public static native int nativeSetRemoteUserPriority(long nativeHandle, String userId, int priority);
    public static native int nativeSetRemoteUserPriorityEdu(long nativeHandle, String userId, int priority);
    /**
     * Unlike the setters around it, this one has no form without the Edu suffix.
     */
    public static native void nativeSetForceGlobalAPIServerEdu(long nativeHandle, boolean force);
    public static native int nativeUseOverSeaAPIService(boolean useOverSea);
    /**
     * The EduRoom calls from here through nativeSetRoomEventHandlerEduRoom have no same-named
     * non-room twins. nativeLeaveChannel, declared separately below, also takes a single long.
     */
    public static native String nativeChannelIdEduRoom(long nativeHandle);
    public static native int nativePublishEduRoom(long nativeHandle);
    public static native int nativeUnPublishEduRoom(long nativeHandle);
    public static native int nativeDestroyEduRoom(long nativeHandle);
    public static native int nativeLeaveChannelEduRoom(long nativeHandle);
    /**
     * A JNI argument reference expires when the call returns, so native code that delivers events
     * later has to keep its own global reference to this proxy. This class keeps none.
     */
    public static native void nativeSetRoomEventHandlerEduRoom(long nativeHandle, OnerRtcRoomEventHandlerProxy eventHandlerProxy);
    /**
     * Takes an existing long handle plus room, user and token strings, and returns a new long. The
     * caller must keep this second opaque value apart from the engine handle, because both have
     * type long.
     */
    public static native long nativeCreateRtcRoom(long nativeHandle, String roomId, String userId, String token);
    /**
     * Identical to nativeCreateRtcRoom except for one extra provider string at the end; the two
     * differ only in arity and bind to distinct native symbols.
     */
    public static native long nativeCreateRtcRoomWithProvider(long nativeHandle, String roomId, String userId, String token, String provider);
    public static native int nativeSetClientRole(long nativeHandle, int role);
    public static native int nativeSetClientRoleEduRoom(long nativeHandle, int role);
    public static native int nativeJoinChannel(long nativeHandle, String token);
    public static native int nativeJoinChannelEduRoom(long nativeHandle, String token);
    public static native int nativeLeaveChannel(long nativeHandle);
    public static native int nativeSetChannelProfile(long nativeHandle, int profile);
    public static native int nativeSetChannelProfileEdu(long nativeHandle,int profile);
    /**
     * Takes no handle, unlike most setters here, so the device ID is supplied without reference to
     * any particular engine.
     */
    public static native int nativeSetDeviceId(String deviceId);
    public static native int nativeSetDeviceIdEdu(String deviceId);
    /**
     * Passes width, height, fps and the two bitrate bounds straight through. With 1280, 720, 30,
     * 600 and 1500, the native side receives exactly those five ints, because no Java code checks
     * that min_bitrate is at most max_bitrate or that any value is positive.
     */
    public static native int nativeSetVideoResolution(long nativeHandle, int width, int height, int fps, int min_bitrate, int max_bitrate);
    public static native int nativeSetVideoResolutionEdu(long nativeHandle, int width, int height, int fps, int min_bitrate, int max_bitrate);
    /**
     * The low-stream variant takes a single bitrate instead of a min/max pair and returns void, so
     * callers get no status code back.
     */
    public static native void nativeSetVideoLowStreamResolution(long nativeHandle, int width, int height, int fps, int bitrate);
    public static native void nativeSetVideoLowStreamResolutionEdu(long nativeHandle, int width, int height, int fps, int bitrate);
    public static native void nativeEnableSendDualStream(long nativeHandle, boolean enable);
    public static native void nativeEnableSendDualStreamEdu(long nativeHandle, boolean enable);
    /**
     * This form returns void while its Edu twin returns int, so code that switches between the two
     * forms gets a status only from the Edu call.
     */
    public static native void nativeEnableRecvDualStream(long nativeHandle, boolean enable);
    public static native int nativeEnableRecvDualStreamEdu(long nativeHandle, boolean enable);
    public static native int nativeEnableLocalVideo(long nativeHandle, boolean enable);
    public static native int nativeEnableLocalVideoEdu(long nativeHandle, boolean enable);
    public static native int nativeMuteLocalVideoStream(long nativeHandle, boolean muted);
    public static native int nativeMuteLocalVideoStreamEdu(long nativeHandle, boolean muted);
    public static native void nativeEnableLocalAudio(long nativeHandle, boolean enable);
    public static native void nativeEnableLocalAudioEdu(long nativeHandle, boolean enable);
    public static native void nativeMuteLocalAudioStream(long nativeHandle, boolean muted);
    public static native void nativeMuteLocalAudioStreamEdu(long nativeHandle, boolean muted);
    /**
     * From here on, the remote-stream mute calls pair with EduRoom forms rather than Edu forms.
     * nativeMuteAllRemoteAudioStreamEdu and nativeMuteAllRemoteVideoStreamEdu further down take
     * the same parameters but use a singular Stream in their names, so they bind to different
     * native functions.
     */
    public static native void nativeMuteAllRemoteAudioStreams(long nativeHandle, boolean muted);
    public static native void nativeMuteAllRemoteAudioStreamsEduRoom(long nativeHandle, boolean muted);
    public static native void nativeSetDefaultMuteAllRemoteAudioStreams(long nativeHandle, boolean muted);
    public static native void nativeSetDefaultMuteAllRemoteAudioStreamsEduRoom(long nativeHandle, boolean muted);
    /**
     * Returns int here while the EduRoom form returns void; the default-mute pair just below
     * splits the same way.
     */
    public static native int nativeMuteAllRemoteVideoStreams(long nativeHandle, boolean muted);
    public static native void nativeMuteAllRemoteVideoStreamsEduRoom(long nativeHandle, boolean muted);
    public static native int nativeSetDefaultMuteAllRemoteVideoStreams(long nativeHandle, boolean muted);
    public static native void nativeSetDefaultMuteAllRemoteVideoStreamsEduRoom(long nativeHandle, boolean muted);
    /**
     * Returns void while its EduRoom form returns int; the video pair next to it returns int in
     * both forms.
     */
    public static native void nativeMuteRemoteAudioStream(long nativeHandle, String userID, boolean muted);
    public static native int nativeMuteRemoteAudioStreamEduRoom(long nativeHandle, String userID, boolean muted);
    public static native int nativeMuteRemoteVideoStream(long nativeHandle, String userID, boolean muted);
    public static native int nativeMuteRemoteVideoStreamEduRoom(long nativeHandle, String userID, boolean muted);
    public static native void nativeEnableAutoSubscribe(long nativeHandle, boolean enable);
    public static native void nativeEnableAutoSubscribeEdu(long nativeHandle, boolean enable);
    public static native int nativeSetAudioProfile(long nativeHandle, int profile, int scene);
    public static native int nativeSetAudioProfileEdu(long nativeHandle, int profile, int scene);
    /**
     * interval and smooth are forwarded unchecked. This form returns int and its Edu form returns
     * void.
     */
    public static native int nativeEnableAudioVolumeIndication(long nativeHandle, int interval, int smooth);
    public static native void nativeEnableAudioVolumeIndicationEdu(long nativeHandle, int interval, int smooth);
    /**
     * Takes only the scene int, with no handle.
     */
    public static native int nativeSetEnvironmentMode(int scene);
    public static native int nativeSetEnvironmentModeEdu(int scene);

    /**
     * The address string is handed over as is; Java does not parse or validate it.
     */
    public static native int nativeSetMediaServerAddr(long nativeHandle, String media_address);
    public static native int nativeSetMediaServerAddrEdu(long nativeHandle, String media_address);
    /**
     * These enable and disable toggles, through nativeEnableVideoEdu, return void, so they report
     * no status to Java.
     */
    public static native void nativeDisableAudio(long nativeHandle);
    public static native void nativeDisableAudioEdu(long nativeHandle);
    public static native void nativeEnableAudio(long nativeHandle);
    public static native void nativeEnableAudioEdu(long nativeHandle);
    public static native void nativeDisableVideo(long nativeHandle);
    public static native void nativeDisableVideoEdu(long nativeHandle);
    public static native void nativeEnableVideo(long nativeHandle);
    public static native void nativeEnableVideoEdu(long nativeHandle);

    public static native void nativeStartPreview(long nativeHandle);
    public static native void nativeStartPreviewEdu(long nativeHandle);
    public static native void nativeStopPreview(long nativeHandle);
    public static native void nativeStopPreviewEdu(long nativeHandle);
    public static native void nativeStartPreviewWithParameters(long nativeHandle, int width, int height, int fps);
    public static native void nativeStartPreviewWithParametersEdu(long nativeHandle, int width, int height, int fps);
    /**
     * Two switching forms exist: this one takes no argument, while the WithParameter form takes a
     * cameraId. In the Edu variant's name the Edu suffix sits before WithParameter, not after it.
     */
    public static native int nativeSwitchCamera(long nativeHandle);
    public static native int nativeSwitchCameraEdu(long nativeHandle);
    public static native int nativeSwitchCameraWithParameter(long nativeHandle, int cameraId);
    public static native int nativeSwitchCameraEduWithParameter(long nativeHandle, int cameraId);

    /**
     * The lowercase s after native is part of the JNI symbol, so the native export must match that
     * exact case.
     */
    public static native int nativesendAIRequest(long nativeHandle, String data);

    public static native int nativesendAIRequestEdu(long nativeHandle, String data);
    public static native int nativeSetLocalVideoMirrorMode(long nativeHandle, int mode);
    public static native int nativeSetLocalVideoMirrorModeEdu(long nativeHandle, int mode);
    public static native boolean nativeIsLocalVideoMirrorOn(long nativeHandle);
    public static native boolean nativeIsLocalVideoMirrorOnEdu(long nativeHandle);
    /**
     * The four flags are forwarded independently; nothing on the Java side rejects combinations
     * such as useTexture and i420 both set to true.
     */
    public static native void nativeSetExternalVideoSource(long nativeHandle, boolean enable, boolean useTexture, boolean i420, boolean isScreenCast);
    public static native void nativeSetExternalVideoSourceEdu(long nativeHandle, boolean enable, boolean useTexture, boolean i420, boolean isScreenCast);
    /**
     * Carries one frame through several alternative channels at once: a byte array with an offset,
     * two ByteBuffers and an untyped texture Object, plus two timestamps (timestamp and ts_ms).
     * Which of these the native side reads is not decided here. Because texture is declared as
     * Object, a wrong type can only be caught in native code, never by the compiler.
     */
    public static native boolean nativePushExternalVideoFrame(long nativeHandle,
                                          byte[] array,
                                          int offset,
                                          long timestamp,
                                          int width,
                                          int height,
                                          int rotation,
                                          ByteBuffer yBuffer,
                                          ByteBuffer uBuffer,
                                          Object texture,
                                          long ts_ms);
    /**
     * Takes the same eleven parameters as nativePushExternalVideoFrame but binds to a separate
     * native symbol.
     */
    public static native boolean nativePushExternalVideoFrameEdu(long nativeHandle,
                                             byte[] array,
                                             int offset,
                                             long timestamp,
                                             int width,
                                             int height,
                                             int rotation,
                                             ByteBuffer yBuffer,
                                                ByteBuffer uBuffer,
                                             Object texture,
                                             long ts_ms);
    /**
     * The non-Edu form names its last parameter channel and the Edu form names it channels. Only
     * parameter order matters to JNI, so both pass the sample rate first and the channel count
     * second.
     */
    public static native void nativeSetExternalAudioSource(long nativeHandle, boolean enable, int sample_rate, int channel);
    public static native void nativeSetExternalAudioSourceEdu(long nativeHandle, boolean enable, int sample_rate, int channels);

    /**
     * data and len travel separately, and Java never compares len with data.length, so keeping len
     * within the array is the caller's job.
     */
    public static native int nativePushExternalAudioFrame(long nativeHandle, byte[] data, long timestamp, int len);

    public static native int nativePushExternalAudioFrameEdu(long nativeHandle, byte[] data, long timestamp, int len);

    public static native void nativeSetExternalAudioSink(long nativeHandle, boolean enable, int sample_rate, int channel);
    public static native void nativeSetExternalAudioSinkEdu(long nativeHandle, boolean enable, int sample_rate, int channels);

    /**
     * The caller supplies the array and its length, and the int result comes back from native
     * code. Since a Java array is passed by reference, native code can write into data.
     */
    public static native int nativePullPlaybackAudioFrame(long nativeHandle, byte[] data, int len);
    public static native int nativePullPlaybackAudioFrameEdu(long nativeHandle, byte[] data, int len);
    /**
     * This setter and the two after it return boolean rather than the int status used by most
     * setters.
     */
    public static native boolean nativeSetRecordingAudioFrameParameters(long nativeHandle, int sampleRate, int channel);
    public static native boolean nativeSetRecordingAudioFrameParametersEdu(long nativeHandle, int sampleRate, int channel);
    public static native boolean nativeSetPlaybackAudioFrameParameters(long nativeHandle, int sampleRate, int channel);
    public static native boolean nativeSetPlaybackAudioFrameParametersEdu(long nativeHandle, int sampleRate, int channel);
    public static native boolean nativeSetMixedAudioFrameParameters(long nativeHandle, int sampleRate, int channel);
    public static native boolean nativeSetMixedAudioFrameParametersEdu(long nativeHandle, int sampleRate, int channel);

    /**
     * Takes an observer directly, with no proxy wrapper, and returns void; the stop call takes
     * only the handle.
     */
    public static native void nativeStartVideoDeviceTest(long nativeHandle, int device_index, OnerVideoFrameObserver observer);
    public static native void nativeStopVideoDeviceTest(long nativeHandle);

    /**
     * Unlike the engine creators, this takes no Context or app ID, only a handler proxy, and
     * returns a long of its own. The test calls below and nativeReleaseAudioDeviceTest each take a
     * single long first.
     */
    public static native long nativeCreateAudioDeviceTest(OnerDeviceTestHandlerProxy handlerProxy);
    public static native void nativeReleaseAudioDeviceTest(long nativeHandle);
    public static native int nativeStartAudioRecordingDeviceTest(long nativeHandle, int indication_interval);
    public static native int nativeStopAudioRecordingDeviceTest(long nativeHandle);
    /**
     * The playback test takes a URL string, while the recording test takes an int
     * indication_interval.
     */
    public static native int nativeStartPlaybackDeviceTest(long nativeHandle, String audio_url);
    public static native int nativeStopPlaybackDeviceTest(long nativeHandle);
    /**
     * Returns another long obtained from a handle. The nativeVideoEffect methods below take a long
     * first, and passing the engine handle where this value is expected compiles without
     * complaint.
     */
    public static native long nativeGetVideoEffectHandle(long nativeHandle);
    public static native long nativeGetVideoEffectHandleEdu(long nativeHandle);
    public static native int nativeVideoEffectInit(long nativeHandle, String res_path);
    public static native int nativeVideoEffectEnable(long nativeHandle, boolean enable);
    /**
     * Node paths arrive here as String[], while the EffectPlayer methods further down take
     * List<String>, so the native side has to read the two through different JNI access paths.
     */
    public static native int nativeVideoEffectAddNodes(long nativeHandle, String[] path);
    public static native int nativeVideoEffectSetNodes(long nativeHandle, String[] path);
    public static native int nativeVideoEffectRemoveNodes(long nativeHandle, String[] path);
    /**
     * Carries one float value for one key on one node path.
     */
    public static native int nativeVideoEffectUpdateNode(long nativeHandle, String node_path, String key, float value);
    public static native int nativeSetEnableSpeakerphone(long nativeHandle, boolean enable_speaker);
    public static native int nativeSetEnableSpeakerphoneEdu(long nativeHandle, boolean enable_speaker);
    public static native boolean nativeIsSpeakerphoneEnabled(long nativeHandle);
    public static native boolean nativeIsSpeakerphoneEnabledEdu(long nativeHandle);
    public static native int nativeSetDefaultAudioRoutetoSpeakerphone(long nativeHandle, boolean defaultToSpeaker);
    public static native int nativeSetDefaultAudioRoutetoSpeakerphoneEdu(long nativeHandle, boolean defaultToSpeaker);

    /**
     * Takes an int code and returns a String produced by native code.
     */
    public static native String nativeGetErrorDescription(long nativeHandle, int error);
    public static native String nativeGetErrorDescriptionEdu(long nativeHandle, int error);
    public static native void nativeSetAlgoModelPath(long nativeHandle, String modelPath);
    /**
     * Takes the finder as a raw long rather than an object, so the garbage collector does not
     * track it.
     */
    public static native void nativeSetAlgoModelResourceFinder(long nativeHandle, long finderHandle);

    // Video Sticker
    public static native long nativeEffectInfoStickerAdd(long nativeHandle, String stickerPath);
    /**
     * stickerId has the same long type that nativeEffectInfoStickerAdd returns; that add call is
     * the only method in this block that produces such a value.
     */
    public static native int nativeEffectInfoStickerRemove(long nativeHandle, long stickerId);
    public static native int nativeEffectInfoStickerSetVisible(long nativeHandle, long stickerId, boolean visible);
    public static native int nativeEffectInfoStickerSetZOrder(long nativeHandle, long stickerId, int z_order);
    /**
     * x and y, like scale_x and scale_y below, are floats forwarded unchanged; Java enforces no
     * coordinate range.
     */
    public static native int nativeEffectInfoStickerSetPosition(long nativeHandle, long stickerId, float x, float y);
    public static native int nativeEffectInfoStickerSetScale(long nativeHandle, long stickerId, float scale_x, float scale_y);
    public static native int nativeEffectInfoStickerSetRotation(long nativeHandle, long stickerId, float rotation);
    /**
     * Each getter returns an OnerInfoStickerData instead of a primitive, so one result type serves
     * z-order, position, scale, rotation and bounding box. Which of its fields are filled is up to
     * the native side.
     */
    public static native OnerInfoStickerData nativeEffectInfoStickerGetZOrder(long nativeHandle, long stickerId);
    public static native OnerInfoStickerData nativeEffectInfoStickerGetPosition(long nativeHandle, long stickerId);
    public static native OnerInfoStickerData nativeEffectInfoStickerGetScale(long nativeHandle, long stickerId);
    public static native OnerInfoStickerData nativeEffectInfoStickerGetRotation(long nativeHandle, long stickerId);
    public static native OnerInfoStickerData nativeEffectInfoStickerGetBoundingBox(long nativeHandle, long stickerId);


    // Video Filter
    public static native void nativeEffectSetColorFilter(long nativeHandle, String filterPath);
    /**
     * Sets the intensity separately from the filter path, as a float forwarded without a range
     * check.
     */
    public static native void nativeEffectSetColorFilterIntensity(long nativeHandle, float intensity);


    // Video Background
    public static native int nativeEffectSetCustomBackground(long nativeHandle, String backgroundPath, String extraConfig);


    // Audio Mixing
    public static native int nativeSetAudioMixingPosition(long nativeHandle, int pos);
    /**
     * Edu twin of the position setter above it. Both take an int position, the same type the
     * duration and current-position getters below return.
     */
    public static native int nativeSetAudioMixingPositionEdu(long nativeHandle, int pos);
    /**
     * Four options travel with the file path: two booleans and an int cycle count. The call
     * returns an int status.
     */
    public static native int nativeStartAudioMixing(long nativeHandle, String filePath, boolean loopback, boolean replace, int cycle);
    public static native int nativeStartAudioMixingEdu(long nativeHandle, String filePath, boolean loopback, boolean replace, int cycle);
    public static native int nativeStopAudioMixing(long nativeHandle);
    public static native int nativeStopAudioMixingEdu(long nativeHandle);
    public static native int nativePauseAudioMixing(long nativeHandle);
    public static native int nativePauseAudioMixingEdu(long nativeHandle);
    public static native int nativeResumeAudioMixing(long nativeHandle);
    public static native int nativeResumeAudioMixingEdu(long nativeHandle);
    /**
     * Duration and current position come back as int, the same type nativeSetAudioMixingPosition
     * takes, so a value read here can be passed straight back there.
     */
    public static native int nativeGetAudioMixingDuration(long nativeHandle);
    public static native int nativeGetAudioMixingDurationEdu(long nativeHandle);
    public static native int nativeGetAudioMixingCurrentPosition(long nativeHandle);
    public static native int nativeGetAudioMixingCurrentPositionEdu(long nativeHandle);
    /**
     * Each volume adjuster takes a single int val; the three mixing adjusters and the two signal
     * adjusters share this shape in both forms.
     */
    public static native int nativeAdjustAudioMixingPlayoutVolume(long nativeHandle, int val);
    public static native int nativeAdjustAudioMixingPlayoutVolumeEdu(long nativeHandle, int val);
    public static native int nativeAdjustAudioMixingPublishVolume(long nativeHandle, int val);
    public static native int nativeAdjustAudioMixingPublishVolumeEdu(long nativeHandle, int val);
    public static native int nativeAdjustAudioMixingVolume(long nativeHandle, int val);
    public static native int nativeAdjustAudioMixingVolumeEdu(long nativeHandle, int val);
    public static native int nativeAdjustRecordingSignalVolume(long nativeHandle, int val);
    public static native int nativeAdjustRecordingSignalVolumeEdu(long nativeHandle, int val);
    public static native int nativeAdjustPlaybackSignalVolume(long nativeHandle, int val);
    public static native int nativeAdjustPlaybackSignalVolumeEdu(long nativeHandle, int val);
    /**
     * Pushes one buffer into the stream chosen by stream_id, with sample_rate and channels given
     * on every call. It returns boolean, while the stream calls after it return int, and
     * buffer_len is not checked against buffer.length in Java.
     */
    public static native boolean nativePushAudioMixingStreamData(long nativeHandle, int stream_id, int sample_rate, int channels, byte[] buffer, int buffer_len);
    /**
     * The same int stream_id links the add, pause, resume, remove, gain and cached-frame calls,
     * and none of them has an Edu form.
     */
    public static native int nativeAddAudioPlayoutMixingStream(long nativeHandle, int stream_id);
    public static native int nativePauseAudioPlayoutMixing(long nativeHandle, int stream_id);
    public static native int nativeResumeAudioPlayoutMixing(long nativeHandle, int stream_id);
    public static native int nativeRemoveAudioPlayoutMixingStream(long nativeHandle, int stream_id);
    /**
     * Takes mix_enabled together with a sample rate and channel count, unlike the per-stream
     * calls, which take no format.
     */
    public static native void nativeSetAudioPlayoutMixStream(long nativeHandle, boolean mix_enabled, int sample_rate,int channels);
    public static native int nativeAdjustAudioPlayoutMixingPower(long nativeHandle, int stream_id, float gain);
    public static native int nativeGetAudioMixingStreamCachedFrameNum(long nativeHandle, int stream_id);

    /**
     * These three capturer notifications take only the handle; nativeOnCapturerError passes no
     * error detail.
     */
    public static native void nativeOnCapturerStarted(long nativeHandle);
    public static native void nativeOnCapturerStopped(long nativeHandle);
    public static native void nativeOnCapturerError(long nativeHandle);
    /**
     * Receives two frame objects of different types: com.onerrtc.base.VideoFrame, imported above,
     * and org.webrtc.VideoFrame. The second is spelled out in full because the simple name
     * VideoFrame already refers to the imported type.
     */
    public static native void nativeOnFrameCaptured(long nativeHandle, VideoFrame frame, org.webrtc.VideoFrame ignore_frame, long timestamp);
    /**
     * duration_sec is an int forwarded as is; stopping takes only the handle.
     */
    public static native int nativeStartNetworkTest(long nativeHandle, int duration_sec);
    public static native int nativeStartNetworkTestEdu(long nativeHandle, int duration_sec);
    public static native int nativeStopNetworkTest(long nativeHandle);
    public static native int nativeStopNetworkTestEdu(long nativeHandle);
    /**
     * The observer setters take the observer object directly. As with the handlers, this class
     * keeps no reference to it.
     */
    public static native void nativeSetVideoFrameObserver(long nativeHandle, OnerVideoFrameObserver observer);
    public static native void nativeSetVideoFrameObserverEdu(long nativeHandle, OnerVideoFrameObserver observer);
    public static native void nativeSetAudioFrameObserver(long nativeHandle, OnerAudioFrameObserver observer);
    public static native void nativeSetAudioFrameObserverEdu(long nativeHandle, OnerAudioFrameObserver observer);
    public static native void nativeSetAudioDeviceObserver(long nativeHandle, OnerAudioDeviceEventHandler observer);
    public static native void nativeSetAudioDeviceObserverEdu(long nativeHandle, OnerAudioDeviceEventHandler observer);
    /**
     * Takes four strings and no handle, and returns int.
     */
    public static native int nativeSetLogReportContext(String app_id, String user_id, String device_id, String log_pos);
    public static native int nativeSetLogFilePath(long nativeHandle, String log_path);
    public static native int nativeSetLogFilePathEdu(long nativeHandle, String log_path);
    public static native void nativeEnableEffect(long nativehandle, boolean enable);
    /**
     * Passes the EGL context both as an Object and as a long, together with a config Object and an
     * is_encoder flag. Neither Object parameter is type-checked by the compiler, so a mismatch
     * surfaces only in native code.
     */
    public static native void nativeSetEglContext(long nativeHandle, Object eglContextHandler, long na_eglContextHandler, Object eglContextConfig, boolean is_encoder);
    public static native void nativeSetEglContextEdu(long nativeHandle, Object eglContextHandler, long na_eglContextHandler, Object eglContextConfig, boolean is_encoder);
    /**
     * Bundles the app ID, server address, a packed parameter string, log path and log size into
     * one call, plus a boolean flag; it has no Edu form.
     */
    public static native int nativeConfigureEngine(long nativeHandle, String appId, String serverAddr, String packedParams, String logPath, int logSize, boolean isAgoraEngine);

    /**
     * The layout is a single string forwarded unparsed; the disable call takes only the handle.
     */
    public static native void nativeEnableLiveTranscoding(long nativeHandle, String layout);
    public static native void nativeDisableLiveTranscoding(long nativeHandle);
    /**
     * collectScope is an int, and the four strings after it go over in the order appId, roomId,
     * userId, toolPath. Swapping two of them compiles without error because all four are String.
     */
    public static native void nativeOneClickForHelpWithMessage(long nativeHandle, int collectScope, String appId, String roomId, String userId, String toolPath);
    public static native void nativeOneClickForHelpWithMessageEdu(long nativeHandle, int collectScope, String appId, String roomId, String userId, String toolPath);
    public static native void nativeSetVideoCompositingLayout(long nativeHandle, String layoutInfo);
    public static native int nativePublishScreen(long nativeHandle);
    public static native int nativePublishScreenEdu(long nativeHandle);
    public static native int nativeUnPublishScreen(long nativeHandle);
    public static native int nativeUnPublishScreenEdu(long nativeHandle);
    /**
     * Uses the same eleven-parameter frame layout as nativePushExternalVideoFrame, so the same
     * points about the offset, the two buffers, the untyped texture and the two timestamps apply.
     */
    public static native boolean nativePushScreenFrame(long nativeHandle,
                                                byte[] array,
                                                int offset,
                                                long timestamp,
                                                int width,
                                                int height,
                                                int rotation,
                                                ByteBuffer yBuffer,
                                                ByteBuffer uBuffer,
                                                Object texture,
                                                long ts_ms);
    public static native boolean nativePushScreenFrameEdu(long nativeHandle,
                                                   byte[] array,
                                                   int offset,
                                                   long timestamp,
                                                   int width,
                                                   int height,
                                                   int rotation,
                                                   ByteBuffer yBuffer,
                                                   ByteBuffer uBuffer,
                                                   Object texture,
                                                   long ts_ms);
    /**
     * Passes a Context along with rating and issue_type ints and a free-text description.
     */
    public static native int nativeFeedBack(long nativeHandle, Context context, int rating, int issue_type, String description);
    public static native int nativeFeedBackEdu(long nativeHandle, Context context, int rating, int issue_type, String description);
    /**
     * Has no Edu form and returns void.
     */
    public static native void nativeForceEnableOnerCapture(long nativeHandle, boolean enable);
    /**
     * All parameters arrive as one string, so any structure inside it is parsed by native code.
     */
    public static native int nativeSetParameters(long nativeHandle, String parameters);
    public static native int nativeSetParametersEdu(long nativeHandle, String parameters);

    // EffectPlayer
    public static native void nativeSetEffectNodes(long nativeHandle, List<String> components);
    /**
     * The lists here and in the set and remove calls reach JNI as a plain List, because generics
     * are erased. Native code can read them only through Java method calls, and each element must
     * actually be a String at run time.
     */
    public static native void nativeAddEffectNodes(long nativeHandle, List<String> components);
    public static native void nativeRemoveEffectNodes(long nativeHandle, List<String> components);
    /**
     * detect_type and max_hand_count are ints forwarded unchanged; the stop call takes only the
     * handle.
     */
    public static native int nativeEffectStartHandDetect(long nativeHandle, int detect_type, int max_hand_count);
    public static native int nativeEffectStopHandDetect(long nativeHandle);
    /**
     * Returns a long rather than the int status used elsewhere, and takes a room ID alongside the
     * content.
     */
    public static native long nativeSendMessage(long nativeHandle, String roomID, String content);

    /**
     * Same shape as nativeVideoEffectUpdateNode, but returns void, so no status comes back.
     */
    public static native void nativeEffectUpdateNode(long nativeHandle, String componentPath, String key, float value);
    public static native String nativeGetEffectSDKVersion(long nativeHandle);

    public static native int nativeSetEffectsVolume(long nativeHandle, int volume);
    public static native int nativeSetEffectsVolumeEdu(long nativeHandle, int volume);
    /**
     * soundId is the int shared with the later volume, pause, resume, stop and unload calls; pitch
     * and publish are ints forwarded unchanged.
     */
    public static native int nativePlayEffect(long nativeHandle, int soundId, String filePath, boolean loopback, int pitch, int publish);
    public static native int nativePlayEffectEdu(long nativeHandle, int soundId, String filePath, boolean loopback, int pitch, int publish);
    public static native int nativeSetVolumeOfEffect(long nativeHandle, int soundId, int volumes);
    public static native int nativeSetVolumeOfEffectEdu(long nativeHandle, int soundId, int volumes);
    public static native int nativePauseAllEffects(long nativeHandle);
    public static native int nativePauseAllEffectsEdu(long nativeHandle);
    public static native int nativeResumeAllEffects(long nativeHandle);
    public static native int nativeResumeAllEffectsEdu(long nativeHandle);
    public static native int nativeStopAllEffects(long nativeHandle);
    public static native int nativeStopAllEffectsEdu(long nativeHandle);
    public static native int nativePauseEffect(long nativeHandle, int soundId);
    public static native int nativePauseEffectEdu(long nativeHandle, int soundId);
    public static native int nativeResumeEffect(long nativeHandle, int soundId);
    public static native int nativeResumeEffectEdu(long nativeHandle, int soundId);
    public static native int nativeStopEffect(long nativeHandle, int soundId);
    public static native int nativeStopEffectEdu(long nativeHandle, int soundId);
    /**
     * The int is named uniqId here while the per-effect calls name theirs soundId; only its
     * position matters to JNI.
     */
    public static native int nativePreloadEffect(long nativeHandle, int uniqId, String filePath);
    public static native int nativePreloadEffectEdu(long nativeHandle, int uniqId, String filePath);
    public static native int nativeUnloadEffect(long nativeHandle, int soundId);
    public static native int nativeUnloadEffectEdu(long nativeHandle, int soundId);

    /**
     * Returns void, unlike nativeSendMessage above, which returns a long and also takes a room ID.
     */
    public static native void nativeSendCustomMessage(long nativeHandle, String message);
    public static native void nativeSendCustomMessageEdu(long nativeHandle, String message);

    /**
     * These getters return Java objects rather than status codes. The room-info getter has no Edu
     * form, while nativeGetLocalUserInfo has one.
     */
    public static native OnerUserRoomInfo nativeGetLocalUserRoomInfo(long nativeHandle);
    public static native OnerUserInfo nativeGetLocalUserInfo(long nativeHandle);
    public static native OnerUserInfo nativeGetLocalUserInfoEdu(long nativeHandle);
    /**
     * Uses a singular Stream and the Edu suffix, unlike nativeMuteAllRemoteAudioStreamsEduRoom
     * above, which has the same parameters, so the two bind to different native functions.
     */
    public static native void nativeMuteAllRemoteAudioStreamEdu(long nativeHandle, boolean muted);
    public static native void nativeMuteAllRemoteVideoStreamEdu(long nativeHandle, boolean muted);
    /**
     * Sets a default stream type as an int for the whole handle. The per-stream call below names
     * its key streamId, while its EduRoom twin names the key userId and the type streamType.
     */
    public static native int nativeSetRemoteDefaultVideoStreamType(long nativeHandle, int type);
    public static native int nativeSetRemoteDefaultVideoStreamTypeEduRoom(long nativeHandle, int type);
    public static native int nativeSetRemoteVideoStream(long nativeHandle, String streamId, int type);
    public static native int nativeSetRemoteVideoStreamTypeEduRoom(long nativeHandle, String userId, int streamType);
    /**
     * The handle parameter is named nativePtr here instead of nativeHandle, but it is the same
     * long type.
     */
    public static native void nativeSetMediaMetadataObserver(long nativePtr, OnerMetadataObserverProxy proxy);
    public static native void nativeSetMediaMetadataObserverEdu(long nativePtr, OnerMetadataObserverProxy proxy);
}
