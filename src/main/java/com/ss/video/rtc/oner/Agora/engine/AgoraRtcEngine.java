/*
 * Adapts the Agora RtcEngine to the shared Engine interface. Each call method forwards to the
 * Agora engine, converting string user accounts to integer uids where Agora needs them, and
 * reports the return code through OnerReport. A single IRtcEngineEventHandler receives Agora
 * callbacks, turns uids back into account strings and forwards them to a weakly held
 * OnerEngineHandlerProxy, while stream statistics are posted to a worker thread for
 * OnerStreamStasticsReport. Render tools built by setupLocalVideo and setupRemoteVideo all share
 * the EglBase created in the constructor and are tracked by VideoRenderManager. Calls are expected
 * in this order: construct, createSubEngine before any method that uses mRtcEngine, joinChannel
 * only from IDLE, leaveChannel back to IDLE, and finally destroy, which releases the engine and
 * the GL context.
 */
package com.ss.video.rtc.oner.Agora.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.Agora.stats.OnerAgoraLocalVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteAudioStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRemoteVideoStats;
import com.ss.video.rtc.oner.Agora.stats.OnerAgoraRtcStats;
import com.ss.video.rtc.oner.Agora.utils.AgoraRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Agora.utils.AgoraRtcLogLevelUtils;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraLiveTranscoding;
import com.ss.video.rtc.oner.Agora.video.OnerAgoraVideoProfile;
import com.ss.video.rtc.oner.Agora.video.VideoConfigInfo;
import com.ss.video.rtc.oner.Agora.video.VideoRenderManager;
import com.ss.video.rtc.oner.Agora.video.render.AgoraRenderTool;
import com.ss.video.rtc.oner.Agora.video.render.OnerAgoraVideoFrame;
import com.ss.video.rtc.oner.Agora.video.render.VideoRenderWrapper;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.engine.Engine;
import com.ss.video.rtc.oner.engine.StateEnum;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerEngineInternalEventHandlerProxy;
import com.ss.video.rtc.oner.report.CpuCollector;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.report.OnerStreamStasticsReport;
import com.ss.video.rtc.oner.report.StreamInfo;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.utils.gl.GlUtils;
import com.ss.video.rtc.oner.utils.gl.GlUtilsFactory;
import com.ss.video.rtc.oner.video.IVideoStateManager;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many log and report strings below use String.format without a Locale, which this annotation
 * keeps the lint check quiet about.
 */
@SuppressLint("DefaultLocale")
public class AgoraRtcEngine implements Engine {

    private static final String TAG = "AgoraRtcEngine";
    /**
     * Needed by RtcEngine.create in createSubEngine and by the stream statistics report started in
     * joinChannel.
     */
    private Context mContext;
    /**
     * Used both to create the Agora engine and to register the local user account before joining.
     */
    private String mAppId;


    // 同一告警码 60 秒内只上报一次
    private static final long WARNING_REPORT_INTERVAL = 60 * 1000L;

    /**
     * Null until createSubEngine succeeds and again after destroy. Most call methods dereference
     * it directly and so must only run in between; a few (audio mixing, recording volume, stream
     * types, dual stream) check it first and return -1 or return early.
     */
    private RtcEngine mRtcEngine = null;

    /**
     * Only IDLE and IN_ROOM are used here. joinChannel sets IN_ROOM as soon as it issues the join,
     * whatever ret it gets back, and only leaveChannel or destroy set it back to IDLE.
     */
    private StateEnum mState = StateEnum.IDLE;
    /**
     * Local account string; getUserIdFromIntToString returns it for uid 0. It stays empty until
     * joinChannel and also keys the local entries in the volume map and the render manager.
     */
    private String mUserId = "";

    /**
     * Draws externally pushed frames locally. setupLocalVideo hands it a render tool when
     * mUseExtSource is set, and pushExternalVideoFrame feeds it each frame.
     */
    private VideoRenderWrapper mExtSourceRender = new VideoRenderWrapper();
    /**
     * Set by setExternalVideoSource. It decides whether setupLocalVideo routes the local view
     * through mExtSourceRender or registers it as Agora's local renderer, so it must be set before
     * setupLocalVideo.
     */
    private boolean mUseExtSource = false;

    /**
     * Only stored here and returned by isUseTexture; the Agora call gets the flag directly.
     */
    private boolean mUseTexture = false;

    /**
     * Holds render tools keyed by account string and receives the mute, enable and network state
     * that its listener turns into remote video state changes. It is registered with
     * OnerEventDispatcher in the constructor and unregistered in destroy.
     */
    private VideoRenderManager mVideoRenderManager = new VideoRenderManager();
    // 音量统计
    private ConcurrentHashMap<String, Integer> mAudioVolumeInfoMap = new ConcurrentHashMap<>();

    // onWarning 上报监控 key是code
    private ConcurrentHashMap<String, Long> mAgoraOnWarningMap = new ConcurrentHashMap<>();

    /**
     * Weak so this engine does not keep the app's handler alive. The constructor always sets it,
     * and every callback checks get() before forwarding, so events are dropped once the handler is
     * collected.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    /**
     * Only stored by setEngineInternalEventHandler; nothing here reads it back.
     */
    private WeakReference<OnerEngineInternalEventHandlerProxy> mOnerInternalEventHandler;

    /**
     * Holds the value from getMirrorMode: 0 default, 1 open, 2 close. Only 1 turns mirroring on,
     * in setupLocalVideo and setLocalVideoMirrorMode.
     */
    private int mMirrorMode = 0;
    /**
     * Wall-clock milliseconds at joinChannel, passed to the render tools so they can time first
     * frames against the join.
     */
    private long mJoinChannelStartTime = 0;

    /**
     * Weak pointer to the newest local render tool, so setLocalVideoMirrorMode can change it
     * later. The strong reference is held by mVideoRenderManager, so this clears once the manager
     * releases the tool.
     */
    private WeakReference<AgoraRenderTool> mLocalRenderTool = null;
    /**
     * Single-thread scheduler running mAudioVolumeCollector. It is replaced on each
     * enableAudioVolumeIndication with a positive interval and shut down in destroy.
     */
    private ScheduledExecutorService mStreamExecutor;

    /**
     * Creates and owns the native EGL context that mAgoraEglBase wraps, and is released in
     * destroyEglContext.
     */
    private GlUtils mGlUtils;
    private Object mEglContext;
    private GlUtils.EglVersion mEglVersion;
    /**
     * Run synchronously as the last step of destroy, after the Agora engine, the GL objects and
     * the executor have been released.
     */
    private Runnable mOnDestroyCompletedCallback = null;


    /**
     * Every render tool is initialized with this base's context, so it must exist before
     * setupLocalVideo or setupRemoteVideo. After destroy it is null.
     */
    private EglBase mAgoraEglBase = null;

    /**
     * The constructor builds the EGL context first, so render tools can be initialized later, but
     * it does not create the Agora engine; createSubEngine must be called for that.
     */
    public AgoraRtcEngine(Context context, String appId,
                          OnerEngineHandlerProxy onerHandler) {
        mContext = context;
        mAppId = appId;
        createEglContext();
        // Set before the render wrapper takes the reference below, so both forward to the same
        // handler.
        mOnerHandler = new WeakReference<>(onerHandler);

        // 端监相关
        mExtSourceRender.setOnerHandlerRef(mOnerHandler);
        // Registers the render manager for dispatcher events; destroy unregisters it.
        OnerEventDispatcher.register(mVideoRenderManager);
    }

