/*
 * Defines the real-time communication engine API as an abstract class, and also acts as its
 * process-wide factory and static configuration holder. The create overloads lazily build one
 * OnerEngineImpl and the createMultiEngine overloads build one MultiRoomEngine, each kept in its
 * own static field. All four factories and destroy are synchronized on the class, so construction
 * and teardown cannot interleave. Static setters either store the API region and environment mode
 * in protected static fields that subclasses can read, or pass logging and device id settings
 * straight to OnerLogUtil and native code. destroy tears down both instances and resets the
 * environment mode, so the next create starts afresh.
 */
package com.ss.video.rtc.oner;

import android.content.Context;
import android.opengl.EGLContext;
import android.view.TextureView;

import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.user.OnerUserInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoEffectInfo;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class OnerEngine {
    /**
     * 0 未设置，1 国内服务，2 海外服务
     */
    protected static int mGlobalApiState = 0;

    /**
     * Environment codes accepted by setEnvironmentMode; release (1) is both the default and the
     * value destroy restores.
     */
    private final static int ENVIRONMENT_RELEASE = 1;

    private final static int ENVIRONMENT_TEST = 2;

    private final static int ENVIRONMENT_SAAS_BOARD = 3;

    /**
     * Current environment code, protected so subclasses can read it. Only setEnvironmentMode and
     * destroy change it, so a mode chosen before create stays in force until destroy puts it back
     * to release.
     */
    protected static int envMode = ENVIRONMENT_RELEASE;

    /**
     * Single engine shared by both create overloads; once set, later create calls return it
     * unchanged until destroy clears it.
     */
    private static OnerEngineImpl mInstance;
    /**
     * Kept apart from mInstance, so the single-room and multi-room engines can exist at the same
     * time and are created independently; destroy tears down both.
     */
    private static MultiRoomEngine mMultiRoomEngineInstance;
    
    /**
     * Does nothing to an engine that was never created, because each branch checks for null first.
     * Each field is cleared only after doDestroy, so the next create builds a new engine rather
     * than handing back the destroyed one.
     */
    public static synchronized void destroy() {
        if (mInstance != null) {
            mInstance.doDestroy();
            mInstance = null;
        }

        if(mMultiRoomEngineInstance != null) {
            mMultiRoomEngineInstance.doDestroy();
            mMultiRoomEngineInstance = null;
        }

        // The environment goes back to release, but mGlobalApiState is left as it was, so the
        // region choice survives destroy.
        envMode = ENVIRONMENT_RELEASE;

        // Only a request to the JVM; a collection is not guaranteed to run.
        System.gc();
    }

    public static ArrayList<String> getSignalAdds() {
        return  null;
    }

    public static void setDnsResults(Map<String, List<String>> dnsRes) {
    }

    /**
     * Static switch in OnerLogUtil, not tied to any engine instance, so it can be set before
     * create.
     */
    public static void setEnableLog(boolean isEnable)
    {
        OnerLogUtil.setDebug(isEnable);
    }

    /**
     * Forwarded unchanged to OnerLogUtil and, like setEnableLog, works without an engine instance.
     */
    public static void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        OnerLogUtil.setLogLevel(level);
    }

    /**
     * Goes to the native layer directly, separately from the Java-side OnerLogUtil settings above.
     */
    public static void enableLogSdk(Boolean enable) {
        NativeFunctions.nativeEnableLogSdk(enable);
    }

    /**
     * Returns whatever status code the native call returns, unchanged.
     */
    public static int setDeviceId(String deviceId) {
        return NativeFunctions.nativeSetDeviceId(deviceId);
    }

    /**
     *  是否使用海外的服务，true为海外，false为国内
     */
    public static void useOverSeaAPIService(boolean use)
    {
        // true gives 2 and false gives 1, so after any call the state is never 0 again; destroy
        // does not reset it.
        mGlobalApiState = use ? 2 : 1;
    }

    /**
     * 设置环境，仅接受 ENVIRONMENT_RELEASE / ENVIRONMENT_TEST / ENVIRONMENT_SAAS_BOARD，其他值忽略
     */
    public static void setEnvironmentMode(int use)
    {
         // For example, setEnvironmentMode(2) switches to test until destroy restores 1, while
         // setEnvironmentMode(5) leaves the current mode as it is.
         if(use == ENVIRONMENT_RELEASE || use == ENVIRONMENT_TEST || use == ENVIRONMENT_SAAS_BOARD) {
             envMode = use;
         }
    }
  
    /**
     * Passes a null shared EGL context to the four-argument overload; taking the class lock again
     * there is allowed because Java monitors are reentrant.
     */
    public static synchronized MultiRoomEngine createMultiEngine(Context context, String appId,
                                                            MultiRoomEngineHandler handler) {
        return createMultiEngine(context, appId, handler, null);
    }

    /**
     * A null context returns null and leaves any existing engine untouched. If an engine already
     * exists, appId and handler are ignored and the existing one is returned, so a handler passed
     * on a second call is never installed; setOnerEngineHandler changes the handler, and a
     * different appId needs destroy first.
     */
    public static synchronized OnerEngine create(Context context, String appId, OnerEngineHandler handler) {
        if (context == null) {
            return null;
        }

        if (mInstance == null) {
            mInstance = new OnerEngineImpl(context, appId, handler);
        }

        return mInstance;
    }

    /**
     * Same lazy rule as create: the handler and shared EGL context only reach the MultiRoomEngine
     * constructor on the first call after startup or after destroy.
     */
    public static synchronized MultiRoomEngine createMultiEngine(Context context, String appId,
                                                            MultiRoomEngineHandler handler, EGLContext mSharedContext) {
        if (context == null) {
            return null;
        }

        if (mMultiRoomEngineInstance == null) {
            mMultiRoomEngineInstance = new MultiRoomEngine(context, appId, handler, mSharedContext);
        }

        return mMultiRoomEngineInstance;
    }

    /**
     * Differs from the three-argument create only in passing the shared EGL context to the
     * constructor. The context is ignored when an engine already exists, so an engine first
     * created without one keeps running without one until destroy.
     */
    public static synchronized OnerEngine create(Context context, String appId, OnerEngineHandler handler, EGLContext mSharedContext) {
        if (context == null) {
            return null;
        }

        if (mInstance == null) {
            mInstance = new OnerEngineImpl(context, appId, handler, mSharedContext);
        }

        return mInstance;
    }

    /**
     * 设置最新的OnerEngineHandler 回调
     */
    public abstract void setOnerEngineHandler(OnerEngineHandler engineHandler);

    public abstract String getEngineName();

    public abstract void setLogFile(String filepath);

    public abstract void setLogFilter(OnerDefines.LogFilter filter);

    public abstract String getErrorDescription(int errorCode);

    public abstract int setChannelProfile(OnerDefines.ChannelProfile profile);

    public abstract int setClientRole(OnerDefines.ClientRole role);

    public abstract void enableLocalAudio(boolean enabled);

    public abstract int enableLocalVideo(boolean enabled);

    public abstract void enableAudio();
    
    public abstract void disableAudio();

    public abstract void enableVideo();
    
    public abstract void disableVideo();

    public abstract int setAudioProfile(OnerDefines.OnerAudioProfile audioProfile, OnerDefines.OnerAudioScenario audioScenario);

    public abstract int setVideoResolution(int width, int height, int maxFrameRate, int minFrameRate, OnerDefines.OnerDegradationPrefer preference);

    public abstract int setVideoLowStreamResolution(int width, int height, int maxFrameRate, int minFrameRate);

    public abstract void enableSendDualStream(boolean enabled);

    public abstract int setLocalVideoMirrorMode(OnerDefines.MirrorMode mode);

    public abstract int setupLocalVideo(OnerVideoCanvas canvas);

    public abstract int setupLocalScreen(OnerVideoCanvas canvas);

    public abstract void startPreview();

    public abstract void startPreview(int width, int height, int frameRate);

    public abstract void stopPreview();

    public abstract int switchCamera();

    public abstract int switchCamera(int cameraId);

    public abstract void enableRecvDualStream(boolean enabled);

    public abstract int setupRemoteVideo(OnerVideoCanvas canvas);

    public abstract int setupRemoteScreen(OnerVideoCanvas canvas);

    /**
     * Addresses the remote user by uuid and takes the stream type as a raw int.
     */
    public abstract int setRemoteVideoStream(String uuid, int type);

    public abstract int setEffectsVolume(int loudness);

    /**
     * The three configureEngine overloads share appId, userId and token; the extra int mode or
     * server string is handed to the implementation.
     */
    public abstract int configureEngine(String appId, String userId, String token);

    public abstract int configureEngine(String appId, String userId, String token, int mode);

    public abstract int configureEngine(String appId, String userId, String token, String server);

    public abstract int joinChannel(String channelId);

    public abstract TextureView createTextureRenderView(Context context);

    public abstract void setUseTestEnvironment(boolean testEnv);

    /**
     * Video and screen frame pushes report acceptance as a boolean, while the audio push below
     * returns an int.
     */
    public abstract boolean pushExternalVideoFrame(OnerVideoFrame videoFrame);

    public abstract int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate);

    public abstract boolean pushScreenFrame(OnerVideoFrame videoFrame);

    public abstract int setBusinessId(String businessId);

    public abstract String getBusinessId();

    public abstract OnerUserInfo getLocalUserInfo();

    public abstract int muteLocalVideoStream(boolean enabled);

    public abstract void startPlaybackDeviceTest(String url);

    public abstract void stopPlaybackDeviceTest();

    public abstract void startAudioRecordingDeviceTest(int i);

    public abstract void stopAudioRecordingDeviceTest();

    public abstract void startVideoDeviceTest(int i, OnerVideoCanvas canvas);

    public abstract void stopVideoDeviceTest();

    public abstract void startNetworkTest(int i);

    public abstract void stopNetworkTest();

    public abstract void disableLiveTranscoding();

    public abstract void removeVideoEffectPath(List<String> paths);

    public abstract void addVideoEffectPath(List<String> paths);

    public abstract void setVideoEffectPath(List<String> paths);

    public abstract void initVideoEffectWithHandle(long algoResourceHandle);

    public abstract void enableVideoEffect(boolean enableEffect);

    public abstract OnerVideoEffectInfo getVideoEffectValue(String section, String key);

    public  abstract void updateVideoEffect(String section, String key, float value);

    /**
     * The four flags are set together in one call: whether the external source is on, whether it
     * uses textures, push mode, and whether it is the screen source.
     */
    public abstract void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode, boolean isScreenSource);

    public abstract boolean isLocalVideoMirrorOn();

    public abstract int setVolumeOfEffect(int soundId, int volume);

    public abstract int addAudioPlayoutMixingStream(int streamId);

    public abstract int removeAudioPlayoutMixingStream(int streamId);

    public abstract int pauseAudioPlayoutMixing(int streamId);

    public abstract int resumeAudioPlayoutMixing(int streamId);

    public abstract void setAudioPlayoutMixStream(boolean singleMode, int streamId, int volume);

    public abstract int adjustAudioPlayoutMixPower(int streamId, float adjustVolume);

    public abstract int publishScreen();

    public abstract int unPublishScreen();

    public abstract int registerAudioFrameObserver(IOnerAudioFrameObserver audioFrameObserver);

    public abstract int setParameters(String params);

    public abstract void leaveChannel();

    public abstract void muteLocalAudioStream(boolean mute);

    public abstract int muteRemoteVideoStream(String uid, boolean mute);

    public abstract int muteAllRemoteVideoStreams(boolean mute);

    public abstract void setDefaultMuteAllRemoteAudioStreams(boolean mute);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    public abstract int muteRemoteAudioStream(String uid, boolean mute);

    public abstract int muteAllRemoteAudioStreams(boolean mute);

    public abstract void setVideoEncoderMode(boolean mode);

    public abstract String getSdkVersion();

    public abstract String getEffectSDKVersion();

    /**
     * The three audio frame parameter setters take the same sample rate and samples-per-call pair
     * and report success as a boolean.
     */
    public abstract boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall);

    public abstract boolean setPlaybackAudioFrameParameters(int sampleRate, int samplesPerCall);

    public abstract boolean setRecordingAudioFrameParameters(int sampleRate, int samplesPerCall);

    /**
     * Returns the OnerVideoEffect interface, whose own info sticker setters return int codes where
     * the engine methods below return void.
     */
    public abstract OnerVideoEffect getVideoEffect();

    public abstract int pullPlaybackAudioFrame(byte[] data, int lengthInByte);

    public abstract void setVideoCompositingLayout(OnerLiveTranscoding transcoding);

    public abstract void enableLiveTranscoding(OnerLiveTranscoding transcoding);

    public abstract int setEnableSpeakerphone(boolean enable);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean route);

    public abstract boolean isSpeakerphoneEnabled();

    public abstract int enableInEarMonitoring(boolean enable);

    public abstract int setRemoteDefaultVideoStreamType(int type);

    public abstract int setLocalRenderMode(OnerDefines.RenderMode mode);

    public abstract int setRemoteRenderMode(String uid,OnerDefines.RenderMode mode);

    public abstract int startAudioMixing(String filePath, boolean loopback ,boolean replace, int cycle);

    public abstract int stopAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int setLocalPublishFallbackOption(int option);

    public abstract int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions options);

    public abstract int adjustAudioMixingPublishVolume(int volume);

    public abstract int getAudioMixingDuration();

    public abstract int setAudioMixingPosition(int posMs);

    public abstract int getAudioMixingCurrentPosition();

    public abstract int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority priority);

    public abstract void setLogExtraInfo(String extra);

    public abstract int enableAudioVolumeIndication(int interval,int smooth);

    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    public abstract int getAudioMixingStreamCachedFrameNum(int i);

    public abstract boolean pushAudioMixingStreamData(int streamId, int channel,
            int sampleRatePerChannelPerSecond, byte[] data, int timestamp);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract void setExternalAudioSink(boolean enabled, int sampleRate, int channels);

    public abstract void setExternalAudioSource(boolean enabled, int sampleRate, int channels);

    public abstract int preloadEffect(int soundId, String filePath);

    public abstract int playEffect(int soundId, String filePath,boolean loopback,int pitch,int pal);

    public abstract int pauseAllEffects();

    public abstract int resumeAllEffects();

    public abstract int stopAllEffects();

    public abstract int stopEffect(int soundId);

    public abstract int pauseEffect(int soundId);

    public abstract int resumeEffect(int soundId);

    public abstract int unloadEffect(int soundId);

    public abstract int feedback(Context context,int callType,int rating,String feedbackContent);

    public abstract void enableAutoSubscribe(boolean isAutoSubscribe);

    public abstract void initVideoEffect(String path);

    public abstract void sendAIRequest(String message);

    public abstract int setupLocalVideoRender(IOnerVideoSink videoSink, String userId);

    public abstract int setupRemoteVideoRender(IOnerVideoSink videoSink, String userId);

    /**
     * Returns a long handle, which every infoSticker method below takes as its first argument; the
     * getters return OnerInfoStickerData.
     */
    public abstract long infoStickerAdd(String infoStickerPath);

    public abstract void infoStickerSetVisible(long handle, boolean isShow);

    public abstract void infoStickerRemove(long handle);

    public abstract void infoStickerSetPosition(long handle, float x, float y);

    public abstract OnerInfoStickerData infoStickerGetPosition(long handle);

    public abstract void infoStickerSetScale(long handle, float scaleX, float scaleY);

    public abstract OnerInfoStickerData infoStickerGetScale(long handle);

    public abstract void infoStickerSetRotation(long handle, float roatation);

    public abstract OnerInfoStickerData infoStickerGetRotation(long handle);

    public abstract OnerInfoStickerData infoStickerGetBoundingBox(long handle);

    public abstract void infoStickerSetZOrder(long handle, int zOrder);

    public abstract OnerInfoStickerData infoStickerGetZOrder(long handle);

    public abstract int setMediaMetadataObserver(IOnerMetadataObserver metadataObserver);

    public abstract void oneClickForHelpWithMessage(OnerOneClickHelpOption option);

    /**
     * Each send returns a long rather than an int status; text and binary forms exist for one
     * remote user or the whole room.
     */
    public abstract long sendMessageToUser(String remoteUserId, String data);

    public abstract long sendMessageToRoom(String data);

    public abstract long sendBinaryMessageToUser(String remoteUserId, byte[] data);

    public abstract long sendBinaryMessageToRoom(byte[] data);

    /**
     * Takes a plain int, whereas OnerVideoEffect.startHandDetect takes the HandDetectAlgo enum,
     * whose getValue yields 0 for near and 1 for far range.
     */
    public abstract void startVideoEffectHandDetect(int handDetectAlgor);

    public abstract void stopVideoEffectHandDetect();
}
