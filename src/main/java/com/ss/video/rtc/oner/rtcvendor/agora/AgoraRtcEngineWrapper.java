/*
 * Adapts the Agora RtcEngine to a vendor-neutral RTC interface. createEngine builds the engine
 * around mRtcEventHandler, and from then on most public methods forward to mEngine, returning -1,
 * false or an empty value while it is null. Engine events come back through the anonymous
 * IRtcEngineEventHandler, which converts stats, throttles warnings and forwards everything to
 * mAgoraEngineHandler. It also attaches an AgoraVideoSinkWrapper renderer for each remote user who
 * joins. One native video-frame observer pointer is shared by the local sink, every remote sink
 * and every room wrapper, and the metadata and audio observers pass through anonymous adapters
 * that delegate to replaceable wrapper objects. The expected order is createEngine, then joins and
 * leaves, then destroy, which detaches everything and releases the EGL objects made at creation.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.gl.GlUtils;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;

import io.agora.rtc.IAudioFrameObserver;
import io.agora.rtc.ILogWriter;
import io.agora.rtc.IMetadataObserver;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraRtcEngineWrapper {

    private final static String TAG = AgoraRtcEngineWrapper.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between two reports of the same warning code (60 × 1000 =
     * 60000); needReportOnWarning uses it.
     */
    private final static long WARNING_REPORT_INTERVAL = 60L * 1000L;

    private Context mContext;
    /**
     * Null before createEngine succeeds and again after destroy; public methods check it so that
     * calls made outside that window do nothing and return a failure value.
     */
    private RtcEngine mEngine = null;
    private boolean mIsInRoom = false;
    private boolean isPreviewStart;
    private int mMetaDataType = 0;
    private String mAppId;

    private int mUserId = -1;
    /**
     * Receives every pushed external video frame for local rendering, and is told the join start
     * time and the leave event so it can follow the channel lifecycle.
     */
    private AgoraVideoRenderWrapper mExtSourceRender = new AgoraVideoRenderWrapper();
    private boolean mUseExtSource = false;

    private ConcurrentLinkedQueue<Integer> mUsersLinkedQueue = new ConcurrentLinkedQueue<Integer>();

    /**
     * Maps a warning code, as a decimal string, to the time in milliseconds when it was last
     * forwarded.
     */
    private ConcurrentHashMap<String, Long> mAgoraOnWarningMap = new ConcurrentHashMap<String, Long>();

    private long mJoinChannelStartTime = 0;

    private Object mEglContext;
    public EglBase mAgoraEglBase = null;

    private Runnable mOnDestroyCompletedCallback = null;
    private GlUtils.EglVersion mEglVersion;

    private Queue<ByteBuffer> mExternalDataList = new ConcurrentLinkedQueue<>();

    /**
     * Channel count and bit depth used to turn a sample count into a byte count in
     * pullPlaybackAudioFrame; setExternalAudioSink updates the channel count only when an engine
     * exists.
     */
    private int mAudioOutputChannels = 2;
    private int mAudioBitDepth = 16;
    private WeakReference<IOnerAudioFrameObserver> mOnerAudioFrameObserver = null;

    private boolean mIsSetLogCallback = false;

    private OnerLiveTranscoding mOnerLiveTranscoding = null;

    private boolean mJoinChannelSuccess = false;
    private String mChannelId = "";

    /**
     * Remote video sinks keyed by uid; onUserJoined fills it, onUserOffline removes entries, and
     * onLeaveChannel and destroy clear it.
     */
    private ConcurrentHashMap<Integer, AgoraVideoSinkWrapper> agoraRemoteVideoSinkWrapperMap = new ConcurrentHashMap<>();
    private AgoraVideoSinkWrapper agoraLocalVideoSinkWrapper;

    /**
     * Room wrappers keyed by channel id; createRoom adds them, and registerVideoFrameObserver
     * pushes each new observer pointer to every entry.
     */
    private ConcurrentHashMap<String, AgoraRtcRoomWrapper> mRtcRoomWrapperMap = new ConcurrentHashMap<>();

    private AgoraRtcEngineHandler mAgoraEngineHandler;
    private AgoraRtcEngineInternalEventHandler mAgoraEngineInternalEventHandler;
    private AgoraRtcMetadataObserver mAgoraMetadataObserver;
    private AgoraAudioFrameObserver mAgoraAudioFrameObserver;

    private GlUtils mGlUtils;

    /**
     * -1 means no native observer. The last value given is kept so that sinks and rooms created
     * later (local sink, joined users, new rooms) are wired to the same observer.
     */
    private long mNativeVideoFrameObserverPtr = -1;
    private long mNativeAudioFrameObserverPtr = -1;

    private boolean mIsUnMuteRemote;
    private boolean mIsEnableVideo = false;
    private boolean mIsEnableLocalVideo = false;
    private boolean mIsFront = true;
    private boolean mIsFirstStartCamera = true;

    public AgoraRtcEngineWrapper() {

    }

    /**
     * Static teardown of the vendor engine; destroy calls it only when asked to dispatch itself.
     */
    private void destroyProviderEngine() {
        RtcEngine.destroy();
    }

    private static AgoraRtcEngineWrapper createEngineWrapper() {
        return new AgoraRtcEngineWrapper();
    }

    public String getProviderSdkVersion() {
        return RtcEngine.getSdkVersion();
    }

    public int clearVideoWatermarks() {
        return mEngine != null ? mEngine.clearVideoWatermarks() : -1;
    }

    public int disableLastmileTest() {
        return mEngine != null ? mEngine.disableLastmileTest() : -1;
    }

    public int enableLastmileTest() {
        return mEngine != null ? mEngine.enableLastmileTest() : -1;
    }

    public int getAudioMixingCurrentPosition() {
        return mEngine != null ? mEngine.getAudioMixingCurrentPosition() : -1;
    }

    public int getAudioMixingDuration() {
        return mEngine != null ? mEngine.getAudioMixingDuration() : -1;
    }

    public int getAudioMixingPlayoutVolume() {
        return mEngine != null ? mEngine.getAudioMixingPlayoutVolume() : -1;
    }

    public int getAudioMixingPublishVolume() {
        return mEngine != null ? mEngine.getAudioMixingPublishVolume() : -1;
    }

    public String getCallId() {
        return mEngine != null ? mEngine.getCallId() : "";
    }

    public int getConnectionState() {
        return mEngine != null ? mEngine.getConnectionState() : -1;
    }

    public boolean isSpeakerphoneEnabled() {
        return mEngine != null ? mEngine.isSpeakerphoneEnabled() : false;
    }

    public int pauseAudioMixing() {
        return mEngine != null ? mEngine.pauseAudioMixing() : -1;
    }

    public int resumeAudioMixing() {
        return mEngine != null ? mEngine.resumeAudioMixing() : -1;
    }

    public int startEchoTest() {
        return mEngine != null ? mEngine.startEchoTest() : -1;
    }

    public int stopAudioMixing() {
        if (mEngine != null) {
            mEngine.stopAudioMixing();
        }
        return -1;
    }

    public int stopAudioRecording() {
        return mEngine != null ? mEngine.stopAudioRecording() : -1;
    }

    public int stopChannelMediaRelay() {
        return mEngine != null ? mEngine.stopChannelMediaRelay() : -1;
    }

    public int stopEchoTest() {
        return mEngine != null ? mEngine.stopEchoTest() : -1;
    }

    public int stopLastmileProbeTest() {
        return mEngine != null ? mEngine.stopLastmileProbeTest() : -1;
    }

    /**
     * isPreviewStart becomes false only when the engine reports success (0); a failed stop leaves
     * the preview counted as running, so leaveChannel and switchCamera still treat it as active.
     */
    public void stopPreview() {
        if (mEngine != null) {
            isPreviewStart = mEngine.stopPreview() != 0;
        }
    }

    /**
     * Callers must have checked mEngine, since it is used here without a null check. The recorded
     * start time is shared with the external-source renderer so both measure from the same join
     * moment.
     */
    private void beforeJoinRoomSetting() {
        mJoinChannelStartTime = System.currentTimeMillis();
        mEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
        mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);
    }

    /**
     * Releases the GlUtils context before the Agora EglBase built on top of it, and drops any
     * queued external buffers, so a later createEglContext starts from nothing.
     */
    private void destroyEglContext() {
        if (mGlUtils != null) {
            mGlUtils.release();
            mGlUtils = null;
        }

        if (mAgoraEglBase != null) {
            mAgoraEglBase.release();
            mAgoraEglBase = null;
        }

        if (mExternalDataList != null) {
            mExternalDataList.clear();
        }
    }

    /**
     * Builds a fresh local sink bound to the current user and channel ids and the stored native
     * observer pointer. The renderer is cleared first so the engine drops any earlier sink before
     * the new one is installed; mEngine must already be set.
     */
    private void setLocalVideoRender() {
        agoraLocalVideoSinkWrapper = new AgoraVideoSinkWrapper(mAgoraEngineInternalEventHandler, mUserId, mChannelId);
        agoraLocalVideoSinkWrapper.setNativeObserver(mNativeVideoFrameObserverPtr);
        mEngine.setLocalVideoRenderer(null);
        mEngine.setLocalVideoRenderer(agoraLocalVideoSinkWrapper);
    }

    public int getEffectsVolume() {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            // The engine reports the volume as a floating value; the cast truncates it, so 55.9
            // comes back as 55.
            return (int) mEngine.getAudioEffectManager().getEffectsVolume();
        }
        return -1;
    }

    public int pauseAllEffects() {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().pauseAllEffects();
        }
        return -1;
    }

    public int resumeAllEffects() {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().resumeAllEffects();
        }
        return -1;
    }

    /**
     * isPreviewStart is true only when the engine returns 0. Because switchCamera only records the
     * wanted side while neither in a room nor previewing, a stored back-camera choice is applied
     * here with one toggle once the preview is up.
     */
    public void startPreview() {
        if (mEngine != null) {
            isPreviewStart = mEngine.startPreview() == 0;
            if (!mIsFront) {
                mEngine.switchCamera();
            }
        }
    }

    public int stopAllEffects() {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().stopAllEffects();
        }
        return -1;
    }

    /**
     * Runs only once per wrapper lifetime because of the null check on mAgoraEglBase;
     * destroyEglContext must run before a new context can be built.
     */
    private void createEglContext() {
        if (mAgoraEglBase == null) {
            // API 17 and later get an EGL14 context, older devices EGL10, and mEglVersion records
            // which one was chosen. The context from GlUtils is shared with the Agora EglBase so
            // both use the same GL context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mGlUtils = GlUtils.create(mEglVersion = GlUtils.EglVersion.EGL14);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl14((EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mGlUtils = GlUtils.create(mEglVersion = GlUtils.EglVersion.EGL10);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Engine calls are made only while in a room, but the local state below is reset on every
     * call, so calling it twice or before any join is harmless.
     */
    public void leaveChannel() {
        if (mEngine != null && mIsInRoom) {
            mEngine.leaveChannel();
            // Unregisters the metadata observer using the type last given to
            // registerMediaMetadataObserver; mAgoraMetadataObserver stays set, so the next
            // createEngine registers it again.
            mEngine.registerMediaMetadataObserver(null, mMetaDataType);

            if (isPreviewStart) {
                stopPreview();
            }
        }

        // The camera choice goes back to front, so the next startPreview does not toggle to the
        // back camera.
        mIsFront = true;
        mIsInRoom = false;
        mExtSourceRender.onLeaveChannel();
        mJoinChannelSuccess = false;
        mOnerLiveTranscoding = null;
    }

    /**
     * The level argument is ignored; the call only marks that SDK log lines should be routed
     * through mLogWriter, which createEngine installs if this was called first and destroy
     * removes.
     */
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel level) {
        mIsSetLogCallback = true;
    }

    public void setOnDestroyCompletedCallback(Runnable callback) {
        mOnDestroyCompletedCallback = callback;
    }

    public void enableLocalAudio(boolean enable) {
        if (mEngine != null) {
            mEngine.enableLocalAudio(enable);
        }
    }

    public String getErrorDescription(int errorCode) {
        return RtcEngine.getErrorDescription(errorCode);
    }

    public void muteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.muteAllRemoteAudioStreams(mute);
        }
    }

    public void muteLocalAudioStream(boolean mute) {
        if (mEngine != null) {
            mEngine.muteLocalAudioStream(mute);
        }
    }

    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.setDefaultMuteAllRemoteAudioStreams(mute);
        }
    }

    public void setLogFile(String filePath) {
        if (mEngine != null) {
            mEngine.setLogFile(filePath);
        }
    }

    /**
     * With no engine, or when the lookup finds nothing, the result is whatever a new UserInfo
     * holds in userAccount.
     */
    public String GetUserAccountByteUserId(int uid) {
        UserInfo info = new UserInfo();
        if (mEngine != null) {
            mEngine.getUserInfoByUid(uid, info);
        }
        return info.userAccount;
    }

    /**
     * Same pattern as the account lookup: with no engine or no match the uid of a new UserInfo is
     * returned.
     */
    public int GetUserIdByteUserAccount(String userAccount) {
        UserInfo info = new UserInfo();
        if (mEngine != null) {
            mEngine.getUserInfoByUserAccount(userAccount, info);
        }
        return info.uid;
    }

    public int addVideoWatermark(String watermark) {
        return mEngine != null ? mEngine.addVideoWatermark(AgoraAttributeConvertUtils.convertToAgoraImage(watermark)) : -1;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        return mEngine != null ? mEngine.adjustAudioMixingPlayoutVolume(volume) : -1;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        return mEngine != null ? mEngine.adjustAudioMixingPublishVolume(volume) : -1;
    }

    public int adjustAudioMixingVolume(int volume) {
        return mEngine != null ? mEngine.adjustAudioMixingVolume(volume) : -1;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (mEngine != null) {
            mEngine.adjustPlaybackSignalVolume(volume);
        }
        return -1;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (mEngine != null) {
            mEngine.adjustRecordingSignalVolume(volume);
        }
        return -1;
    }

    public void enableAudio(boolean enable) {
        if (mEngine != null) {
            if (enable) {
                mEngine.enableAudio();
            } else {
                mEngine.disableAudio();
            }
        }
    }

    public int enableInEarMonitoring(boolean enabled) {
        if (mEngine != null) {
            mEngine.enableInEarMonitoring(enabled);
        }
        return -1;
    }

    /**
     * The requested state is remembered even when there is no engine, in which case -1 is
     * returned.
     */
    public int enableLocalVideo(boolean enabled) {
        mIsEnableLocalVideo = enabled;
        return mEngine != null ? mEngine.enableLocalVideo(enabled) : -1;
    }

    public int enableSoundPositionIndication(boolean enabled) {
        return mEngine != null ? mEngine.enableSoundPositionIndication(enabled) : -1;
    }

    public void enableVideo(boolean enabled) {
        mIsEnableVideo = enabled;
        if (mEngine != null) {
            if (enabled) {
                mEngine.enableVideo();
            } else {
                mEngine.disableVideo();
            }
        }
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return mEngine != null ? mEngine.enableWebSdkInteroperability(enabled) : -1;
    }
    public int muteAllRemoteVideoStreams(boolean mute) {
        return mEngine != null ? mEngine.muteAllRemoteVideoStreams(mute) : -1;
    }

    public int muteLocalVideoStream(boolean mute) {
        if (mEngine != null) {
            mEngine.muteLocalVideoStream(mute);
        }
        return -1;
    }

    public int removeInjectStreamUrl(String url) {
        return mEngine != null ? mEngine.removeInjectStreamUrl(url) : -1;
    }

    public int removePublishStreamUrl(String streamUrl) {
        if (mEngine != null) {
            mEngine.removePublishStreamUrl(streamUrl);
        }
        return -1;
    }

    /**
     * Only drops the map entry, so later observer changes no longer reach that room; the
     * underlying RtcChannel is not touched here.
     */
    public void removeRtcRoom(String roomId) {
        if (mRtcRoomWrapperMap.containsKey(roomId)) {
            mRtcRoomWrapperMap.remove(roomId);
        }
    }

    public int renewToken(String token) {
        return mEngine != null ? mEngine.renewToken(token) : -1;
    }

    public int setAudioMixingPosition(int pos) {
        return mEngine != null ? mEngine.setAudioMixingPosition(pos) : -1;
    }

    public int setChannelProfile(int profile) {
        // Profiles above 2 are rejected with -1 without reaching the engine; values of 2 or below,
        // including negatives, are passed on unchanged.
        return mEngine != null && profile <= 2 ? mEngine.setChannelProfile(profile) : -1;
    }

    public int setDefaultAudioRouteToSpeakerphone(boolean defaultToSpeaker) {
        return mEngine != null ? mEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker) : -1;
    }

    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mEngine != null) {
            mEngine.setDefaultMuteAllRemoteVideoStreams(mute);
        }
        return -1;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return mEngine != null ? mEngine.setEnableSpeakerphone(enabled) : -1;
    }

    public int setEncryptionMode(String encryptionMode) {
        return mEngine != null ? mEngine.setEncryptionMode(encryptionMode) : -1;
    }

    public int setEncryptionSecret(String secret) {
        return mEngine != null ? mEngine.setEncryptionSecret(secret) : -1;
    }

    public int setInEarMonitoringVolume(int voolume) {
        if (mEngine != null) {
            mEngine.setInEarMonitoringVolume(voolume);
        }
        return -1;
    }

    public int setLocalPublishFallbackOption(int option) {
        if (mEngine != null) {
            mEngine.setLocalPublishFallbackOption(option);
        }
        return -1;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        return mEngine != null ? mEngine.setLocalVoiceChanger(voiceChanger) : -1;
    }

    public int setLocalVoicePitch(double pitch) {
        return mEngine != null ? mEngine.setLocalVoicePitch(pitch) : -1;
    }

    public int setLocalVoiceReverbPreset(int reverbPreset) {
        return mEngine != null ? mEngine.setLocalVoiceReverbPreset(reverbPreset) : -1;
    }

    public int setParameters(String parameters) {
        return mEngine != null ? mEngine.setParameters(parameters) : -1;
    }

    public int setRemoteDefaultVideoStreamType(int type) {
        return mEngine != null ? mEngine.setRemoteDefaultVideoStreamType(type) : -1;
    }

    public int setRemoteSubscribeFallbackOption(int option) {
        if (mEngine != null) {
            mEngine.setRemoteSubscribeFallbackOption(option);
        }
        return -1;
    }

    public int startChannelMediaRelay(String configuration) {
        return mEngine != null ? mEngine.startChannelMediaRelay(AgoraAttributeConvertUtils.convertToAgoraChannelMediaRelayConfiguration(configuration)) : -1;
    }

    public int startEchoTestInterval(int interval) {
        return mEngine != null ? mEngine.startEchoTest(interval) : -1;
    }

    public int startLastmileProbeTest(String config) {
        return mEngine != null ? mEngine.startLastmileProbeTest(AgoraAttributeConvertUtils.convertToLastmileProbeConfig(config)) : -1;
    }

    public int updateChannelMediaRelay(String configuration) {
        return mEngine != null ? mEngine.updateChannelMediaRelay(AgoraAttributeConvertUtils.convertToAgoraChannelMediaRelayConfiguration(configuration)) : -1;
    }

    public void enableRecvDualStream(boolean enable) {
    }

    /**
     * Both branches set the live_for_comm engine parameter to match the flag before switching
     * dual-stream mode, so the two settings always change together.
     */
    public void enableSendDualStream(boolean enable) {
        if (mEngine != null) {
            if (enable) {
                mEngine.setParameters("{\"che.audio.live_for_comm\": true}");
                mEngine.enableDualStreamMode(true);
            } else {
                mEngine.setParameters("{\"che.audio.live_for_comm\": false}");
                mEngine.enableDualStreamMode(false);
            }
        }
    }

    public int pauseEffect(int soundId) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().pauseEffect(soundId);
        }
        return -1;
    }

    public int resumeEffect(int soundId) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().resumeEffect(soundId);
        }
        return -1;
    }

    /**
     * The integer mode is converted to an Agora capture preference before the configuration is
     * built; without an engine nothing is converted and -1 is returned.
     */
    public int setCameraCapturerConfiguration(int cameraCapMode) {
        if (mEngine != null) {
            CameraCapturerConfiguration configuration = new CameraCapturerConfiguration(
                    AgoraAttributeConvertUtils.convertToAgoraCameraCapturePreference(
                            cameraCapMode
                    )
            );
            return mEngine.setCameraCapturerConfiguration(configuration);
        }
        return -1;
    }

    public int setClientRole(int role) {
        // Role 0 is sent to the engine as role 1 and every other value as role 2.
        return mEngine != null ? (role == 0 ? mEngine.setClientRole(1) : mEngine.setClientRole(2)) : -1;
    }

    public int setEffectsVolume(int volume) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().setEffectsVolume(volume);
        }
        return -1;
    }

    public void setExternalVideoRender(boolean enable, int format) {
    }

    public int setLocalVideoMirrorMode(int mirrorMode) {
        // mirrorMode is an ordinal of OnerDefines.MirrorMode; a value outside that enum throws
        // ArrayIndexOutOfBoundsException. The conversion runs even without an engine, and 0 is
        // returned in every case that does not throw.
        int retValue = AgoraAttributeConvertUtils.convertToAgoraMirrorMode(OnerDefines.MirrorMode.values()[mirrorMode]);
        if (mEngine != null) {
            mEngine.setLocalVideoMirrorMode(retValue);
        }
        return 0;
    }

    /**
     * The layout must be a JSON object string. It is converted into Agora live transcoding
     * settings and applied at once.
     */
    public void setVideoCompositingLayout(String layout) {
        if (mEngine != null) {
            try {
                JSONObject jsonObject = new JSONObject(layout);
                mEngine.setLiveTranscoding(AgoraAttributeConvertUtils.convertAgoraLiveTranscoding(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int stopEffect(int soundId) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().stopEffect(soundId);
        }
        return -1;
    }

    /**
     * Returns the engine's switchCamera result only when a real toggle happens; in every other
     * case, including no engine, it returns -1.
     */
    public int switchCamera(boolean isFront) {
        if (mEngine != null) {
            // With no room and no preview there is no camera to flip, so the wanted side is only
            // recorded and startPreview applies it later.
            if (!mIsInRoom && !isPreviewStart) {
                mIsFront = isFront;
            } else if (mIsFront != isFront) {
                int ret = mEngine.switchCamera();
                mIsFront = isFront;
                return ret;
            }
        }

        return -1;
    }

    public int unloadEffect(int soundId) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().unloadEffect(soundId);
        }
        return -1;
    }

    /**
     * Rounds a frame rate down to the nearest supported value in {1, 7, 10, 15, 24, 30}, clamping
     * to 1 below the range and 30 above it. Example: 12 is checked against 7, 10 and then 15,
     * which is the first value above 12, so 10 is returned; 27 gives 24, 0 gives 1 and 45 gives
     * 30.
     */
    private int downward(int frameRate) {
        int theOneCalledMySelf = 15;
        int fps[] = {1, 7, 10, 15, 24, 30};

        if (frameRate < 1) {
            theOneCalledMySelf = 1;
        } else if (frameRate > 30) {
            theOneCalledMySelf = 30;
        } else {
            // The scan starts at index 1 so that fps[index - 1] is always a valid entry; the first
            // value above frameRate ends the scan and its predecessor is the answer.
            for (int index = 1; index < fps.length; ++index) {
                if (fps[index] > frameRate) {
                    theOneCalledMySelf = fps[index - 1];
                    break;
                }
            }
        }

        return theOneCalledMySelf;
    }

    /**
     * Exact supported rates map straight to the enum. Any other value is rounded by downward and
     * looked up again; the recursion ends because downward returns only values in {1, 7, 10, 15,
     * 24, 30}, and 30 matches a case here directly. Example: 20 goes to downward(20) = 15, then to
     * FRAME_RATE_FPS_15.
     */
    private VideoEncoderConfiguration.FRAME_RATE getFrameRate(int frameRate) {
        VideoEncoderConfiguration.FRAME_RATE ret;

        switch (frameRate) {
            case 1:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
                break;
            case 7:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
                break;
            case 10:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
                break;
            case 15:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
                break;
            case 24:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
                break;
            case 30:
                ret = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
                break;
            default:
                ret = getFrameRate(downward(frameRate));
        }

        return ret;
    }

    /**
     * Lets a warning code through at most once per WARNING_REPORT_INTERVAL. The stored time moves
     * only when a report is allowed, so suppressed repeats do not extend the window. Example: code
     * 104 at t=0 s is reported, at t=30 s it is suppressed, and at t=61 s it is reported again
     * with 61 s stored.
     */
    private boolean needReportOnWarning(String warnType) {
        Long prevTime = mAgoraOnWarningMap.get(warnType);
        Long currentTime = System.currentTimeMillis();
        boolean ret = false;

        if (prevTime != null) {
            if (currentTime - prevTime >= WARNING_REPORT_INTERVAL) {
                ret = true;
                mAgoraOnWarningMap.put(warnType, currentTime);
            }
        } else {
            ret = true;
            mAgoraOnWarningMap.put(warnType, currentTime);
        }

        return ret;
    }

    /**
     * Returns null when there is no engine. Each room wrapper starts with the current native video
     * observer pointer, and a room created with an existing channel id replaces the earlier map
     * entry.
     */
    public AgoraRtcRoomWrapper createRoom(String channelId) {
        if (mEngine != null) {
            // Sets the same account-callback parameter that a main-channel join sets, so rooms
            // created without going through joinChannel get it too.
            mEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
            RtcChannel rtcChannel = mEngine.createRtcChannel(channelId);
            AgoraRtcRoomWrapper roomWrapper = new AgoraRtcRoomWrapper(this, rtcChannel);
            roomWrapper.registerVideoFrameObserver(mNativeVideoFrameObserverPtr);
            mRtcRoomWrapperMap.put(channelId, roomWrapper);
            return roomWrapper;
        }
        return null;
    }

    /**
     * The pointer is stored before the engine check, so a value given with no engine is still kept
     * in mNativeAudioFrameObserverPtr.
     */
    public int registerAudioFrameObserver(long nativeObserverPtr) {
        mNativeAudioFrameObserverPtr = nativeObserverPtr;
        if (mEngine == null) {
            return -1;
        }

        // A pointer of 0 means detach: the existing wrapper is told about the 0 pointer and the
        // engine's observer is removed, but the wrapper object is kept for later reuse.
        if (nativeObserverPtr == 0) {
            if (mAgoraAudioFrameObserver != null) {
                // release this
                mAgoraAudioFrameObserver.setNativeAudioFrameObserverPtr(nativeObserverPtr);
            }

            mEngine.registerAudioFrameObserver(null);

            return 0;
        }

        // The wrapper is created lazily and reused afterwards. The engine always receives
        // mAudioFrameObserver, the adapter that forwards to this wrapper, so swapping pointers
        // never requires a new engine registration object.
        if (mAgoraAudioFrameObserver == null) {
            mAgoraAudioFrameObserver = new AgoraAudioFrameObserver();
        }

        mAgoraAudioFrameObserver.setNativeAudioFrameObserverPtr(mNativeAudioFrameObserverPtr);
        mEngine.registerAudioFrameObserver(mAudioFrameObserver);

        return 0;
    }

    /**
     * Works with or without an engine. The new pointer goes to the local sink, to each current
     * remote sink, to the stored field used for future sinks, and to each room wrapper, so every
     * video path reports to the same native observer.
     */
    public int registerVideoFrameObserver(long nativeVideoFrameObserverPtr) {
        if (agoraLocalVideoSinkWrapper != null) {
            agoraLocalVideoSinkWrapper.setNativeObserver(nativeVideoFrameObserverPtr);
        }

        Iterator<Map.Entry<Integer, AgoraVideoSinkWrapper>> iterator = agoraRemoteVideoSinkWrapperMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AgoraVideoSinkWrapper> entry = iterator.next();
            AgoraVideoSinkWrapper wrapper = entry.getValue();
            wrapper.setNativeObserver(nativeVideoFrameObserverPtr);
        }

        // Stored before the rooms are updated and after the sinks are, so a user who joins partway
        // through still gets a current pointer through onUserJoined.
        mNativeVideoFrameObserverPtr = nativeVideoFrameObserverPtr;

        Iterator<Map.Entry<String, AgoraRtcRoomWrapper>> roomWrapperIterator = mRtcRoomWrapperMap.entrySet().iterator();
        while (roomWrapperIterator.hasNext()) {
            Map.Entry<String, AgoraRtcRoomWrapper> entry = roomWrapperIterator.next();
            AgoraRtcRoomWrapper roomWrapper = entry.getValue();
            roomWrapper.registerVideoFrameObserver(nativeVideoFrameObserverPtr);
        }

        return 0;
    }

    /**
     * Listeners, the metadata observer and the audio observer are detached first. Sinks are then
     * cut from their native observer (-1) and from the renderers, after which the native engine is
     * destroyed only when disPatchSelf is set. mEngine is cleared after all engine calls above, and
     * the completion callback runs last, after the EGL objects are released.
     */
    public void destroy(boolean disPatchSelf) {
        // A second destroy, or a destroy before createEngine, returns here, so the completion
        // callback runs once per created engine.
        if (mEngine == null) {
            return;
        }

        // The log writer is removed only if setLoggerMessageLevel installed it, and the flag is
        // cleared so a later createEngine will not install it again unless asked.
        if (mEngine != null && mIsSetLogCallback) {
            mEngine.setLogWriter(null);
            mIsSetLogCallback = false;
        }

        // Event delivery stops first, so no callbacks into this wrapper arrive while the sinks and
        // the engine are being torn down.
        mEngine.removeHandler(mRtcEventHandler);
        mEngine.registerMediaMetadataObserver(null, mMetaDataType);
        mEngine.registerAudioFrameObserver(null);
        mAgoraAudioFrameObserver = null;

        // Each sink gets pointer -1 so it stops reporting to the native observer before its
        // renderer is removed from the engine.
        if (agoraLocalVideoSinkWrapper != null) {
            agoraLocalVideoSinkWrapper.setNativeObserver(-1);
            agoraLocalVideoSinkWrapper = null;
        }

        mEngine.setLocalVideoRenderer(null);

        // The engine is still valid here, so every remote renderer can be removed by uid before
        // the vendor engine is destroyed and mEngine is cleared.
        Iterator<Map.Entry<Integer, AgoraVideoSinkWrapper>> iterator = agoraRemoteVideoSinkWrapperMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AgoraVideoSinkWrapper> entry = iterator.next();
            AgoraVideoSinkWrapper wrapper = entry.getValue();
            int uid = entry.getKey();
            wrapper.setNativeObserver(-1);
            mEngine.setRemoteVideoRenderer(uid, null);
        }

        // With disPatchSelf false the vendor engine is left alive and only this wrapper's links to
        // it are cut.
        if (disPatchSelf) {
            destroyProviderEngine();
        }

        if (mExtSourceRender != null) {
            mExtSourceRender.setVideoRender(null);
        }

        agoraRemoteVideoSinkWrapperMap.clear();

        mNativeVideoFrameObserverPtr = -1;

        // From here on every public forwarding method returns its failure value until createEngine
        // runs again.
        mEngine = null;

        mIsInRoom = false;

        agoraRemoteVideoSinkWrapperMap.clear();

        destroyEglContext();

        // Runs after the EGL objects are released, so a callback that starts a new engine does not
        // meet the old GL context.
        if (mOnDestroyCompletedCallback != null) {
            mOnDestroyCompletedCallback.run();
        }
    }

    public SurfaceView createSurfaceView(Context context, String userId) {
        return RtcEngine.CreateRendererView(context);
    }

    public void muteRemoteAudioStream(int uid, boolean mute) {
        if (mEngine != null) {
            mEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    /**
     * Unlike most methods here, this one calls mEngine without a null check, so it requires an
     * engine created by createEngine.
     */
    public int registerLocalUserAccount(String appId, String userAccount) {
        return mEngine.registerLocalUserAccount(appId, userAccount);
    }

    public int addInjectStreamUrl(String streamUrl, String config) {
        if (mEngine != null) {
            return mEngine.addInjectStreamUrl(streamUrl, AgoraAttributeConvertUtils.convertToAgoraLiveInjectStreamConfig(config));
        }
        return -1;
    }

    public int addPublishStreamUrl(String streamUrl, boolean transcodingEnabled) {
        if (mEngine != null) {
            return mEngine.addPublishStreamUrl(streamUrl, transcodingEnabled);
        }
        return -1;
    }

    public int complain(String channelId, String description) {
        return mEngine != null ? mEngine.complain(channelId, description) : -1;
    }

    public int createDataStream(boolean reliable, boolean ordered) {
        return mEngine != null ? mEngine.createDataStream(reliable, ordered) : -1;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mEngine != null) {
            mEngine.enableAudioVolumeIndication(interval, smooth, false);
        }
        return -1;
    }

    public int muteRemoteVideoStream(int uid, boolean mute) {
        return mEngine != null ? mEngine.muteRemoteVideoStream(uid, mute) : -1;
    }

    public int sendStreamMessage(int streamId, byte[] message) {
        return mEngine != null ? mEngine.sendStreamMessage(streamId, message) : -1;
    }

    public int setBeautyEffectOptions(boolean enable, String theOneCalledMySelf) {
        return mEngine != null ? mEngine.setBeautyEffectOptions(enable, AgoraAttributeConvertUtils.convertToBeatyOptions(theOneCalledMySelf)) : -1;
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return mEngine != null ? mEngine.setLocalVoiceEqualization(bandFrequency, bandGain) : -1;
    }

    public int setLocalVoiceReverb(int reverbKey, int value) {
        return mEngine != null ? mEngine.setLocalVoiceReverb(reverbKey, value) : -1;
    }

    public boolean setMixedAudioFrameParameters(int sampleRate, int bytesPerSample) {
        // True only when the engine exists and returns 0; with no engine the -1 placeholder makes
        // the comparison false.
        return (mEngine != null ? mEngine.setMixedAudioFrameParameters(sampleRate, bytesPerSample) : -1) == 0;
    }

    public int setRemoteVideoStream(int uid, int streamIndex) {
        return mEngine != null ? mEngine.setRemoteVideoStreamType(uid, streamIndex) : -1;
    }

    public int setVideoProfile(int width, boolean frameRate) {
        return mEngine != null ? mEngine.setVideoProfile(width, frameRate) : -1;
    }

    public int startAudioRecording(String filePath, int quality) {
        return mEngine != null ? mEngine.startAudioRecording(filePath, quality) : -1;
    }

    public int preloadEffect(int guild, String welfare) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().preloadEffect(guild, welfare);
        }
        return -1;
    }

    public int pullPlaybackAudioFrame(byte[] buf, int lengthInSamples) {
        // The engine takes a byte length, derived as samples × channels × bytes per sample.
        // Example: 480 samples at 2 channels and 16 bits gives 480 × 2 × 2 = 1920 bytes.
        return mEngine != null ? mEngine.pullPlaybackAudioFrame(buf, lengthInSamples * mAudioOutputChannels * (mAudioBitDepth / 8)) : -1;
    }

    /**
     * Returns the engine's push result only when addToEncoder is set and an engine exists;
     * otherwise it returns false after the frame has been rendered locally.
     */
    public boolean pushExternalVideoFrame(InternalAgoraVideoFrame frame, boolean addToEncoder) {
        AgoraVideoFrame agoraVideoFrame = AgoraAttributeConvertUtils.convertVideoFrame(frame);
        // Render the external frame locally before optionally pushing it to the engine.
        mExtSourceRender.renderVideoFrame(agoraVideoFrame);
        if (addToEncoder && mEngine != null) {
            return mEngine.pushExternalVideoFrame(agoraVideoFrame);
        }
        return false;
    }

    /**
     * profile and scenario are ordinals of OnerDefines.OnerAudioProfile and OnerAudioScenario; an
     * out-of-range value throws. Both are converted to Agora values only when an engine exists.
     */
    public int setAudioProfile(int profile, int scenario) {
        return mEngine != null ? mEngine.setAudioProfile(AgoraAttributeConvertUtils.getAgoraProfile(OnerDefines.OnerAudioProfile.values()[profile]), AgoraAttributeConvertUtils.getAgoraScenario(OnerDefines.OnerAudioScenario.values()[scenario])) : -1;
    }

    public int setRemoteUserPriority(int userId, int type) {
        if (mEngine != null) {
            // Only type 200 maps to priority 50; every other type uses 100.
            mEngine.setRemoteUserPriority(userId, (type != 0 && type != 100 && type == 200) ? 50 : 100);
        }
        return -1;
    }

    public int setVolumeOfEffect(int soundId, int volume) {
        if (mEngine != null && mEngine.getAudioEffectManager() != null) {
            return mEngine.getAudioEffectManager().setVolumeOfEffect(soundId, volume);
        }
        return -1;
    }

    /**
     * The type is stored even on detach, because leaveChannel and destroy unregister with
     * mMetaDataType and createEngine re-registers with it.
     */
    public int registerMediaMetadataObserver(long nativeObserverPtr, int type) {
        mMetaDataType = type;

        // Pointer 0 drops the wrapper, so the adapter falls back to its defaults, and unregisters
        // it from any live engine.
        if (nativeObserverPtr == 0) {
            mAgoraMetadataObserver = null;

            if (mEngine != null) {
                mEngine.registerMediaMetadataObserver(null, mMetaDataType);
            }

            return 0;
        }

        // A new wrapper is made on every non-zero call. With no engine it is only stored here, and
        // createEngine registers the adapter later because the wrapper is non-null.
        mAgoraMetadataObserver = new AgoraRtcMetadataObserver(nativeObserverPtr);

        if (mEngine != null) {
            // The engine receives the adapter mMetaDataObserver rather than the wrapper itself, so
            // the wrapper can be replaced or cleared without registering again.
            mEngine.registerMediaMetadataObserver(mMetaDataObserver, mMetaDataType);
        }

        return 0;
    }

    /**
     * Returns false if anything throws, including engine creation; work already done, such as
     * mEngine being set, is not undone in that case.
     */
    public boolean createEngine(String appId, long nativeEngineWrapper) {
        try {
            mContext = OnerContextManager.instance().getContext();
            mAppId = appId;

            // The handlers must exist before RtcEngine.create, because mRtcEventHandler forwards
            // engine events to mAgoraEngineHandler as soon as they arrive.
            mAgoraEngineHandler = new AgoraRtcEngineHandler(nativeEngineWrapper);
            mAgoraEngineInternalEventHandler = new AgoraRtcEngineInternalEventHandler();

            mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
            // Needs mEngine, so it comes after creation; the local sink picks up any native video
            // observer pointer registered earlier.
            setLocalVideoRender();
            mEngine.enableWebSdkInteroperability(true);

            // A metadata observer registered while there was no engine is attached here, with the
            // type that was stored with it.
            if (mAgoraMetadataObserver != null) {
                mEngine.registerMediaMetadataObserver(mMetaDataObserver, mMetaDataType);
            }

            createEglContext();

            mExtSourceRender.setOnerHandlerRef(mAgoraEngineHandler);

            // Installed only if setLoggerMessageLevel was called before creation; destroy removes
            // it.
            if (mIsSetLogCallback) {
                mEngine.setLogWriter(mLogWriter);
            }
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate) {
        return mEngine != null ? mEngine.pushExternalAudioFrame(data, timestamp) : -1;
    }

    public int rate(String callId, int rating, String description) {
        return mEngine != null ? mEngine.rate(callId, rating, description) : -1;
    }

    /**
     * The channel count is stored only when an engine exists, and pullPlaybackAudioFrame uses it
     * to size its buffer.
     */
    public int setExternalAudioSink(boolean enable, int sampleRate, int audioChannels) {
        int ret = -1;
        if (mEngine != null) {
            mAudioOutputChannels = audioChannels;
            ret = mEngine.setExternalAudioSink(enable, sampleRate, audioChannels);
        }
        return ret;
    }

    public int setExternalAudioSource(boolean enable, int sampleRate, int audioChannels) {
        return mEngine != null ? mEngine.setExternalAudioSource(enable, sampleRate, audioChannels) : -1;
    }

    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        return mEngine != null ? mEngine.setRemoteVoicePosition(uid, pan, gain) : -1;
    }

    /**
     * A join is refused while mIsInRoom is set. mIsInRoom becomes true once the engine call
     * returns, whatever it returns, so a second join is refused until leaveChannel or destroy
     * clears it.
     */
    public int joinChannelWithUserAccount(String token, String channelId, String userAccount) {
        if (mIsInRoom) {
            return -1;
        }

        if (mEngine != null) {
            mChannelId = channelId;
            // The channel id is stored first because beforeJoinRoomSetting and later sinks and
            // volume reports depend on it.
            beforeJoinRoomSetting();
            int ret = mEngine.joinChannelWithUserAccount(token, channelId, userAccount);
            mIsInRoom = true;
            return ret;
        }

        return -1;
    }

    /**
     * The flag is kept even without an engine; onLocalVideoStateChanged uses it to filter state
     * reports while an external source is used. The remote argument is not passed to the engine.
     */
    public void setExternalVideoSource(boolean enable, boolean publish, boolean screen, boolean remote) {
        mUseExtSource = enable;
        if (mEngine != null) {
            mEngine.setExternalVideoSource(enable, publish, screen);
        }
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (mEngine != null) {
            return mEngine.setPlaybackAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
        }
        return -1;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        if (mEngine != null) {
            return mEngine.setRecordingAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
        }
        return -1;
    }

    public int startAudioMixing(String theOneCalledMySelf, boolean loopback, boolean repaly, int j) {
        return mEngine != null ? mEngine.startAudioMixing(theOneCalledMySelf, loopback, repaly, j) : -1;
    }

    /**
     * Same rules as joinChannelWithUserAccount: it is refused while in a room, the channel id and
     * join time are recorded first, and mIsInRoom becomes true whatever the engine returns.
     */
    public int joinChannel(String token, String channelId, String info, int uid) {
        if (mIsInRoom) {
            return -1;
        }

        if (mEngine != null) {
            mChannelId = channelId;
            beforeJoinRoomSetting();
            int ret = mEngine.joinChannel(token, channelId, info, uid);
            mIsInRoom = true;
            return ret;
        }

        return -1;
    }

    public int sendCustomReportMessage(String id, String category, String event, String label, int value) {
        return mEngine != null ? mEngine.sendCustomReportMessage(id, category, event, label, value) : -1;
    }

    public int setVideoResolution(int frameRate, int bitRate, int width, int height, int degradationPreference) {
        int ret = -1;
        if (mEngine != null) {
            VideoEncoderConfiguration encoderConfig = new VideoEncoderConfiguration(frameRate, bitRate, getFrameRate(width), height, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
            // degradationPreference is compared with the ordinal of MAINTAIN_FRAMERATE; any other
            // value keeps the preference the constructor set, and both branches log the final
            // choice. Orientation is always adaptive.
            if (degradationPreference == OnerDefines.OnerDegradationPrefer.MAINTAIN_FRAMERATE.ordinal()) {
                encoderConfig.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
                OnerLogUtil.i(TAG, "configuration.degradationPrefer ---->  " + encoderConfig.degradationPrefer);
            } else {
                OnerLogUtil.i(TAG, "configuration.degradationPrefer ---->  " + encoderConfig.degradationPrefer);
            }
            ret = mEngine.setVideoEncoderConfiguration(encoderConfig);
        }
        return ret;
    }

    public int playEffect(int id, String path, int loopCount, double pitch, double pan, int gain, boolean adject, int startPos) {
        return mEngine != null && mEngine.getAudioEffectManager() != null ? mEngine.getAudioEffectManager().playEffect(id, path, loopCount, pitch, pan, gain, adject, startPos) : -1;
    }

    public String getName() {
        return "agora";
    }

    public void setBusinessId(String businessId) {
    }

    public void setByteEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy proxy) {
    }

    public void setDeviceId(String deviceId) {
    }

    public void setEnvMode(int envMode) {
    }

    public void setLogFilter(int filter) {
    }

    /**
     * Each SDK log chunk is encoded whole as single-line Base64 and forwarded as a debug message
     * with an SDK prefix. Chunks are dropped when there is no handler, no content or a
     * non-positive length, and 0 is returned in every case.
     */
    private ILogWriter mLogWriter = new ILogWriter() {
        @Override
        public int writeLog(byte[] content, long length) {
            if (mAgoraEngineHandler != null && content != null && length > 0) {
                String byteStr = Base64.encodeToString(content, Base64.NO_WRAP);
                mAgoraEngineHandler.onLoggerMessage(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG,
                        "[agora_sdk_log]: " + byteStr, null);
            }
            return 0;
        }
    };

    private String mStreamUrl = "";
    /**
     * Field initializers run before the constructor body, so this adapter exists by the time
     * createEngine passes it to RtcEngine.create. Most callbacks forward to mAgoraEngineHandler
     * only while it is non-null, converting Agora stats objects on the way.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onConnectionBanned() {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onConnectionBanned();
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onConnectionInterrupted();
            }
        }

        @Override
        public void onConnectionLost() {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onConnectionLost();
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            return;
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onAudioMixingStateChanged(state, errorCode);
            }
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover, OnerDefines.OnerFallbackOrRecoverReason.Unknown);
            }
        }

        @Override
        public void onStreamPublished(String url, int error) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onStreamPublished(url, error);
            }
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserEnableVideo(uid, enabled);
            }
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserEnableLocalVideo(uid, enabled);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onClientRoleChanged(oldRole, newRole);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onFirstRemoteAudioFrame(uid, elapsed);
            }
        }

        @Override
        public void onLocalAudioStateChanged(int state, int error) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onLocalAudioStateChanged(state, error);
            }
        }

        @Override
        public void onLocalUserRegistered(int uid, String userAccount) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onLocalUserRegistered(uid, userAccount);
            }
        }

        @Override
        public void onLocalVideoStateChanged(int state, int error) {
            // With an external video source only state 2 is forwarded.
            if (!mUseExtSource || state == 2) {
                if (mAgoraEngineHandler != null) {
                    mAgoraEngineHandler.onLocalVideoStateChanged(state, error);
                }
            }
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRemoteAudioStats(AgoraAttributeConvertUtils.convertRemoteAudioStats(stats, Integer.toString(stats.uid)));
            }
        }

        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onLocalAudioStats(AgoraAttributeConvertUtils.convertLocalAudioStats(stats));
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onLocalVideoStats(AgoraAttributeConvertUtils.convertLocalVideoStats(stats));
            }
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRemoteVideoStats(AgoraAttributeConvertUtils.convertRemoteVideoStats(stats, Integer.toString(stats.uid)));
            }
        }

        @Override
        public void onRtcStats(RtcStats status) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRtcStats(new InternalAgoraRtcStats(AgoraAttributeConvertUtils.convertRtcStats(status)));
            }
        }

        @Override
        public void onWarning(int warn) {
            // The handler check comes first, so warnings received with no handler do not update
            // the throttle times.
            if (mAgoraEngineHandler != null && needReportOnWarning(String.valueOf(warn))) {
                mAgoraEngineHandler.onWarning(warn);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // Sinks are dropped on leave so that the next join starts from an empty map. The
            // engine renderers are not reset here.
            agoraRemoteVideoSinkWrapperMap.clear();

            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onLeaveChannel(new InternalAgoraRtcStats(AgoraAttributeConvertUtils.convertRtcStats(stats)));
            }
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserInfoUpdated(uid, userInfo);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserMuteVideo(uid, muted);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // A null or empty speaker list is not forwarded at all.
            if (speakers == null || speakers.length == 0) {
                return;
            }

            InternalAgoraAudioVolumeInfo[] agoraSpeisKing = new InternalAgoraAudioVolumeInfo[speakers.length];
            int peace = 0;
            for (int index = 0; index < speakers.length; index ++) {
                // A speaker entry with an empty channel id is given the main channel id, when one
                // is known, so each forwarded entry names a channel. This changes the engine's
                // array in place.
                if (!TextUtils.isEmpty(mChannelId)) {
                    if (TextUtils.isEmpty(speakers[index].channelId)) {
                        speakers[index].channelId = mChannelId;
                    }
                }

                agoraSpeisKing[index] = new InternalAgoraAudioVolumeInfo(speakers[index].channelId, speakers[index].uid, speakers[index].volume);
                // The forwarded total is the sum of the speakers' volumes, not the engine's
                // totalVolume. Example: volumes 10 and 20 give 30.
                peace += speakers[index].volume;
            }

            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onAudioVolumeIndication(agoraSpeisKing, peace);
            }
        }

        // The handler is told first; then the user's renderer is cleared in the engine before its
        // sink leaves the map, so the engine no longer holds a removed sink.
        @Override
        public void onUserOffline(int uid, int reason) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserOffline(uid, reason);
            }

            if (agoraRemoteVideoSinkWrapperMap.containsKey(new Integer(uid))) {
                if (mEngine != null) {
                    mEngine.setRemoteVideoRenderer(uid, null);
                }
                agoraRemoteVideoSinkWrapperMap.remove(new Integer(uid));
            }

            // Removes one occurrence of the uid as an Integer object.
            mUsersLinkedQueue.remove(uid);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // A new sink is built on every join and replaces any earlier one for the same uid. It
            // receives the current native observer pointer before being attached.
            if (mEngine != null) {
                agoraRemoteVideoSinkWrapperMap.put(new Integer(uid), new AgoraVideoSinkWrapper(mAgoraEngineInternalEventHandler, uid, mChannelId));
                agoraRemoteVideoSinkWrapperMap.get(new Integer(uid)).setNativeObserver(mNativeVideoFrameObserverPtr);
                // Clearing the renderer first makes the engine drop any sink left over from an
                // earlier join of the same uid.
                mEngine.setRemoteVideoRenderer(uid, null);
                mEngine.setRemoteVideoRenderer(uid, agoraRemoteVideoSinkWrapperMap.get(new Integer(uid)));
            }

            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onUserJoined(uid, elapsed);
            }

            // Added on every join, so a uid that joins twice without going offline appears twice.
            mUsersLinkedQueue.add(uid);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onFirstLocalVideoFrame(width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRtmpStreamingStateChanged(url, state, errCode);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if (mAgoraEngineHandler != null) {
                int byteTxQuality = AgoraAttributeConvertUtils.convertToOnerNetworkQuality(txQuality);
                int byteRxQuality = AgoraAttributeConvertUtils.convertToOnerNetworkQuality(rxQuality);
                if (uid == 0) {
                    // Both branches forward the same converted values; only the quality levels are
                    // translated to the Oner scale.
                    mAgoraEngineHandler.onNetworkQuality(uid, byteTxQuality, byteRxQuality);
                } else {
                    mAgoraEngineHandler.onNetworkQuality(uid, byteTxQuality, byteRxQuality);
                }
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onVideoSizeChanged(uid, width, height, rotation);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            if (reason == 4 || reason == 6) {
                mIsUnMuteRemote = true;
            }
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onPublishAudioStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onPublishAudioStateChanged(channel, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onPublishVideoStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onPublishVideoStateChanged(channel, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onSubscribeAudioStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onSubscribeAudioStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
            }
        }

        @Override
        public void onSubscribeVideoStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onSubscribeVideoStateChanged(channel, uid, oldState, newState, elapseSinceLastState);
            }
        }

        @Override()
        public void onAudioRouteChanged(int routing) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onAudioRouteChanged(routing);
            }
        }

        @Override()
        public void onError(int err) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onError(err);
            }
        }

        @Override()
        public void onFirstLocalAudioFrame(int elapsed) {
            if (mAgoraEngineHandler != null) {
                mAgoraEngineHandler.onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override()
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }
    };

    /**
     * Delegates to mAgoraMetadataObserver while it is set. Without it, the maximum size is
     * reported as 1024, nothing is sent and received metadata is dropped.
     */
    private IMetadataObserver mMetaDataObserver = new IMetadataObserver() {
        @Override
        public int getMaxMetadataSize() {
            return mAgoraMetadataObserver != null ? mAgoraMetadataObserver.getMaxMetadataSize() : 1024;
        }

        @Override
        public byte[] onReadyToSendMetadata(long timestamp) {
            return mAgoraMetadataObserver != null ? mAgoraMetadataObserver.onReadyToSendMetadata(timestamp) : null;
        }

        @Override
        public void onMetadataReceived(byte[] buffer, int uid, long timeStampMs) {
            if (mAgoraMetadataObserver != null) {
                mAgoraMetadataObserver.onMetadataReceived(buffer, uid, timeStampMs);
            }
        }
    };

    /**
     * Delegates each frame to mAgoraAudioFrameObserver while it exists. Without it, the playback
     * and record callbacks return true and the mixed and before-mixing callbacks return false.
     */
    private IAudioFrameObserver mAudioFrameObserver = new IAudioFrameObserver() {
        @Override
        public boolean onPlaybackFrame(byte[] buffer, int bufferSize, int sampleRate, int channel, int uid) {
            return mAgoraAudioFrameObserver != null ? mAgoraAudioFrameObserver.onPlaybackFrame(buffer, bufferSize, sampleRate, channel, uid) : true;
        }

        @Override
        public boolean onRecordFrame(byte[] buffer, int bufferSize, int sampleRate, int channel, int uid) {
            return mAgoraAudioFrameObserver != null ? mAgoraAudioFrameObserver.onRecordFrame(buffer, bufferSize, sampleRate, channel, uid) : true;
        }

        @Override
        public boolean onMixedFrame(byte[] buffer, int bufferSize, int sampleRate, int channel, int uid) {
            return mAgoraAudioFrameObserver != null ? mAgoraAudioFrameObserver.onPlaybackFrame(buffer, bufferSize, sampleRate, channel, uid) : false;
        }

        @Override
        public boolean onPlaybackFrameBeforeMixing(byte[] buffer, int bufferSize, int sampleRate, int channel, int uid, int userId) {
            return mAgoraAudioFrameObserver != null ? mAgoraAudioFrameObserver.onPlaybackFrameBeforeMixing(buffer, bufferSize, sampleRate, channel, uid, userId) : false;
        }
    };

}