    /**
     * Picks EGL14 on API 17 and above and EGL10 below. GlUtils creates the context and Agora's
     * EglBase wraps it with CONFIG_PLAIN, so all render tools share it. The null guard makes a
     * second call a no-op while a base still exists.
     */
    private void createEglContext() {
        if (mAgoraEglBase == null) {
            if (Build.VERSION.SDK_INT >= 17) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtilsFactory.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                // The cast holds because the EGL14 GlUtils yields an android.opengl.EGLContext;
                // the EGL10 branch casts to the javax type instead.
                mAgoraEglBase = EglBase.createEgl14((EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtilsFactory.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mAgoraEglBase = EglBase.createEgl10((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Releases GlUtils and then the Agora base, nulling each so repeated calls do nothing;
     * mEglContext and mEglVersion keep their old values.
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
    }

    /**
     * Rounds a requested rate down to one of the six rates Agora's FRAME_RATE enum offers here,
     * clamping below 1 to 1 and above 30 to 30. For example, 20 walks the loop until stdFps[4] =
     * 24 > 20 and returns stdFps[3] = 15, and 29 returns 24. The final return is reached only when
     * targetFps is exactly 30, which getFrameRate matches by its own case before calling this.
     */
    private int downward(int targetFps) {
        int[] stdFps = new int[]{1, 7, 10, 15, 24, 30};
        if (targetFps < 1) {
            return 1;
        } else if (targetFps > 30) {
            return 30;
        }
        for (int i = 1; i < stdFps.length; i++) {
            if (stdFps[i] > targetFps) {
                return stdFps[i - 1];
            }
        }
        return 15;
    }

    /**
     * Exact rates map directly. Any other value goes through downward, which always returns one of
     * the listed rates, so the recursion ends after one step: 0 becomes 1 (FPS_1), 60 becomes 30
     * (FPS_30), and 12 becomes 10 (FPS_10).
     */
    private VideoEncoderConfiguration.FRAME_RATE getFrameRate(int targetFps) {
        switch (targetFps) {
            case 1:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
            case 7:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
            case 10:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
            case 15:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
            case 24:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
            case 30:
                return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
            default:
                return getFrameRate(downward(targetFps));
        }
    }

    /**
     * Turns the shared mirror enum into the integer stored in mMirrorMode: open is 1, close is 2,
     * anything else is 0.
     */
    private int getMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        int mirror = 0;
        switch (mirrorMode) {
            case OPEN_MIRROR_MODE:
                mirror = 1;
                break;
            case CLOSE_MIRROR_MODE:
                mirror = 2;
                break;
            default:
                mirror = 0;
                break;
        }
        return mirror;
    }

    //************************* call method ******************************************/
    @Override
    public boolean createSubEngine() {
        // mRtcEventHandler is given to Agora here, so every callback below flows through it. On an
        // exception the error is reported with code -1, false is returned and mRtcEngine stays
        // null.
        try {
            mRtcEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
            return true;
        } catch (Exception e) {
            OnerReport.error(-1, "createSubEngine error " + e.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return "agora";
    }

    /**
     * Maps each profile to the integer Agora expects. An unknown value leaves ret at -1, and that
     * -1 is still reported and returned.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile channelProfile) {
        int ret = -1;
        OnerLogUtil.i(TAG, String.format("agora rtc engine setChannelProfile profile:%s", channelProfile));
        switch (channelProfile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                ret = mRtcEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                // Live broadcasting also turns on Web SDK interoperability before the profile is
                // applied; the other profiles leave it untouched.
                mRtcEngine.enableWebSdkInteroperability(true);    // Web 互通
                ret = mRtcEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                ret = mRtcEngine.setChannelProfile(2);
                break;
            default:
                OnerLogUtil.w(TAG, "agora rtc engine error channel profile");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, String.format("profile:%s", channelProfile.toString()), "setChannelProfile");
        return ret;
    }

    /**
     * Both audience variants map to the same Agora role 2 and broadcaster to 1, so the silent
     * variant behaves like a plain audience here. Unknown roles return -1.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        int ret = -1;
        OnerLogUtil.i(TAG, String.format("agora rtc engine set client role:%s", role));
        switch (role) {
            case CLIENT_ROLE_AUDIENCE:
            case CLIENT_ROLE_AUDIENCE_SILENT:
                ret = mRtcEngine.setClientRole(2);
                break;
            case CLIENT_ROLE_BROADCASTER:
                ret = mRtcEngine.setClientRole(1);
                break;
            default:
                OnerLogUtil.w(TAG, "agora rtc engine error client role");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, "clientRole:" + role.name(), "setClientRole");
        return ret;
    }

    /**
     * Looks up the width, height and frame rate configured for the profile. When
     * swapWidthAndHeight is true, height goes into the width slot and the orientation is fixed to
     * portrait; otherwise it is fixed to landscape. A bitrate of 0 is passed in both cases.
     */
    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set video profile videoProfile:%s, swapWidthAndHeight:%b"
                , videoProfile, swapWidthAndHeight));

        VideoConfigInfo videoConfig = OnerAgoraVideoProfile.getVideoConfigInfo(videoProfile);
        VideoEncoderConfiguration config;

        if (swapWidthAndHeight) {
            config = new VideoEncoderConfiguration(videoConfig.getHeight(), videoConfig.getWidth(),
                    videoConfig.getFrameRate(),
                    0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        } else {
            config = new VideoEncoderConfiguration(videoConfig.getWidth(), videoConfig.getHeight(), videoConfig.getFrameRate(),
                    0,  VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
        }

        int ret = mRtcEngine.setVideoEncoderConfiguration(config);
        OnerReport.sdkRtcAPICall(ret
                , String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile.toString(), swapWidthAndHeight)
                , "setVideoProfile");
        return ret;
    }

    /**
     * The frame rate is snapped down to a supported value by getFrameRate (for example 20 becomes
     * 15), while maxBitrate is passed through unchanged and the orientation is left adaptive. The
     * report still logs the requested rate, not the snapped one.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int maxBitrate) {
        OnerLogUtil.i(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d",
                width, height, frameRate, maxBitrate));
        VideoEncoderConfiguration config;
        config = new VideoEncoderConfiguration(width, height, getFrameRate(frameRate),
                maxBitrate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        int ret = mRtcEngine.setVideoEncoderConfiguration(config);
        OnerReport.sdkRtcAPICall(ret
                , String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, maxBitrate)
                , "setVideoResolution");
        return ret;
    }

    /**
     * Maps hidden, fit and adaptive to Agora modes 1, 2 and 3; any other value leaves ret at -1.
     */
    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        int ret = -1;
        OnerLogUtil.i(TAG, String.format("agora rtc engine set local render mode:%s", renderMode));
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                ret = mRtcEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                ret = mRtcEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                ret = mRtcEngine.setLocalRenderMode(3);
                break;
            default:
                OnerLogUtil.w(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, "mode:" + renderMode.name(), "setLocalRenderMode");
        return ret;
    }

    /**
     * The peer account is converted to Agora's integer uid before the call, using the same 1/2/3
     * mode mapping as the local version.
     */
    @Override
    public int setRemoteRenderMode(String peerId, OnerDefines.RenderMode renderMode) {
        OnerLogUtil.i(TAG, String.format(Locale.US, "agora rtc engine set remote render uid:%s mode:%s", peerId, renderMode));
        int ret = -1;
        int uid = getUserIdFromStringToInt(peerId);
        switch (renderMode) {
            case RENDER_MODE_HIDDEN:
                ret = mRtcEngine.setRemoteRenderMode(uid, 1);
                break;
            case RENDER_MODE_FIT:
                ret = mRtcEngine.setRemoteRenderMode(uid, 2);
                break;
            case RENDER_MODE_ADAPTIVE:
                ret = mRtcEngine.setRemoteRenderMode(uid, 3);
                break;

            default:
                OnerLogUtil.w(TAG, "error render mode");
                break;
        }
        OnerReport.sdkRtcAPICall(ret, "mode:" + renderMode.name(), "setRemoteRenderMode");
        return ret;
    }

    @Override
    public void enableAudio() {
        OnerLogUtil.i(TAG, "agora rtc engine enable audio");
        // Agora's return code is not returned to the caller; it only reaches the report.
        OnerReport.sdkRtcAPICall(mRtcEngine.enableAudio(), "", "enableAudio");
    }

    @Override
    public void disableAudio() {
        OnerLogUtil.i(TAG, "agora rtc engine disable audio");
        OnerReport.sdkRtcAPICall(mRtcEngine.disableAudio(), "", "disableAudio");
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine local audio enableLocalAudio:%b", enabled));
        OnerReport.sdkRtcAPICall(mRtcEngine.enableLocalAudio(enabled), String.format("enableLocalAudio：%b", enabled), "enableLocalAudio");
    }

    /**
     * Stops sending the local video stream while leaving capture and preview controlled by
     * enableLocalVideo.
     */
    @Override
    public int muteLocalVideoStream(boolean mute) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute local video stream muted:%b", mute));
        int ret = mRtcEngine.muteLocalVideoStream(mute);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", mute), "muteLocalVideoStream");
        return ret;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine enable local video enabled:%b", enabled));
        int ret = mRtcEngine.enableLocalVideo(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "enableLocalVideo");
        return ret;
    }

    /**
     * Returns false when no engine exists. The report always uses code 0 and carries the result in
     * its message.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        boolean result = false;
        if(mRtcEngine!=null) result = mRtcEngine.isSpeakerphoneEnabled();
        OnerReport.sdkRtcAPICall(0, "isSpeakerphoneEnabled:"+result, "isSpeakerphoneEnabled");
        return result;
    }

    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set enable speaker phone enabled:%b", enabled));
        int ret = mRtcEngine.setEnableSpeakerphone(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "setEnableSpeakerphone");
        return ret;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultToSpeaker));
        int ret = mRtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultToSpeaker);
        OnerReport.sdkRtcAPICall(ret, String.format("defaultToSpeaker:%b", defaultToSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        return ret;
    }

    @Override
    public int switchCamera() {
        OnerLogUtil.i(TAG, "agora rtc engine switch camera");
        int ret = mRtcEngine.switchCamera();
        OnerReport.sdkRtcAPICall(ret, "", "switchCamera");
        return ret;
    }

    /**
     * The mode is stored first, so a later setupLocalVideo applies it even when no local tool
     * exists yet. Only OPEN mirrors; CLOSE and the default both un-mirror. The method returns 0
     * either way, and a missing tool shows up only as a -1 report.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set Local Video Mirror Mode mode:%s", mirrorMode.toString()));
        mMirrorMode = getMirrorMode(mirrorMode);

        AgoraRenderTool localTool = mLocalRenderTool != null ? mLocalRenderTool.get() : null;
        if(localTool != null) {
            localTool.setMirror(mMirrorMode == 1);
            OnerReport.sdkRtcAPICall(0, String.format("mode:%s", mirrorMode.name()), "setLocalVideoMirrorMode");
        } else {
            OnerReport.sdkRtcAPICall(-1, "local render tool is null", "setLocalVideoMirrorMode");
        }
        return 0;
    }

    /**
     * Arguments go to Agora unchanged; cycle is the play count as Agora defines it. Returns -1
     * without reporting when no engine exists.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if(mRtcEngine == null) return -1;
        int result = mRtcEngine.startAudioMixing(filePath, loopback, replace, cycle);
        OnerReport.sdkRtcAPICall(result, String.format("file:%s, lookback:%b, replace:%b, cycle:%d", filePath, loopback, replace, cycle)
                , "startAudioMixing");
        return result;
    }

    @Override
    public int stopAudioMixing() {
        if(mRtcEngine == null) return -1;
        int result = mRtcEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(result, "", "stopAudioMixing");
        return result;
    }

    /**
     * Returns -1 without reporting when no engine exists; otherwise the volume goes to Agora
     * unchanged.
     */
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if(mRtcEngine == null) return -1;
        int result = mRtcEngine.adjustRecordingSignalVolume(volume);
        OnerReport.sdkRtcAPICall(result, "volume:" + volume, "adjustRecordingSignalVolume");
        return result;
    }

    @Override
    public void startPreview() {
        OnerLogUtil.i(TAG, "agora rtc engine start preview");
        // Uses whatever local renderer setupLocalVideo installed; the Agora return code goes only
        // to the report.
        OnerReport.sdkRtcAPICall(mRtcEngine.startPreview(), "", "startPreview");
    }

    @Override
    public void stopPreview() {
        OnerLogUtil.i(TAG, "agora rtc engine engine stop preview");
        OnerReport.sdkRtcAPICall(mRtcEngine.stopPreview(), "", "stopPreview");
    }

    /**
     * filePath is treated as a directory, and the fixed file name agoraSDK.log is appended with
     * the platform separator, so a directory "logs" becomes "logs/agoraSDK.log".
     */
    @Override
    public void setLogFile(String filePath) {
        filePath = filePath + File.separator + "agoraSDK.log";
        OnerLogUtil.i(TAG, String.format("agora rtc engine set log file filePath:%s", filePath));
        OnerReport.sdkRtcAPICall(mRtcEngine.setLogFile(filePath), String.format("filePath:%s", filePath), "setLogFile");
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
        // Agora 引擎下不做处理
    }

    /**
     * The shared log level is translated by AgoraRtcLogLevelUtils and applied through Agora's
     * setLogFilter, since setLogFilter on this class does nothing.
     */
    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel logLevel) {
        OnerLogUtil.i(TAG, "agora rtc engine set log level");
        OnerReport.sdkRtcAPICall(mRtcEngine.setLogFilter(AgoraRtcLogLevelUtils.getAgoraLogLevel(logLevel)), "", "setLoggerMessageLevel");
    }

    /**
     * When not IDLE the call is skipped and 0 is returned, so a second join looks successful to
     * the caller. Otherwise it records the join time and local account, resets the statistics,
     * marks the state IN_ROOM and seeds the local volume entry at 0. It then joins by user account
     * and starts the stream and CPU reports.
     */
    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, String optionalUid) {
        if (mState != StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "user:" + optionalUid + " join channel:" + channelName + " when state is not idle");
            return 0;
        }
        // token 不写入日志和上报
        OnerLogUtil.i(TAG, String.format("agora rtc engine join chnannel token:%s ," +
                "channelName:%s ,optionalInfo:%s ,optionalUid:%s", "***", channelName, optionalInfo, optionalUid));
        mJoinChannelStartTime = System.currentTimeMillis();
        mUserId = optionalUid;
        // Cleared before the new user id is stored, so entries from a previous session do not mix
        // into this one.
        OnerStreamStasticsReport.clear();
        OnerStreamStasticsReport.mUserId = optionalUid;
        mState = StateEnum.IN_ROOM;
        // Seeds the local user so the volume collector reports it even before Agora sends any
        // volume.
        mAudioVolumeInfoMap.put(mUserId, 0);
        // The external-source renderer also needs the join time for its first-frame timing.
        mExtSourceRender.setJoinChannelTime(mJoinChannelStartTime);
        // Set before the account is registered and the join is issued, so the setting is in force
        // for this join.
        mRtcEngine.setParameters("{\"rtc.sync_user_account_callback\": true}");
        // The account is registered under mAppId before the join that uses it.
        mRtcEngine.registerLocalUserAccount(mAppId, mUserId);
        // optionalUid is used as the Agora user account string; optionalInfo is only logged.
        int ret = mRtcEngine.joinChannelWithUserAccount(token, channelName, optionalUid);
        OnerReport.joinRoom(ret);
        // Posted to the worker thread like the other writes to OnerStreamStasticsReport.userList.
        OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.add(optionalUid));
        OnerReport.sdkRtcAPICall(ret, String.format("token:%s, channelName:%s, optionalInfo:%s, optionalUid:%s",
                "***", channelName, optionalInfo, optionalUid), "joinChannel");

        // 注册端监事件
        mVideoRenderManager.registerListener(mVideoStateListener);

        //端监日志上报
        OnerStreamStasticsReport.isReport = true;
        // Reporting is switched on through the static isReport flag before a fresh reporter
        // starts; leaveChannel's worker task calls offStatus to stop it.
        OnerStreamStasticsReport onerStreamStasticsReport = new OnerStreamStasticsReport(mContext);
        onerStreamStasticsReport.reportStreamStats();

        CpuCollector.isReport = true;
        // Same pattern: the static flag is set true, then a new collector starts its monitor.
        CpuCollector cpuCollector = new CpuCollector();
        cpuCollector.reportCpuMonitor();

        return ret;
    }

    /**
     * DESC:监听端监回调
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        // Relays per-user video state from the render manager to the app handler as
        // onRemoteVideoStateChanged; it is registered in joinChannel and dropped by resetData.
        @Override
        public void onVideoStateChanged(String peerId, int state) {
            if(mOnerHandler != null && mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStateChanged(peerId, state);
            }
        }
    };

    /**
     * Agora's leaveChannel is called only when an engine exists and the state is IN_ROOM;
     * otherwise 0 is reported. The rest always runs: the state goes back to IDLE, the external
     * renderer is detached, the local volume entry is removed, render tools are released, and
     * statistics are cleared on the worker.
     */
    @Override
    public void leaveChannel() {
        OnerLogUtil.i(TAG, "agora rtc engine leave channel");
        int ret = 0;
        if(mRtcEngine != null && mState == StateEnum.IN_ROOM) {
            ret = mRtcEngine.leaveChannel();
        }
        OnerReport.sdkRtcAPICall(ret, "", "leaveChannel");
        mState = StateEnum.IDLE;

        // The renderer is detached before onLeaveChannel so the wrapper has no tool left to draw
        // into once it resets.
        mExtSourceRender.setVideoRender(null);
        mExtSourceRender.onLeaveChannel();
        mAudioVolumeInfoMap.remove(mUserId);


        // 清理数据
        resetData();
        // 端监相关
        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });
    }

    /**
     * Render tools are released through resetData before RtcEngine.destroy and destroyEglContext,
     * because they were initialized from mAgoraEglBase. The executor is shut down, and only then
     * does the completion callback run, so the callback sees everything released.
     */
    @Override
    public void destroy() {
        OnerLogUtil.i(TAG, "agora rtc engine destory");
        OnerEventDispatcher.unregister(mVideoRenderManager);
        resetData();
        // Static call on the Agora class, separate from nulling the instance field below.
        RtcEngine.destroy();
        destroyEglContext();
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        mRtcEngine = null;
        mState = StateEnum.IDLE;
        if (mStreamExecutor != null) {
            mStreamExecutor.shutdown();
            mStreamExecutor = null;
        }
        if(mOnDestroyCompletedCallback != null) {
            mOnDestroyCompletedCallback.run();
        }
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute all remote audio streams muted:%b", muted));
        // Applies to all remote audio at once; the render manager is not told, unlike the video
        // version.
        int ret = mRtcEngine.muteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", muted), "muteAllRemoteAudioStreams");
    }

    /**
     * Besides the Agora call, the render manager's global mute flag is set, so its per-user video
     * state reflects the mute and is not read as a stall.
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute all remote video streams muted:%b", mute));
        int ret = mRtcEngine.muteAllRemoteVideoStreams(mute);
        mVideoRenderManager.setMuteAllVideo(mute);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", mute), "muteAllRemoteVideoStreams");
        return ret;
    }

    @Override
    public void muteLocalAudioStream(boolean isMuteLocalAudioStream) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute local audio stream isMuteLocalAudioStream:%b",
                isMuteLocalAudioStream));
        OnerReport.sdkRtcAPICall(mRtcEngine.muteLocalAudioStream(isMuteLocalAudioStream), "mute:" + isMuteLocalAudioStream, "muteLocalAudioStream");
    }


    @Override
    public void muteRemoteAudioStream(String peerId, boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute remote audio stream uid:%s muted:%b", peerId, muted));
        int uid = getUserIdFromStringToInt(peerId);
        OnerReport.sdkRtcAPICall(mRtcEngine.muteRemoteAudioStream(uid, muted)
                , String.format("uid:%s, muted:%b", peerId, muted), "muteRemoteAudioStream");
    }

    /**
     * Agora is addressed by integer uid, while the render manager is keyed by the account string,
     * so both forms are used.
     */
    @Override
    public int muteRemoteVideoStream(String peerId, boolean muted) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine mute remote video stream uid:%s, muted:%b", peerId, muted));
        int uid = getUserIdFromStringToInt(peerId);
        int ret = mRtcEngine.muteRemoteVideoStream(uid, muted);
        mVideoRenderManager.setMuteUserVideo(peerId, muted);
        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", peerId, muted), "muteRemoteVideoStream");
        return ret;
    }

    /**
     * Updates the same render manager flag as muteAllRemoteVideoStreams.
     */
    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default mute all remote video streams muted:%b", mute));
        int ret = mRtcEngine.setDefaultMuteAllRemoteVideoStreams(mute);
        mVideoRenderManager.setMuteAllVideo(mute);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", mute), "setDefaultMuteAllRemoteVideoStreams");
        return ret;
    }

    /**
     * Agora's return value is discarded and 0 is always reported.
     */
    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set default mute all remote audio streams muted:%b", mute));
        mRtcEngine.setDefaultMuteAllRemoteAudioStreams(mute);
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", mute), "setDefaultMuteAllRemoteAudioStreams");
    }

    /**
     * url and transcodingEnabled go to Agora unchanged, and Agora's code is returned.
     */
    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        int ret = mRtcEngine.addPublishStreamUrl(url, transcodingEnabled);
        OnerReport.sdkRtcAPICall(ret, String.format("url:%s, transcodingEnabled:%b", url, transcodingEnabled), "addPublishStreamUrl");
        return ret;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        int ret = mRtcEngine.removePublishStreamUrl(url);
        OnerReport.sdkRtcAPICall(ret, String.format("url:%s", url), "removePublishStreamUrl");
        return ret;
    }

    /**
     * The shared transcoding model is converted by OnerAgoraLiveTranscoding before it goes to
     * Agora.
     */
    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        int ret = mRtcEngine.setLiveTranscoding(OnerAgoraLiveTranscoding.getAgoraLiveTranscoding(transcoding));
        OnerReport.sdkRtcAPICall(ret, "", "setLiveTranscoding");
        return ret;
    }

    /**
     * Only stores the proxy weakly; the two reports mark entry and exit.
     */
    @Override
    public void setEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy handlerProxy) {
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler");
        mOnerInternalEventHandler = new WeakReference<>(handlerProxy);
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler_ed");
    }

    /**
     * Expects a JSON object whose "agora" key holds an array. Each element's string form is sent
     * to Agora by its own setParameters call, so {"agora":[{"a":1},{"b":2}]} leads to two calls
     * with {"a":1} and {"b":2}. Invalid JSON or a missing key throws JSONException, which is only
     * logged at debug level; elements already sent stay applied. The method always returns 0.
     */
    @Override
    public int setParameters(String parameters) {
        try {
            JSONObject json = new JSONObject(parameters);
            JSONArray array = json.getJSONArray("agora");
            if(array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String obj = array.get(i).toString();
                    mRtcEngine.setParameters(obj);
                }
            }

        } catch (JSONException e) {
            OnerLogUtil.d("AgoraRtcEngine", e.toString());
        }
        OnerReport.sdkRtcAPICall(0, "parameters:"+parameters, "setParameters");
        return 0;
    }

    /*****************************************Video *******************************************/
    @Override
    public void setVideoEncoderMode(boolean useReliableQuicEncoder) {
        // Agora 引擎下不做处理
    }

    /**
     * The uid's existing Agora renderer is cleared first. A tool is built from surfaceView, else
     * textureView, else surface; when none is set, the renderer stays cleared and 0 is returned.
     * The tool is stored under the account string, initialized with the shared EGL context, and
     * set to I420 byte buffers with no mirroring.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas remote) {
        OnerLogUtil.i(TAG, "agora rtc engine setup remote video uid:" + remote.uid + "view:" + remote.textureView);
        int uid;
        int ret = 0;
        uid = getUserIdFromStringToInt(remote.uid);
        // Clearing first means the previous tool for this uid stops receiving frames before the
        // new one is installed.
        mRtcEngine.setRemoteVideoRenderer(uid, null);
        AgoraRenderTool renderTool;
        if (remote.surfaceView != null) {
            renderTool = new AgoraRenderTool(remote.surfaceView, remote.uid, true);
        } else if (remote.textureView != null) {
            renderTool = new AgoraRenderTool(remote.textureView, remote.uid, true);
        } else if (remote.surface != null){
            renderTool = new AgoraRenderTool(remote.surface, remote.uid, true);
        } else{
            renderTool = null;
        }

        if (renderTool != null) {
            // Replaces any tool already kept under this account in the render manager.
            mVideoRenderManager.put(remote.uid, renderTool);
            renderTool.init(mAgoraEglBase.getEglBaseContext());
            renderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            renderTool.setPixelFormat(MediaIO.PixelFormat.I420);
            renderTool.setMirror(false);
            // SurfaceView 渲染时不绑定
            if (remote.surfaceView == null) {
                // Only texture and surface targets are bound, with false marking them as remote.
                renderTool.bind2LocalVideo(false);
            }
            ret = mRtcEngine.setRemoteVideoRenderer(uid, renderTool);
        }
        OnerReport.sdkRtcAPICall(ret, "uid:"+remote.uid, "setupRemoteVideo");
        return ret;
    }

    @Override
    public int setRemoteVideoStream(String userId, int streamType) {
        OnerLogUtil.i(TAG, "setRemoteVideoStream");
        if(mRtcEngine == null) return -1;
        int uid = getUserIdFromStringToInt(userId);
        int result = mRtcEngine.setRemoteVideoStreamType(uid, streamType);
        OnerReport.sdkRtcAPICall(result, "uid:"+userId+", type:"+streamType, "setRemoteVideoStream");
        return result;
    }

    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean enablePushMode, boolean remoteDisplay) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enabled, useTexture, enablePushMode));
        mUseExtSource = enabled;
        mUseTexture = useTexture;
        mRtcEngine.setExternalVideoSource(enabled, useTexture, enablePushMode);

        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enabled, useTexture, enablePushMode, remoteDisplay),
                "setExternalVideoSource");
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas local) {
        // Agora's own canvas is set to an empty one first, so frames reach only the custom tool.
        // With an external source the tool is fed through mExtSourceRender, no Agora renderer is
        // installed, and ret stays 0. Otherwise the tool becomes Agora's local renderer and gets
        // the join time and handler for first-frame reporting. Only surfaceView or textureView is
        // considered, and the method returns 0 whatever ret is.
        OnerLogUtil.i(TAG, "agora rtc engine setup local video uid:" + local.uid + "view:" + local.textureView);
        VideoCanvas canvas = new VideoCanvas(null);
        mRtcEngine.setupLocalVideo(canvas);
        boolean mirror = false;
        if(mMirrorMode == 1) {
            mirror = true;
        }
        int ret = 0;
        if (mUseExtSource) {
            AgoraRenderTool renderTool = null;
            if (local.surfaceView != null) {
                renderTool = new AgoraRenderTool(local.surfaceView, mUserId, false);
            } else {
                renderTool = new AgoraRenderTool(local.textureView, mUserId, false);
            }
            // The wrapper is emptied before the new tool is initialized, so no frame is drawn into
            // a tool that is not set up yet.
            mExtSourceRender.setVideoRender(null);
            renderTool.init(mAgoraEglBase.getEglBaseContext());
            // Kept under the local account in the manager, which holds the strong reference behind
            // mLocalRenderTool.
            mVideoRenderManager.put(mUserId, renderTool);
            renderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            renderTool.setPixelFormat(MediaIO.PixelFormat.I420);
            renderTool.setMirror(mirror);
            mExtSourceRender.setVideoRender(renderTool);
            mLocalRenderTool = new WeakReference<>(renderTool);

        } else {
            AgoraRenderTool renderTool = null;
            if (local.surfaceView != null) {
                renderTool = new AgoraRenderTool(local.surfaceView, mUserId, false);
            } else {
                renderTool = new AgoraRenderTool(local.textureView, mUserId, false);
            }

            // The old local renderer is removed before the new one is initialized and installed.
            mRtcEngine.setLocalVideoRenderer(null);
            renderTool.init(mAgoraEglBase.getEglBaseContext());
            mVideoRenderManager.put(mUserId, renderTool);
            renderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            renderTool.setPixelFormat(MediaIO.PixelFormat.I420);
            renderTool.setMirror(mirror);
            // true marks this as the local preview binding, as opposed to the false used for
            // remote views.
            renderTool.bind2LocalVideo(true);
            renderTool.setJoinChannelTime(mJoinChannelStartTime);
            renderTool.setOnerHandlerRef(mOnerHandler);
            ret = mRtcEngine.setLocalVideoRenderer(renderTool);
            mLocalRenderTool = new WeakReference<>(renderTool);
        }
        OnerReport.sdkRtcAPICall(ret, "", "setupLocalVideo");

        return 0;
    }

    @Override
    public void enableVideo() {
        OnerLogUtil.i(TAG, "agora rtc engine enable video");
        int ret = mRtcEngine.enableVideo();
        // The render manager tracks the global video switch so its per-user state accounts for
        // video being off.
        mVideoRenderManager.setEnableVideo(true);
        OnerReport.sdkRtcAPICall(ret, "", "enableVideo");
    }

    @Override
    public void disableVideo() {
        OnerLogUtil.i(TAG, "agora rtc engine disable video");
        int ret = mRtcEngine.disableVideo();
        mVideoRenderManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(ret, "", "disableVideo");
    }

    /**
     * Uses Agora's static view factory; name is only logged and reported.
     */
    @Override
    public SurfaceView CreateRenderView(Context context, String name) {
        OnerLogUtil.i(TAG, String.format("agora rtc engine create render view context:%s renderType:%s", context.hashCode(), name));
        SurfaceView view = RtcEngine.CreateRendererView(context);
        OnerReport.sdkRtcAPICall(0, String.format("context:%s, rendType:%s", context.toString(), name), "CreateRenderView_ed");
        return view;
    }

    /**
     * This engine returns no TextureView; callers use CreateRenderView or their own views.
     */
    @Override
    public TextureView CreateTextureRenderView(Context context) {
        return null;
    }

    /**
     * Each frame is converted twice, once to draw the local preview through mExtSourceRender and
     * once to push to Agora. The preview draw happens even without an engine, in which case false
     * is returned.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        mExtSourceRender.renderVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
        if(mRtcEngine != null) {
            return mRtcEngine.pushExternalVideoFrame(OnerAgoraVideoFrame.getAgoraVideoFrame(frame));
        }
        return false;
    }

    @Override
    public boolean isUseTexture() {
        return this.mUseTexture;
    }

    /**
     * The flag goes to Agora unchanged, and Agora's code is returned and reported.
     */
    @Override
    public int enableInEarMonitoring(boolean enabled) {
        int ret = mRtcEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enbaled:%b", enabled), "enableInEarMonitoring");
        return ret;
    }



    /**
     * DESC:音量回调入库
     */
    private Runnable mAudioVolumeCollector = new Runnable()
    {
        // Runs on mStreamExecutor. It copies every entry of mAudioVolumeInfoMap into an array and
        // sums the volumes; for example {local:50, peer:30} gives two entries and a total of 80.
        // An empty map sends nothing. Values come from onAudioVolumeIndication and the zero seeds
        // added on join.
        @Override
        public void run()
        {
            if(mAudioVolumeInfoMap.size() > 0) {
                List<com.ss.video.rtc.oner.audio.AudioVolumeInfo> tempList = new ArrayList<>(2);
                int totalVolume = 0;
                for (Map.Entry<String, Integer> entry : mAudioVolumeInfoMap.entrySet()) {
                    totalVolume += entry.getValue();
                    tempList.add(new com.ss.video.rtc.oner.audio.AudioVolumeInfo(entry.getKey(), entry.getValue()));
                }
                final com.ss.video.rtc.oner.audio.AudioVolumeInfo[] speakers = tempList.toArray(new com.ss.video.rtc.oner.audio.AudioVolumeInfo[0]);
                if(mOnerHandler.get() != null) {
                    mOnerHandler.get().onAudioVolumeIndication(speakers, totalVolume);
                }
            }
        }
    };

    /**
     * A positive interval replaces any running scheduler with a new single-thread one, whose first
     * run comes after one interval. An interval of 0 or less leaves an existing schedule running.
     * Agora gets the same interval and smoothing, so the collector reports at the pace the map is
     * updated.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if(interval > 0) {
            if (mStreamExecutor != null) {
                mStreamExecutor.shutdown();
            }
            mStreamExecutor = Executors.newScheduledThreadPool(1);
            mStreamExecutor.scheduleAtFixedRate(mAudioVolumeCollector, interval, interval, TimeUnit.MILLISECONDS);
        }

        OnerLogUtil.i(TAG, String.format("agora rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        // The third argument is passed as false.
        int ret = mRtcEngine.enableAudioVolumeIndication(interval, smooth, false);
        OnerReport.sdkRtcAPICall(ret, String.format("interval:%d, smooth:%d", interval, smooth), "enableAudioVolumeIndication");
        return ret;
    }

    @Override
    public void enableAutoSubscribe(boolean enabled) {
        // Agora 引擎下不做处理
    }

    /**
     * Only enabled = true does anything: a parameter is set and then dual stream mode is turned
     * on. false leaves the current mode and reports 0.
     */
    @Override
    public void enableSendDualStream(boolean enabled) {
        OnerLogUtil.i(TAG, "enableSendDualStream");
        if(mRtcEngine == null) return;
        int result = 0;
        if(enabled) {
            mRtcEngine.setParameters("{\"che.audio.live_for_comm\": true}");
            result = mRtcEngine.enableDualStreamMode(true);
        }
        OnerReport.sdkRtcAPICall(result, "enable:"+enabled, "enableSendDualStream");
    }

    /**
     * Only logs and reports; Agora gets no call for the receiving side.
     */
    @Override
    public void enableRecvDualStream(boolean enabled) {
        OnerLogUtil.i(TAG, "enableRecvDualStream");
        if(mRtcEngine == null) return;
        OnerReport.sdkRtcAPICall(0, "enable:"+enabled, "enableRecvDualStream");
    }

    /**
     * streamType is passed to Agora unchanged; returns -1 when no engine exists.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        OnerLogUtil.i(TAG, "setRemoteDefaultVideoStreamType");
        if(mRtcEngine == null) return -1;
        int ret = mRtcEngine.setRemoteDefaultVideoStreamType(streamType);
        OnerReport.sdkRtcAPICall(ret, "type:"+streamType, "setRemoteDefaultVideoStreamType");
        return ret;
    }

    @Override
    public void setApiServer(String[] servers) {
        // Agora 引擎下不做处理
    }

    @Override
    public void setApiServerHost(String[] servers, String token) {
        // Agora 引擎下不做处理
    }

    /**
     * Builds one JSON parameter string for Agora's low stream; for example 320, 180, 15, 140 gives
     * {"che.video.lowBitRateStreamParameter":{"width":320,"height":180,"frameRate":15,"bitRate":140}}.
     * Agora's code is reported, not returned.
     */
    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int maxBitrate) {
        OnerLogUtil.i(TAG, "setVideoLowStreamResolution");
        if(mRtcEngine == null) return;
        String params = String.format(Locale.getDefault(), "{\"che.video.lowBitRateStreamParameter\":{\"width\":%d,\"height\":%d,\"frameRate\":%d,\"bitRate\":%d}}",
                width, height, frameRate, maxBitrate);
        int ret = mRtcEngine.setParameters(params);
        OnerReport.sdkRtcAPICall(ret, String.format(Locale.getDefault(),"width:%d, height:%d, frameRate:%d, bitrate:%d",
                width, height, frameRate, maxBitrate), "setVideoLowStreamResolution");
    }

    /***********************************callback ********************************/

    private class UserStreamPublishStatistic {
        /**
         * Plain HashMap keyed by account string, filled lazily by getUserInfo.
         */
        HashMap<String, UserInfo> userInfoMap = new HashMap<>();

        /**
         * Any lookup of an unknown uid inserts a fresh entry, so the query methods below also grow
         * the map.
         */
        public UserInfo getUserInfo(String uid) {
            UserInfo info = userInfoMap.get(uid);
            if (info == null) {
                info = new UserInfo();
                userInfoMap.put(uid, info);
            }
            return info;
        }

        /**
         * Reads isUserPublishStream, which only onLeave writes here, so it stays false.
         */
        public boolean getUserPublishStream(String uid) {
            UserInfo info = getUserInfo(uid);
            return info.isUserPublishStream;
        }

        /**
         * Marks the user joined and adds it to the report's user list on the worker thread.
         */
        public void onUserJoin(String uid) {
            UserInfo info = getUserInfo(uid);
            info.onJoin();
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.add(uid));
        }

        /**
         * Clears both flags of the entry but keeps the entry in the map, and removes the user from
         * the report list on the worker.
         */
        public void onUserLeave(String uid) {
            UserInfo info = getUserInfo(uid);
            info.onLeave();
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.remove(uid));
        }

        /**
         * Passes the flag to setPublishAudio on the user's entry.
         */
        public void setPublishStream(String uid, boolean isPublishing) {
            UserInfo info = getUserInfo(uid);
            info.setPublishAudio(isPublishing);
        }

        private class UserInfo {
            private boolean isUserJoined = false;
            private boolean isUserPublishStream = false;

            /**
             * Sets only the joined flag; onLeave resets it.
             */
            void onJoin() {
                isUserJoined = true;
            }

            void onLeave() {
                isUserJoined = false;
                isUserPublishStream = false;
            }

            /**
             * This writes the outer isUserPublishAudio field, the same flag onRtcStats uses, not a
             * field of this UserInfo.
             */
            void setPublishAudio(boolean isPublishing) {
                isUserPublishAudio = isPublishing;
            }
        }
    }

    /**
     * Edge flag for onRtcStats: it becomes true at the first stats report with positive audio send
     * bitrate and false again at zero, so onStreamPublishSucceed fires once per rise.
     */
    private boolean isUserPublishAudio = false;

    /**
     * Passed to RtcEngine.create in createSubEngine. Each callback resolves Agora's integer uid to
     * an account string with getUserIdFromIntToString before forwarding to the app handler or
     * writing statistics.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        // Each warning code is throttled by needReportOnWarning, and the check runs only while the
        // handler is alive. If a code first arrives at 0 s, it is forwarded then, dropped at 30 s
        // and forwarded again at 61 s.
        @Override
        public void onWarning(int warn) {
            //过滤并上报
            if(mOnerHandler.get() != null && needReportOnWarning(String.valueOf(warn))) {
                OnerLogUtil.i(TAG, String.format("agora rtc engine on warning warn:%d", warn));
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            // The handler receives the converted code, while the report below records Agora's raw
            // code.
            int error = AgoraRtcErrorCodeUtils.convertErrorCode(err);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on error error:%d", error));
            if(mOnerHandler.get() != null) {
                OnerReport.sdkRtcAPICallback(0, String.format("err:%d", err), "onError");
                mOnerHandler.get().onError(error);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            OnerLogUtil.i(TAG, "agora rtc engine on leave channel callback");
            if(mOnerHandler.get() != null) {
                // Agora's session stats are converted to the shared type before forwarding.
                mOnerHandler.get().onLeaveChannel(OnerAgoraRtcStats.getRtcStats(stats));
            }
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            // Stats are forwarded first. Then the audio send bitrate drives the isUserPublishAudio
            // edge: bitrates 0, 32, 32, 0, 24 fire onStreamPublishSucceed at the first 32 and
            // again at 24. The account passed is the fixed string "unknown".
            if(mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerAgoraRtcStats.getRtcStats(stats));
                if(stats.txAudioKBitRate > 0 && !isUserPublishAudio) {
                    isUserPublishAudio = true;
                    mOnerHandler.get().onStreamPublishSucceed("unknown");
                }
                if(stats.txAudioKBitRate == 0 && isUserPublishAudio) {
                    isUserPublishAudio = false;
                }
            }

            // 端监上报
            OnerThreadpool.postToWorker(()->{
                // The worker keeps the latest session stats and the local audio send bitrate,
                // creating the local StreamInfo if it is missing.
                OnerStreamStasticsReport.stats = OnerAgoraRtcStats.getRtcStats(stats);
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if(s != null) {
                    s.audioKBitrate = stats.txAudioKBitRate;
                } else {
                    StreamInfo info = new StreamInfo();
                    info.streamUserId = OnerStreamStasticsReport.mUserId;
                    info.audioKBitrate = stats.txAudioKBitRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, info);
                }
            });
        }

        @Override
        public void onLastmileQuality(int quality) {
            // Handled only by the base handler; nothing is forwarded.
            super.onLastmileQuality(quality);
        }

        /**
         * 网络质量回调
         * @param uid 远端用户 uid 本地则为 0
         * @param txQuality 本地用户上行网络质量
         * @param rxQuality 远端用户下行网络质量
         */
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            if(mOnerHandler.get() != null) {
                // uid 0 resolves to the local mUserId; remote uids resolve to their accounts.
                mOnerHandler.get().onNetworkQuality(getUserIdFromIntToString(uid), txQuality, rxQuality);
            }
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first local audio frame elapse:%d", elapsed));
            if(mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d",
                    width, height, elapsed));
            if(mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
            OnerThreadpool.postToWorker(()->{
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });

        }

        /**
         * 远端视频首帧解码回调
         * @param uid  远端用户ID (0代表本地用户)
         * @param width  视频流宽(px)
         * @param height 视频流高(px)
         * @param elapsed  从本地用户调用joinChannel到发生此事件经过的毫秒数
         */
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            // One Agora event is forwarded as both the decoded and the first-frame callback of the
            // app handler; the onFirstRemoteVideoFrame override below only feeds the report.
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote uid:%s" +
                    " video decoded frame witdh:%d heighit:%d elapsed:%d", userId, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(userId, width, height, elapsed);
                mOnerHandler.get().onFirstRemoteVideoFrame(userId, width, height, elapsed);
            }
        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int elapsed) {
            String userId = "";
            if (uid == 0) {
                userId = mUserId;
            } else {
                userId = getUserIdFromIntToString(uid);
            }
            OnerLogUtil.i(TAG, String.format("agora rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d",
                    userId, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(userId, width, height, elapsed);
                if(userId.equals(mUserId)) {
                    // 端监用
                    OnerThreadpool.postToWorker(()->{
                        OnerStreamStasticsReport.width = width;
                        OnerStreamStasticsReport.height = height;
                    });
                }
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            // Reports the first remote video frame once per user. onUserOffline removes the user
            // from firstVideoUserList, so a user who leaves and returns is reported again.
            String userId = getUserIdFromIntToString(uid);

            // 端监用
            if(!OnerReport.firstVideoUserList.contains(userId)) {
                OnerReport.firstVideoFrame(0, userId, elapsed);
                OnerReport.firstVideoUserList.add(userId);
            }
        }

        /**
         * First frame received callback
         * @param uid  远端用户 ID
         * @param elapsed 从本地调用 joinChannel 开始到收到首帧音频帧解码的延迟 (ms)
         */
        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            // Forwarded to the handler every time, but reported only once per user, with the same
            // reset on onUserOffline as for video.
            final String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote audio frame uid:%s elapsed:%d",
                    userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioFrame(userId, elapsed);
            }

            //端监
            if(!OnerReport.firstAudioUserList.contains(userId)) {
                OnerReport.firstAudioFrame(0, userId, elapsed);
                OnerReport.firstAudioUserList.add(userId);
            }
        }

        @Override
        public void onFirstRemoteAudioDecoded(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on first remote audio decoded uid:%s, elapsed:%d",
                    userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteAudioDecoded(userId, elapsed);
            }
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(OnerAgoraLocalVideoStats.getLocalVideoStats(stats));
            }

            // 端监
            OnerThreadpool.postToWorker(()-> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if(s != null) {
                    s.videoFrame = stats.sentFrameRate;
                    s.videoKBitrate = stats.sentBitrate;
                    s.width = OnerStreamStasticsReport.width;
                    s.height = OnerStreamStasticsReport.height;
                } else {
                    StreamInfo info = new StreamInfo();
                    info.videoFrame = stats.sentFrameRate;
                    info.streamUserId = OnerStreamStasticsReport.mUserId;
                    info.videoKBitrate = stats.sentBitrate;
                    info.width = OnerStreamStasticsReport.width;
                    info.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, info);
                }

            });
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            // The account is resolved on the callback thread, so the worker lambda captures a
            // plain string. The decoder output frame rate, received bitrate and size update that
            // user's StreamInfo, creating it if needed.
            final String userId = getUserIdFromIntToString(stats.uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(OnerAgoraRemoteVideoStats.getRemoteVideoStats(userId, stats));
            }

            // -----------------------端监--------------------------------------
            OnerThreadpool.postToWorker(()->{
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if(s != null) {
                    s.videoFrame = stats.decoderOutputFrameRate;
                    s.videoKBitrate = stats.receivedBitrate;
                    s.width = stats.width;
                    s.height = stats.height;
                } else {
                    StreamInfo info = new StreamInfo();
                    info.streamUserId = userId;
                    info.videoFrame = stats.decoderOutputFrameRate;
                    info.videoKBitrate = stats.receivedBitrate;
                    info.width = stats.width;
                    info.height = stats.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, info);
                }
            });
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            String userId = getUserIdFromIntToString(uid);
            OnerEngineHandlerProxy proxy = mOnerHandler.get();
            if(proxy == null) return;
            proxy.onRemoteAudioTransportStats(userId, delay, lost, rxKBitRate);

            // -----------------------端监--------------------------------------
            OnerThreadpool.postToWorker(()->{
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if(s != null) {
                    s.audioKBitrate = rxKBitRate;
                    s.audioLost = (float)lost / (float)100;
                    s.audioNetworkElapse = delay;
                } else {
                    StreamInfo info = new StreamInfo();
                    info.streamUserId = userId;
                    info.audioKBitrate = rxKBitRate;
                    info.audioLost = (float)lost / (float)100;
                    info.audioNetworkElapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, info);
                }
            });
        }

        /**
         * 远端视频数据传输统计回调
         * @param uid 远端用户 ID
         * @param delay 从远端发送到接收的延时（ms）
         * @param lost 远端发送到接收的丢包率（%）
         * @param rxKBitRate 收包码率（Kbps）
         */
        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            // Same early return as the audio version; only loss (lost / 100) and delay are stored,
            // since bitrate comes from onRemoteVideoStats.
            String userId = getUserIdFromIntToString(uid);
            // -----------------------端监--------------------------------------
            OnerEngineHandlerProxy proxy = mOnerHandler.get();
            if(proxy == null) return;
            proxy.onRemoteVideoTransportStats(userId, delay, lost, rxKBitRate);


            OnerThreadpool.postToWorker(() -> {
                StreamInfo s = OnerStreamStasticsReport.StreamInfoMap.get(userId);
                if (s != null) {
                    s.videoLost = (float) lost / (float) 100;
                    s.videoNetworkElapse = delay;
                } else {
                    StreamInfo info = new StreamInfo();
                    info.streamUserId = userId;
                    info.videoLost = (float) lost / (float) 100;
                    info.videoNetworkElapse = delay;
                    OnerStreamStasticsReport.StreamInfoMap.put(userId, info);
                }
            });
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            // Forwarded only; audio statistics are written by the transport and volume callbacks
            // instead.
            final String userId = getUserIdFromIntToString(stats.uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteAudioStats(OnerAgoraRemoteAudioStats.getRemoteAudioStats(userId, stats));
            }

        }

        @Override
        public void onAudioMixingFinished() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on Audio Mixing Finished"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            String remoteUserId = getUserIdFromIntToString(uid);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(String.valueOf(remoteUserId), quality, delay, lost);
            }
        }

        /**
         * 音量回调：未出现在本次回调中的用户音量置 0
         */
        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // Three passes. First, every key not among this batch's speakers is collected. Second,
            // each speaker's volume is written to the map and to its StreamInfo; this write
            // happens on the callback thread, not the worker. Third, the collected keys are set to
            // 0. With map {A:40, B:20} and speakers [A:55, C:10], the result is {A:55, B:0, C:10},
            // and a speaker not yet in the map is added.
            ArrayList<String> removeUids = new ArrayList();
            for (String uid : mAudioVolumeInfoMap.keySet()) {
                boolean removeFlag = true;
                for (io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo cacheInfo : speakers) {
                    // The uid is resolved again for each map key, so a batch costs keys times
                    // speakers lookups.
                    final String uidCacheInfo = getUserIdFromIntToString(cacheInfo.uid);
                    if (uid.equals(uidCacheInfo)) {
                        removeFlag = false;
                    }
                }

                if (removeFlag) {
                    removeUids.add(uid);
                }
            }
            for (io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo cacheInfo : speakers) {
                final String uid = getUserIdFromIntToString(cacheInfo.uid);
                OnerLogUtil.i(TAG, String.format(" uid:%s Volume:%d", uid, cacheInfo.volume));
                mAudioVolumeInfoMap.put(uid, cacheInfo.volume);

                // 端监用
                StreamInfo info = OnerStreamStasticsReport.StreamInfoMap.get(uid);
                if(info != null) {
                    info.volume = cacheInfo.volume;
                } else {
                    StreamInfo s = new StreamInfo();
                    s.streamUserId = uid;
                    s.volume = cacheInfo.volume;
                    OnerStreamStasticsReport.StreamInfoMap.put(uid, s);
                }
            }

            for (int i = 0; i < removeUids.size(); i++) {
                mAudioVolumeInfoMap.put(removeUids.get(i), 0);
            }
            // The total goes straight into the device report without going through the worker.
            OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;

        }

        @Override
        public void onNetworkTypeChanged(int type) {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on network type changed type:%d", type));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionLost() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onConnectionBanned() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            // 端检上报
            if (mRtcEngine != null) {
                String property = mRtcEngine.getParameter("rtc.live_server_list", null);
                OnerReport.setMediaServer(property);
            }

            OnerLogUtil.i(TAG, String.format("agora rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d",
                    channel, userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, String.valueOf(userId), elapsed);
            }

            mVideoRenderManager.setNetWorking(true);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            OnerLogUtil.i(TAG, String.format("state : " + state + ", reason : " + reason));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            OnerLogUtil.i(TAG, String.format("agora rtc engine on connection interrupted"));
            mVideoRenderManager.setNetWorking(false);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on join channel success channel:%s, uid:%s, elapsed:%d",
                    channel, userId, elapsed));

            // 设置服务器地址
            if (mRtcEngine != null) {
                String property = mRtcEngine.getParameter("rtc.live_server_list", null);
                OnerReport.setMediaServer(property);
            }

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, String.valueOf(userId), elapsed);
            }
            mVideoRenderManager.setNetWorking(true);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user off line uid:%s reason:%d", userId, reason));
            mVideoRenderManager.remove(userId);

            // 端监
            OnerReport.firstVideoUserList.remove(userId);
            OnerReport.firstAudioUserList.remove(userId);

            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(userId, reason);
                mAudioVolumeInfoMap.remove(userId);
            }

            // 端监相关
            OnerThreadpool.postToWorker(() -> {
                // 端监音量移除
                OnerStreamStasticsReport.StreamInfoMap.remove(userId);
                OnerStreamStasticsReport.userList.remove(userId);
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user joined uid:%s elapsed:%d", userId, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(userId, elapsed);
                mAudioVolumeInfoMap.put(userId, 0);
            }

            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.add(userId));
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user mute audio uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(userId, muted);
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            final String userId = getUserIdFromIntToString(uid);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user mute video uid:%s muted:%b", userId, muted));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(userId, muted);
            }
            mVideoRenderManager.setUserMuteSelfVideo(userId, muted);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            // This and the following plain overrides only call the base handler; nothing is
            // forwarded.
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        /** 接收流数据回调 */
        @Override
        public void onStreamMessage(int i, int i1, byte[] bytes) {
            // i is the sender's uid and i1 the stream id; the byte array is forwarded as received.
            final String peerId = getUserIdFromIntToString(i);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on stream message uid:%s streamId:%d data", peerId, i1,
                    (bytes == null ? "null" : bytes.toString())));
            if(mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamMessage(peerId, i1, bytes);
            }
        }

        /**
         * 音频路由改变
         */
        @Override
        public void onAudioRouteChanged(int i) {
            // Routing code forwarded as Agora gives it.
            OnerLogUtil.i(TAG, String.format("agora rtc engine on audio route changed routing:%d", i));
            if(mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(i);
            }
        }

        @Override
        public void onActiveSpeaker(int i) {
            super.onActiveSpeaker(i);
        }

        @Override
        public void onUserEnableVideo(int i, boolean b) {
            String userId = getUserIdFromIntToString(i);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user enable video uid:%s enabled:%b", userId, b));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(userId, b);
            }
            mVideoRenderManager.setUserEnableVideo(userId, b);
        }

        @Override
        public void onUserEnableLocalVideo(int i, boolean b) {
            String userId = getUserIdFromIntToString(i);
            OnerLogUtil.i(TAG, String.format("agora rtc engine on user enable local video uid:%s enabled:%b", userId, b));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(userId, b);
            }
            mVideoRenderManager.setUserEnableLocalVideo(userId, b);
        }

        @Override
        public void onClientRoleChanged(int i, int i1) {
            super.onClientRoleChanged(i, i1);
        }

        @Override
        public void onAudioEffectFinished(int i) {
            super.onAudioEffectFinished(i);
        }

        @Override
        public void onUserInfoUpdated(int i, io.agora.rtc.models.UserInfo userInfo) {
            super.onUserInfoUpdated(i, userInfo);
        }
    };

    /**
     * uid 0 always means the local user and returns mUserId without asking Agora. Any other uid is
     * looked up by Agora into a fresh UserInfo. Without an engine, or when Agora does not fill it,
     * the fresh object's userAccount is returned as is.
     */
    private String getUserIdFromIntToString(int uid) {
        io.agora.rtc.models.UserInfo info = new io.agora.rtc.models.UserInfo();
        if (uid == 0) {
            return mUserId;
        } else {
            if(mRtcEngine != null) {
                mRtcEngine.getUserInfoByUid(uid, info);
            }
            return info.userAccount;
        }
    }

    /**
     * The reverse lookup: Agora fills a fresh UserInfo from the account. Without an engine, the
     * fresh object's uid is returned unchanged.
     */
    private int getUserIdFromStringToInt(String account) {
        io.agora.rtc.models.UserInfo info = new io.agora.rtc.models.UserInfo();
        if(mRtcEngine!= null) {
            mRtcEngine.getUserInfoByUserAccount(account, info);
        }
        return info.uid;
    }

    /**
     * Keeps the time each key was last reported. A key is allowed when it was never seen or when
     * at least WARNING_REPORT_INTERVAL has passed, and only then is its time updated, so
     * suppressed repeats do not extend the window.
     */
    private boolean needReportOnWarning(String key) {
        Long lastReportTime = mAgoraOnWarningMap.get(key);
        Long now = System.currentTimeMillis();
        if (lastReportTime != null && (now - lastReportTime) < WARNING_REPORT_INTERVAL) {
            return false;
        }

        mAgoraOnWarningMap.put(key, now);
        return true;
    }

    /**
     * Shared by leaveChannel and destroy: it drops the render manager's listeners and releases
     * every render tool it holds, which also clears what mLocalRenderTool points to.
     */
    private void resetData() {
        mVideoRenderManager.unregister();
        mVideoRenderManager.releaseRenderTool();
    }

    @Override
    public void setOnDestroyCompletedCallback(Runnable mOnDestroyCompletedCallback) {
        this.mOnDestroyCompletedCallback = mOnDestroyCompletedCallback;
    }
}
