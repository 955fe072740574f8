/*
 * Adapts the generic Engine interface to the RtcEngine SDK and relays that SDK's callbacks back to
 * the Oner layer. Most engine calls follow one pattern: stop with -1 or no effect while mEngine is
 * null, map Oner enums to integer codes, forward the call, then log and report the result through
 * OnerReport.sdkRtcAPICall. The constructor builds the EGL context that every ByteVideoSink
 * renders with, and createSubEngine must succeed before engine-backed calls do anything. SDK
 * events come back through mRtcEventHandler, which forwards them to a weakly held
 * OnerEngineHandlerProxy, updates VideoSinkManager, and fills the static OnerStreamStasticsReport
 * tables. In dual-stream receive mode, auto-subscribe is turned off and onStreamAdd,
 * setRemoteVideoStream, mStreamTypeMap and mStreamBuffer decide which video layer of each remote
 * stream is subscribed.
 */
package com.ss.video.rtc.oner.Byte.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.ByteStream;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.SubscribeConfig;
import com.ss.video.rtc.engine.VideoStreamDescription;
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler;
import com.ss.video.rtc.engine.handler.IRtcEngineInternalEventHandler;
import com.ss.video.rtc.oner.Byte.stats.OnerByteLocalVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRemoteVideoStats;
import com.ss.video.rtc.oner.Byte.stats.OnerByteRtcStats;
import com.ss.video.rtc.oner.Byte.utils.ByteRtcErrorCodeUtils;
import com.ss.video.rtc.oner.Byte.utils.ByteRtcLogLevelUtils;
import com.ss.video.rtc.oner.Byte.video.ByteVideoSink;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoFrame;
import com.ss.video.rtc.oner.Byte.video.OnerByteVideoProfile;
import com.ss.video.rtc.oner.Byte.video.VideoSinkManager;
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
import com.ss.video.rtc.oner.video.OnerVideoPreset;
import com.ss.video.rtc.oner.video.OnerVideoProfile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.j0;

/**
 * The DefaultLocale lint suppression covers the many String.format calls below that use the
 * default locale; only a couple pass Locale.US explicitly.
 */
@SuppressLint("DefaultLocale")
public class ByteRtcEngine implements Engine {

    private static final String TAG = "ByteRtcEngine";
    /**
     * Fallback presets for the low layer of dual-stream sending, read as width, height, fps and
     * bandwidth by getLowStreamDescription. Their aspect ratios are 1:1, 3:4, 4:3, 9:16 and 16:9,
     * and the preset whose ratio is nearest the high layer's is chosen.
     */
    private static OnerVideoPreset[] LowStreamDescription = new OnerVideoPreset[]{
            new OnerVideoPreset(160, 160, 15, 68),
            new OnerVideoPreset(120, 160, 15, 45),
            new OnerVideoPreset(160, 120, 15, 45),
            new OnerVideoPreset(108, 192, 15, 50),
            new OnerVideoPreset(192, 108, 15, 50)
    };
    private Context mContext;
    private String mAppId;

    /**
     * IDLE until joinChannel, IN_ROOM afterwards, and back to IDLE in leaveChannel and destroy.
     * joinChannel refuses to run outside IDLE, and setRemoteVideoStream only resubscribes while
     * IN_ROOM.
     */
    private StateEnum mState = StateEnum.IDLE;

    /**
     * Both handlers are held weakly, so the caller must keep its own strong reference; once one is
     * collected, the events meant for it are dropped or only logged.
     */
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;
    private WeakReference<OnerEngineInternalEventHandlerProxy> mOnerInternalEventHandler;

    /**
     * Null until createSubEngine succeeds and again after destroy; nearly every public method
     * checks it first.
     */
    RtcEngine mEngine;

    /**
     * Uid of the canvas last bound by setupLocalVideo; setLocalVideoMirrorMode uses it to find the
     * local sink in mVideoSinkManager.
     */
    private String mUid = "";

    private GlUtils.EglVersion mEglVersion;
    private GlUtils mGlUtils;
    /**
     * Typed as Object because it holds either an android.opengl.EGLContext or a javax.microedition
     * EGLContext, depending on which EGL version createEglContext picked.
     */
    private Object mEglContext;

    /**
     * Recorded by setExternalVideoSource even when no engine exists, so isUseTexture reflects the
     * last request rather than what the engine accepted.
     */
    private boolean mUseTexture = false;

    /**
     * Holds one ByteVideoSink per uid and tracks per-user mute, enable and network state for them;
     * it is registered with OnerEventDispatcher for the engine's whole life.
     */
    private VideoSinkManager mVideoSinkManager = new VideoSinkManager();

    /**
     * When true, setVideoResolution publishes a high and a low layer instead of a single
     * resolution.
     */
    private boolean mEnableSendDualStream = false;
    /**
     * Explicit low layer from setVideoLowStreamResolution; while null, getLowStreamDescription
     * picks a preset from LowStreamDescription.
     */
    private VideoStreamDescription mLowStreamDescription = null;
    /**
     * When true, auto-subscribe is off and this class subscribes each remote stream itself in
     * onStreamAdd.
     */
    private boolean mEnableRecvDualStream = false;
    /**
     * Stream type used for newly added streams that have no buffered per-user choice; getSubIndex
     * reads 0 as the highest-bitrate layer and any other value as the lowest.
     */
    private int mDefaultRecvVideoStream = 0;
    /**
     * Keyed by stream id, not user id; holds the streams seen by onStreamAdd until onStreamRemove
     * or resetData, so setRemoteVideoStream can resubscribe a user's existing streams.
     */
    private ConcurrentHashMap<String, ByteStream> mStreamTypeMap = new ConcurrentHashMap<>();
    /**
     * Per-user stream type requested before that user's stream arrived; onStreamAdd consumes the
     * entry, and onUserOffline and resetData discard it.
     */
    private ConcurrentHashMap<String, Integer> mStreamBuffer = new ConcurrentHashMap<>();

    /**
     * Shared by every sink created in setupLocalVideo and setupRemoteVideo through
     * getEglBaseContext.
     */
    private EglBase mByteEglBase = null;
    /**
     * Last mirror setting, kept so a local sink created later by setupLocalVideo gets the same
     * mirroring.
     */
    private boolean mIsMirrorMode = false;

    /**
     * Does nothing once mByteEglBase exists. Otherwise it chooses EGL14 on API 17 (JELLY_BEAN_MR1)
     * and above and EGL10 below, creates GlUtils for that version, and keeps the EglBase returned,
     * built with CONFIG_PLAIN from the GlUtils context.
     */
    private void createEglContext() {
        if (mByteEglBase == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEglVersion = GlUtils.EglVersion.EGL14;
                mGlUtils = GlUtilsFactory.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                // The cast must match the EGL version chosen above; GlUtils created for EGL14 has
                // to hand back an android.opengl.EGLContext, or this line throws
                // ClassCastException.
                mByteEglBase = j0.a((EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            } else {
                mEglVersion = GlUtils.EglVersion.EGL10;
                mGlUtils = GlUtilsFactory.create(mEglVersion);
                mEglContext = mGlUtils.getEglContext();
                mByteEglBase = j0.a((javax.microedition.khronos.egl.EGLContext) mEglContext, EglBase.CONFIG_PLAIN);
            }
        }
    }

    /**
     * Releases and nulls both GL objects, so a later createEglContext would build them again. Only
     * destroy calls it, and destroy also nulls mEngine, so setupLocalVideo and setupRemoteVideo
     * return -1 before they would touch the released mByteEglBase.
     */
    private void destroyEglContext() {
        if (mGlUtils != null) {
            mGlUtils.release();
            mGlUtils = null;
        }

        if (mByteEglBase != null) {
            mByteEglBase.release();
            mByteEglBase = null;
        }
    }

    /**
     * Builds the EGL context eagerly but not the RtcEngine; createSubEngine must follow. The
     * handler is wrapped in a WeakReference, and the sink manager is registered with the
     * dispatcher until destroy unregisters it.
     */
    public ByteRtcEngine(Context context, String appId, OnerEngineHandlerProxy handler) {
        mContext = context;
        mAppId = appId;
        createEglContext();
        mOnerHandler = new WeakReference<>(handler);

        OnerEventDispatcher.register(mVideoSinkManager);
    }

    /**
     * Instance field initializers run before any constructor body, so mRtcEventHandler and
     * mRtcInternalEventHandler are already set here. The internal handler is attached only when
     * creation succeeded, and the return value tells the caller whether the other methods will
     * reach an engine.
     */
    @Override
    public boolean createSubEngine() {
        mEngine = RtcEngine.create(mContext, mAppId, mRtcEventHandler);
        if (mEngine != null) {
            mEngine.setRtcEngineInternalEventHandler(mRtcInternalEventHandler);
        }
        return mEngine != null;
    }

    @Override
    public int setParameters(String parameters) {
        return 0;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        return 0;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        return 0;
    }

    @Override
    public int setLiveTranscoding(OnerLiveTranscoding transcoding) {
        return 0;
    }

    @Override
    public String getName() {
        return "byte";
    }

    @Override
    public void setApiServer(String[] apiServer) {
        // Static call, so it works before createSubEngine; a null array is reported as an empty
        // string rather than "null".
        RtcEngine.setApiServerHost(apiServer);
        OnerReport.sdkRtcAPICall(0, String.format("apiServers:%s", apiServer == null ? "" : Arrays.toString(apiServer)), "setApiServer");
    }

    @Override
    public void setApiServerHost(String[] apiServers, String signalingHost) {
        // Unlike setApiServer, this reports before the SDK call, and it also passes the signaling
        // host through.
        OnerReport.sdkRtcAPICall(0, "apiServers：" + (apiServers == null ? "" : Arrays.toString(apiServers)) + "，signalingHost: " + signalingHost, "setApiServerHost");
        RtcEngine.setApiServerHost(apiServers, signalingHost);
    }

    /**
     * A join while not IDLE is skipped and returns 0, and without an engine it returns -1. The
     * first argument is treated as the token: it is passed to the engine first and masked in logs.
     * info is the channel name and uid the optional uid, while account is only logged; the engine
     * gets null in its place.
     */
    @Override
    public int joinChannel(String channel, String info, String account, String uid) {
        if (mState != StateEnum.IDLE) {
            OnerLogUtil.i(TAG, "user:" + uid + " join channel:" + info + " when state is not idle");
            return 0;
        }
        if (mEngine == null) {
            return -1;
        }
        // the token itself is never written to logs or reports
        String maskedToken = channel == null ? "null" : "***";
        OnerLogUtil.i(TAG, String.format("byte rtc engine join chnannel token:%s  channelName:%s optionalInfo:%s optionalUid:%s",
                maskedToken, info, account, uid));
        // Stats are cleared and mUserId set before joining, because onRtcStats, onLocalVideoStats
        // and onLocalAudioStats file the local user's numbers under
        // OnerStreamStasticsReport.mUserId.
        OnerStreamStasticsReport.clear();
        OnerStreamStasticsReport.mUserId = uid;
        int result = mEngine.joinChannel(channel, info, null, uid);
        OnerReport.joinRoom(result);
        // userList is changed only from worker tasks, both here and in onUserJoined and
        // onUserOffline.
        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.userList.add(uid);
        });
        // The state becomes IN_ROOM whatever result the engine returned, so any later join returns
        // 0 until leaveChannel or destroy resets it.
        mState = StateEnum.IN_ROOM;
        OnerReport.sdkRtcAPICall(result, String.format("token:%s, channelName:%s, optionalInfo:%s, optionalUid：%s", maskedToken, info, account, uid), "joinChannel");
        // From here on, video state changes tracked by the sink manager reach the handler as
        // onRemoteVideoStateChanged; resetData unregisters the listener again.
        mVideoSinkManager.registerListener(mVideoStateListener);

        // Both isReport flags are set before their reporters start, and the statistics table was
        // cleared above, so the new reports begin from empty data.
        OnerStreamStasticsReport.isReport = true;
        OnerStreamStasticsReport stasticsReport = new OnerStreamStasticsReport(mContext);
        stasticsReport.reportStreamStats();

        CpuCollector.isReport = true;
        CpuCollector collector = new CpuCollector();
        collector.reportCpuMonitor();
        return result;
    }

    /**
     * There is no state guard, so calling this while IDLE still calls the engine. resetData
     * releases all sinks and clears both stream maps before the state returns to IDLE, and the
     * statistics are cleared on the worker, after any worker tasks queued before them.
     */
    @Override
    public void leaveChannel() {
        OnerLogUtil.i(TAG, "byte rtc engine leave channel");
        if (mEngine == null) {
            return;
        }
        int result = mEngine.leaveChannel();
        resetData();
        mState = StateEnum.IDLE;
        OnerReport.sdkRtcAPICall(result, "", "leaveChannel");
        OnerThreadpool.postToWorker(() -> {
            OnerStreamStasticsReport.clear();
            OnerStreamStasticsReport.offStatus();
        });
    }

    /**
     * Teardown order: stop dispatcher events to the sink manager, release sinks and stream maps,
     * destroy the SDK engine statically, then release the EGL objects the sinks used. It runs even
     * if createSubEngine never succeeded, and afterwards engine-backed methods return -1 or do
     * nothing.
     */
    @Override
    public void destroy() {
        OnerLogUtil.i(TAG, "byte rtc engine destroy");
        OnerReport.sdkRtcAPICall(0, "", "destroy");
        OnerEventDispatcher.unregister(mVideoSinkManager);
        resetData();
        RtcEngine.destroy();
        destroyEglContext();
        mState = StateEnum.IDLE;
        OnerReport.sdkRtcAPICall(0, "", "destroy_ed");
        mEngine = null;
    }

    /**
     * Maps communication to 0, live broadcasting to 1 and game to 2. Any other profile keeps
     * result -1, which is reported and returned; a null profile throws NullPointerException at the
     * switch.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile channelProfile) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set channel profile channelprofile:%s", channelProfile));
        if (mEngine == null) {
            return -1;
        }
        int result = -1;
        switch (channelProfile) {
            case CHANNEL_PROFILE_COMMUNICATION:
                result = mEngine.setChannelProfile(0);
                break;
            case CHANNEL_PROFILE_LIVE_BROADCASTING:
                result = mEngine.setChannelProfile(1);
                break;
            case CHANNEL_PROFILE_GAME:
                result = mEngine.setChannelProfile(2);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error channel profile");
                break;
        }
        OnerReport.sdkRtcAPICall(result, String.format("ChannelProfile:%s", channelProfile.toString()), "setChannelProfile");
        return result;
    }

    /**
     * Maps broadcaster to 1, audience to 2 and silent audience to 3; any other role returns -1
     * without calling the engine.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set client role clientRole:%s", clientRole));
        if (mEngine == null) {
            return -1;
        }
        int result = -1;
        switch (clientRole) {
            case CLIENT_ROLE_BROADCASTER:
                result = mEngine.setClientRole(1);
                break;
            case CLIENT_ROLE_AUDIENCE:
                result = mEngine.setClientRole(2);
                break;
            case CLIENT_ROLE_AUDIENCE_SILENT:
                result = mEngine.setClientRole(3);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error client role ");
                break;
        }
        OnerReport.sdkRtcAPICall(result, "clientRole:" + clientRole.name(), "setClientRole");
        return result;
    }

    @Override
    public void enableAudio() {
        OnerLogUtil.i(TAG, "byte rtc engine enable audio");
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.enableAudio();
        OnerReport.sdkRtcAPICall(ret, "", "enableAudio");
    }

    @Override
    public void disableAudio() {
        OnerLogUtil.i(TAG, "byte rtc engine disable audio");
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.disableAudio();
        OnerReport.sdkRtcAPICall(ret, "", "disableAudio");
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable local video:%b", enabled));
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.enableLocalVideo(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enabled:%b", enabled), "enableLocalVideo");
        return ret;
    }

    @Override
    public void enableLocalAudio(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable local audio enableLocalAudio:%b", enabled));
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.enableLocalAudio(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("enableLocalAudio:%b", enabled), "enableLocalAudio");
    }

    /**
     * The flag goes straight to the engine as the mute value, so true mutes the local audio
     * stream.
     */
    @Override
    public void muteLocalAudioStream(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable local audio isMuteLocalAudioStream:%b", enabled));
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.muteLocalAudioStream(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("isMuteLocalAudioStream:%b", enabled), "muteLocalAudioStream");
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine mute local video stream muted:%b", mute));
        if (mEngine == null) {
            return -1;
        }
        int ret = mEngine.muteLocalVideoStream(mute);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", mute), "muteLocalVideoStream");
        return ret;
    }

    @Override
    public void enableVideo() {
        OnerLogUtil.i(TAG, "byte rtc engine enable video");
        if (mEngine == null) {
            return;
        }
        // The sink manager's video flag follows the call whatever ret the engine returned;
        // disableVideo does the same with false.
        int ret = mEngine.enableVideo();
        mVideoSinkManager.setEnableVideo(true);
        OnerReport.sdkRtcAPICall(ret, "", "enableVideo");
    }

    @Override
    public void disableVideo() {
        OnerLogUtil.i(TAG, "byte rtc engine disable video");
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.disableVideo();
        mVideoSinkManager.setEnableVideo(false);
        OnerReport.sdkRtcAPICall(ret, "", "disableVideo");
    }

    @Override
    public void setVideoEncoderMode(boolean encoderMode) {
    }

    @Override
    public int setVideoProfile(OnerVideoProfile.VideoProfile videoProfile, boolean swapWidthAndHeight) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set video profile videoProfile:%s swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight));
        if (mEngine == null) {
            return -1;
        }
        // OnerByteVideoProfile converts the Oner profile to the engine's own profile value before
        // the call.
        int result = mEngine.setVideoProfile(OnerByteVideoProfile.getByteRTCVideoProfile(videoProfile), swapWidthAndHeight);
        OnerReport.sdkRtcAPICall(result, String.format("videoProfile:%s, swapWidthAndHeight:%b", videoProfile, swapWidthAndHeight), "setVideoProfile");
        return result;
    }

    /**
     * With send-dual enabled, the high layer uses the arguments and the low layer comes from
     * getLowStreamDescription. For example, 1280x720 at 15 fps and 1200 kbps with no explicit low
     * layer pairs with the 192x108 preset, because both ratios are about 1.778. Otherwise a single
     * resolution is set.
     */
    @Override
    public int setVideoResolution(int width, int height, int frameRate, int bitrate) {
        OnerLogUtil.i(TAG, String.format("set video resolution, width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate));
        if (mEngine == null) {
            return -1;
        }
        int result;
        if (mEnableSendDualStream) {
            VideoStreamDescription streamDescription = new VideoStreamDescription();
            streamDescription.videoSize = new Pair<>(width, height);
            streamDescription.frameRate = frameRate;
            streamDescription.maxKbps = bitrate;

            // The high layer comes first and the low layer second in the array passed to
            // setVideoResolutions.
            VideoStreamDescription[] streamDescriptions = {
                    streamDescription,
                    getLowStreamDescription(width, height)
            };

            result = mEngine.setVideoResolutions(streamDescriptions);
        } else {
            result = mEngine.setVideoResolution(width, height, frameRate, bitrate);
        }
        OnerReport.sdkRtcAPICall(result, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate), "setVideoResolution");
        return result;
    }

    /**
     * mUseTexture is stored before the engine check. The report always carries 0, because the
     * engine call's result is not read.
     */
    @Override
    public void setExternalVideoSource(boolean enabled, boolean useTexture, boolean pushMode, boolean enableRender) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set external video source enabled:%b, useTexture:%b, pushMode:%b", enabled, useTexture, pushMode));
        mUseTexture = useTexture;

        if (mEngine == null) {
            return;
        }
        mEngine.setExternalVideoSource(enabled, useTexture, pushMode, enableRender);
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b, useTexture:%b, pushMode:%b, needRender:%b", enabled, useTexture, pushMode, enableRender), "setExternalVideoSource");
    }

    @Override
    public boolean isUseTexture() {
        return mUseTexture;
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        // Returns false when no engine exists; otherwise OnerByteVideoFrame converts the frame and
        // the engine's own result is returned.
        return mEngine != null && mEngine.pushExternalVideoFrame(OnerByteVideoFrame.getExtVideoFrame(frame));
    }

    /**
     * The first non-null target wins, in the order surfaceView, textureView, surface. With none,
     * nothing is bound and 0 is still returned. A sink is stored under the canvas uid, initialized
     * and started before setupRemoteVideoRender binds it; its third constructor argument is true
     * here and false in setupLocalVideo. A null canvas throws at toString.
     */
    @Override
    public int setupRemoteVideo(OnerVideoCanvas videoCanvas) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine setup remote video videoCanvas:%s", videoCanvas.toString()));
        if (mEngine == null) {
            return -1;
        }

        int result = 0;

        ByteVideoSink renderer = null;
        if (videoCanvas.surfaceView != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, true);
            renderer.setRenderView(videoCanvas.surfaceView);
        } else if (videoCanvas.textureView != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, true);
            renderer.setRenderView(videoCanvas.textureView);
        } else if (videoCanvas.surface != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, true);
            renderer.setRenderView(videoCanvas.surface);
        }

        if (renderer == null) {
            OnerLogUtil.i(TAG, "setupRemoteVideo is null");
        } else {
            mVideoSinkManager.put(videoCanvas.uid, renderer);
            renderer.onInitialize();
            renderer.onStart();
            result = mEngine.setupRemoteVideoRender(renderer, videoCanvas.uid, true);
        }

        OnerReport.sdkRtcAPICall(result, "uid:" + videoCanvas.uid, "setupRemoteVideo");

        return result;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine mute remote video stream uid:%s, muted:%b", uid, muted));
        if (mEngine == null) {
            return -1;
        }

        int result = mEngine.muteRemoteVideoStream(uid, muted);
        // The sink manager's per-user mute follows the request whatever result the engine
        // returned.
        mVideoSinkManager.setMuteUserVideo(uid, muted);
        OnerReport.sdkRtcAPICall(result, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteVideoStream");
        return result;
    }

    @Override
    public void muteRemoteAudioStream(String uid, boolean muted) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable mute remote audio stream uid:%s, muted:%b", uid, muted));
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.muteRemoteAudioStream(uid, muted);
        OnerReport.sdkRtcAPICall(ret, String.format("uid:%s, muted:%b", uid, muted), "muteRemoteAudioStream");
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine mute all remote video streams muted:%b", muted));
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.muteAllRemoteVideoStreams(muted);
        // setDefaultMuteAllRemoteVideoStreams updates the same mute-all flag in the sink manager,
        // so whichever of the two runs last decides it.
        mVideoSinkManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(result, String.format("muted:%b", muted), "muteAllRemoteVideoStreams");
        return result;
    }

    @Override
    public void muteAllRemoteAudioStreams(boolean enabled) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable mute all remote audio streams muted:%b", enabled));
        if (mEngine == null) {
            return;
        }
        int ret = mEngine.muteAllRemoteAudioStreams(enabled);
        OnerReport.sdkRtcAPICall(ret, String.format("muted:%b", enabled), "muteAllRemoteAudioStreams");
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set default mute all remote audio streams muted:%b", muted));
        if (mEngine == null) {
            return;
        }
        mEngine.setDefaultMuteAllRemoteAudioStreams(muted);
        OnerReport.sdkRtcAPICall(0, String.format("muted:%b", muted), "setDefaultMuteAllRemoteAudioStreams");
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean muted) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set default mute all remote video streams muted:%b", muted));
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.setDefaultMuteAllRemoteVideoStreams(muted);
        mVideoSinkManager.setMuteAllVideo(muted);
        OnerReport.sdkRtcAPICall(result, String.format("muted:%b", muted), "setDefaultMuteAllRemoteVideoStreams");
        return result;
    }

    /**
     * A mode that maps to 0 in getMirrorMode clears mIsMirrorMode, just as CLOSE_MIRROR_MODE does.
     * The cached flag is reused by setupLocalVideo for sinks created later, and a null mode throws
     * at toString.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set Local Video Mirror Mode mode:%s", mirrorMode.toString()));
        if (mEngine == null) {
            return -1;
        }

        int mode = getMirrorMode(mirrorMode);
        // 1 is the engine's value for an enabled mirror
        mIsMirrorMode = mode == 1;
        int result = mEngine.setLocalVideoMirrorMode(mode);

        // If setupLocalVideo has already bound a local sink, mirroring changes on it at once;
        // otherwise only the cached flag is updated.
        ByteVideoSink sink = mVideoSinkManager.get(mUid);
        if (sink != null) {
            sink.setMirrorMode(mIsMirrorMode);
        }
        OnerReport.sdkRtcAPICall(result, String.format("mode:%s", mirrorMode.name()), "setLocalVideoMirrorMode");
        return result;
    }

    /**
     * Only sets the flag; nothing changes until the next setVideoResolution, which then sends two
     * layers. Without an engine the flag is left unchanged.
     */
    @Override
    public void enableSendDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableSendDualStream " + enable);
        if (mEngine == null) {
            return;
        }
        mEnableSendDualStream = enable;
        OnerReport.sdkRtcAPICall(0, "enable:" + enable, "enableSendDualStream");
    }

    /**
     * Receive dual mode and auto-subscribe are inverse: enabling it turns auto-subscribe off, so
     * onStreamAdd must subscribe each stream and pick its layer.
     */
    @Override
    public void enableRecvDualStream(boolean enable) {
        OnerLogUtil.i(TAG, "enableRecvDualStream");
        if (mEngine == null) {
            return;
        }
        mEnableRecvDualStream = enable;
        mEngine.enableAutoSubscribe(!enable);
        OnerReport.sdkRtcAPICall(0, "enable:" + enable, "enableRecvDualStream");
    }

    /**
     * The type is stored only while receive dual mode is on, so enableRecvDualStream(true) must
     * come first. With an engine present the method returns 0 whether or not the type was stored.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int type) {
        OnerLogUtil.i(TAG, "setRemoteDefaultVideoStreamType : " + type);
        if (mEngine == null) {
            return -1;
        }
        int ret = 0;
        if (mEnableRecvDualStream) {
            mDefaultRecvVideoStream = type;
        }
        OnerReport.sdkRtcAPICall(ret, "type:" + type, "setRemoteDefaultVideoStreamType");
        return ret;
    }

    /**
     * Works only in receive dual mode while IN_ROOM, and returns 0 in every case once an engine
     * exists. For example, setRemoteVideoStream("u1", 1) before u1 has a stream stores {u1: 1};
     * when u1's stream arrives, onStreamAdd uses type 1 and subscribes its lowest-bitrate layer.
     */
    @Override
    public int setRemoteVideoStream(String uid, int type) {
        OnerLogUtil.i(TAG, "setRemoteVideoStream");
        if (mEngine == null) {
            return -1;
        }
        if (mEnableRecvDualStream && (mState == StateEnum.IN_ROOM)) {
            if (hasStreamOfUser(uid)) {
                // The map is keyed by stream id, and every stored stream whose userId matches is
                // resubscribed.
                Collection<ByteStream> streams = mStreamTypeMap.values();
                for (ByteStream stream : streams) {
                    if (stream.userId.equals(uid)) {
                        SubscribeConfig subscribeConfig = new SubscribeConfig();
                        // Audio and video are subscribed exactly as the stream offers them, and
                        // only the video layer index changes with the requested type.
                        subscribeConfig.subAudio = stream.hasAudio;
                        subscribeConfig.subVideo = stream.hasVideo;
                        subscribeConfig.videoIndex = getSubIndex(stream, type);
                        mEngine.subscribeStream(stream.streamId, subscribeConfig);
                    }
                }
            } else {
                mStreamBuffer.put(uid, type);
            }
        }
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, type:%d", uid, type), "setRemoteVideoStream");
        return 0;
    }

    /**
     * Calls the engine directly and can undo the auto-subscribe setting made by
     * enableRecvDualStream.
     */
    @Override
    public void enableAutoSubscribe(boolean autoSubscribe) {
        if (mEngine == null) {
            return;
        }
        mEngine.enableAutoSubscribe(autoSubscribe);
        OnerReport.sdkRtcAPICall(0, String.format("enable:%b", autoSubscribe), "enableAutoSubscribe");
    }

    /**
     * Target order and sink setup match setupRemoteVideo, but the sink gets false as its third
     * argument. mUid is updated only when a sink was made, and mIsMirrorMode is applied after
     * onStart so the local preview matches the last setLocalVideoMirrorMode. The report carries no
     * uid.
     */
    @Override
    public int setupLocalVideo(OnerVideoCanvas videoCanvas) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine setup local video videoCanvas:%s", videoCanvas.toString()));
        if (mEngine == null) {
            return -1;
        }

        int result = 0;

        ByteVideoSink renderer = null;
        if (videoCanvas.surfaceView != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, false);
            renderer.setRenderView(videoCanvas.surfaceView);
        } else if (videoCanvas.textureView != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, false);
            renderer.setRenderView(videoCanvas.textureView);
        } else if (videoCanvas.surface != null) {
            renderer = new ByteVideoSink(mByteEglBase.getEglBaseContext(), videoCanvas.uid, false);
            renderer.setRenderView(videoCanvas.surface);
        }

        if (renderer == null) {
            OnerLogUtil.i(TAG, "setupLocalVideo is null");
        } else {
            mUid = videoCanvas.uid;
            mVideoSinkManager.put(videoCanvas.uid, renderer);
            renderer.onInitialize();
            renderer.onStart();
            renderer.setMirrorMode(mIsMirrorMode);
            result = mEngine.setupLocalVideoRender(renderer, videoCanvas.uid, true);
        }

        OnerReport.sdkRtcAPICall(result, "", "setupLocalVideo");

        return result;
    }

    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultSpeaker) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set default audio route to speaker phone defaultToSpeaker:%b", defaultSpeaker));
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.setDefaultAudioRouteToSpeakerPhone(defaultSpeaker);
        OnerReport.sdkRtcAPICall(result, String.format("defaultToSpeaker:%b", defaultSpeaker), "setDefaultAudioRoutetoSpeakerphone");
        return result;
    }

    @Override
    public int setEnableSpeakerphone(boolean enableSpeaker) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set enable speaker phone enabled:%b", enableSpeaker));
        // Without an engine this returns 0 and still reports, whereas most other setters return -1
        // in that case.
        int result = 0;
        if (mEngine != null) {
            result = mEngine.setEnableSpeakerphone(enableSpeaker);
        }
        OnerReport.sdkRtcAPICall(result, String.format("enabled:%b", enableSpeaker), "setEnableSpeakerphone");
        return result;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        OnerLogUtil.i(TAG, "byte rtc engine isSpeakerphoneEnabled");
        // Reports false when no engine exists; the answer is placed in the report text and the
        // report's result code is always 0.
        boolean ret = false;
        if (mEngine != null) {
            ret = mEngine.isSpeakerphoneEnabled();
        }
        OnerReport.sdkRtcAPICall(0, "ans:" + ret, "isSpeakerphoneEnabled");
        return ret;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.enableInEarMonitoring(enabled);
        OnerReport.sdkRtcAPICall(result, String.format("enable:%b", enabled), "enableInEarMonitoring");
        return result;
    }

    @Override
    public void setLogFile(String filePath) {
        if (mEngine == null) {
            return;
        }
        // Needs an engine, unlike setLoggerMessageLevel, which is static and works before
        // createSubEngine.
        int result = mEngine.setLogFileDir(filePath);
        OnerReport.sdkRtcAPICall(result, String.format("filePath:%s", filePath), "setLogFile");
    }

    @Override
    public void setLoggerMessageLevel(OnerDefines.OnerRtcLogLevel logLevel) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set log level:%s", logLevel));
        RtcEngine.setLoggerMessageLevel(ByteRtcLogLevelUtils.getByteLogLevel(logLevel));
        OnerReport.sdkRtcAPICall(0, String.valueOf(logLevel), "setLoggerMessageLevel");
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.startAudioMixing(filePath, loopback, replace, cycle);
        OnerReport.sdkRtcAPICall(result, String.format("file:%s, lookback:%b, replace:%b, cycle:%d", filePath, loopback, replace, cycle), "startAudioMixing");
        return result;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }
    @Override
    public int stopAudioMixing() {
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.stopAudioMixing();
        OnerReport.sdkRtcAPICall(result, "", "stopAudioMixing");
        return result;
    }

    @Override
    public void setOnDestroyCompletedCallback(Runnable callback) {
        // Without an engine the callback is not stored anywhere and will not run.
        if (mEngine != null) {
            mEngine.setOnDestroyCompletedCallback(callback);
        }
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
    }

    @Override
    public void setEngineInternalEventHandler(OnerEngineInternalEventHandlerProxy internalEventHandler) {
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler");
        // Replaces any earlier handler; events reach it only through the worker task in
        // mRtcInternalEventHandler.
        mOnerInternalEventHandler = new WeakReference<>(internalEventHandler);
        OnerReport.sdkRtcAPICall(0, "", "setEngineInternalEventHandler_ed");
    }

    @Override
    public int switchCamera() {
        OnerLogUtil.i(TAG, "byte rtc engine switchCamera");
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.switchCamera();
        OnerReport.sdkRtcAPICall(result, "", "switchCamera");
        return result;
    }

    @Override
    public void startPreview() {
        OnerLogUtil.i(TAG, String.format("byte rtc engine start preview"));
        if (mEngine == null) {
            return;
        }
        int result = mEngine.startPreview();
        OnerReport.sdkRtcAPICall(result, "", "startPreview");
    }

    @Override
    public void stopPreview() {
        OnerLogUtil.i(TAG, String.format("byte rtc engine stop preview"));
        if (mEngine == null) {
            return;
        }
        int result = mEngine.stopPreview();
        OnerReport.sdkRtcAPICall(result, "", "stopPreview");
    }

    @Override
    public SurfaceView CreateRenderView(Context context, String type) {
        // Returns a plain SurfaceView; the type argument is only logged and reported. A null
        // context throws at hashCode.
        OnerLogUtil.i(TAG, String.format("byte rtc engine create render view context:%s renderType:%s", context.hashCode(), type));

        SurfaceView renderView = new SurfaceView(context);

        OnerReport.sdkRtcAPICall(0, String.format("renderType:%s", type), "CreateRenderView");
        return renderView;
    }

    @Override
    public TextureView CreateTextureRenderView(Context context) {
        TextureView textureView = new TextureView(context);
        OnerReport.sdkRtcAPICall(0, "", "CreateTextureRenderView");
        return textureView;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode mode) {
        OnerLogUtil.i(TAG, String.format(Locale.US, "byte rtc engine set remote render uid:%s mode:%s", uid, mode));
        OnerReport.sdkRtcAPICall(0, String.format("uid:%s, mode:%s", uid, mode.toString()), "setRemoteRenderMode");
        return 0;
    }

    /**
     * Maps hidden to 1, fit to 2 and adaptive to 3; any other mode returns -1 without calling the
     * engine.
     */
    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode mode) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine set local render mode:%s", mode));
        if (mEngine == null) {
            return -1;
        }

        int result = -1;
        switch (mode) {
            case RENDER_MODE_HIDDEN:
                result = mEngine.setLocalRenderMode(1);
                break;
            case RENDER_MODE_FIT:
                result = mEngine.setLocalRenderMode(2);
                break;
            case RENDER_MODE_ADAPTIVE:
                result = mEngine.setLocalRenderMode(3);
                break;
            default:
                OnerLogUtil.w(TAG, "byte rtc engine error render mode");
        }

        OnerReport.sdkRtcAPICall(result, "mode:" + mode.name(), "setLocalRenderMode");

        return result;
    }

    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        OnerLogUtil.i(TAG, String.format("byte rtc engine enable audio volume indication interval:%d, smooth:%d", interval, smooth));
        if (mEngine == null) {
            return -1;
        }
        int result = mEngine.enableAudioVolumeIndication(interval, smooth);
        OnerReport.sdkRtcAPICall(result, String.format("interval:%d, smooth：%d", interval, smooth), "enableAudioVolumeIndication");
        return result;
    }

    /**
     * Relays SDK callbacks. Forwarding callbacks check the weak handler on each event, and several
     * also update VideoSinkManager. The statistics callbacks write into
     * OnerStreamStasticsReport.StreamInfoMap, mostly from worker tasks, creating a StreamInfo for
     * a uid the first time it appears.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first local audio frame elapsed:%d", elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalAudioFrame(elapsed);
            }
        }

        @Override
        public void onAudioQuality(String uid, int quality, short delay, short lost) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioQuality(uid, quality, delay, lost);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // Each SDK volume entry is copied into the Oner AudioVolumeInfo type and also stored
            // as that uid's volume. These updates run on the callback thread, not on the worker.
            List<com.ss.video.rtc.oner.audio.AudioVolumeInfo> infos = new ArrayList<>();
            for (AudioVolumeInfo info : speakers) {
                infos.add(new com.ss.video.rtc.oner.audio.AudioVolumeInfo(info.uid, info.volume));
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(info.uid);
                if (streamInfo != null) {
                    streamInfo.volume = info.volume;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = info.uid;
                    streamInfo.volume = info.volume;
                    OnerStreamStasticsReport.StreamInfoMap.put(info.uid, streamInfo);
                }
            }
            OnerStreamStasticsReport.deviceOtherInfo.totalVolume = totalVolume;
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioVolumeIndication(infos.toArray(new com.ss.video.rtc.oner.audio.AudioVolumeInfo[infos.size()]), totalVolume);
            }
        }

        @Override
        public void onMediaEngineLoadSuccess() {
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            super.onMediaEngineStartCallSuccess();
        }

        // The network flag is set after the handler is notified here, but before it in
        // onRejoinChannelSuccess; both undo the false set by onConnectionInterrupted.
        @Override
        public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on join channel success channel:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onJoinChannelSuccess(channel, uid, elapsed);
            }
            mVideoSinkManager.setNetWorking(true);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on rejoin channel success:%s, uid:%s, elapsed:%d", channel, uid, elapsed));
            mVideoSinkManager.setNetWorking(true);
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onWarning(int warn) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on warning warnz:%d", warn));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            // The code is converted first, so both the log and the handler see the converted code
            // rather than the SDK's raw one.
            err = ByteRtcErrorCodeUtils.convertErrorCode(err);
            OnerLogUtil.i(TAG, String.format("byte rtc engine on error error:%d", err));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onError(err);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on leave channel stats:%s", stats == null ? "null" : stats.toString()));
            if (mOnerHandler.get() != null) {
                // The stats are only logged; the handler always receives null.
                mOnerHandler.get().onLeaveChannel(null);
            }
        }

        // The stats are converted twice, once for the handler and again inside the worker task.
        // The local user's StreamInfo, keyed by mUserId, takes its audio bitrate from
        // txAudioKBitRate.
        @Override
        public void onRtcStats(RtcStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRtcStats(OnerByteRtcStats.getRtcStats(stats));
            }
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.stats = OnerByteRtcStats.getRtcStats(stats);
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (streamInfo != null) {
                    streamInfo.audioKBitrate = stats.txAudioKBitRate;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.audioKBitrate = stats.txAudioKBitRate;
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            OnerLogUtil.i(TAG, String.format(Locale.US, "byte rtc engine on network type changed:%d", type));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onNetworkTypeChanged(type);
            }
        }

        @Override
        public void onConnectionLost() {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection lost"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionLost();
            }
        }

        @Override
        public void onApiCallExecuted(String apiName, int error) {
            super.onApiCallExecuted(apiName, error);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on audio route changed routing:%d", routing));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioRouteChanged(routing);
            }
        }

        @Override
        public void onNetStateChanged(int state) {
            super.onNetStateChanged(state);
        }

        @Override
        public void onCameraReady() {
            super.onCameraReady();
        }

        @Override
        public void onVideoStopped() {
            super.onVideoStopped();
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first local video frame witdh:%d heighit:%d elapsed:%d", width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstLocalVideoFrame(width, height, elapsed);
            }
            // These dimensions are copied by onLocalVideoStats into the local StreamInfo, which
            // otherwise has no width or height source.
            OnerThreadpool.postToWorker(() -> {
                OnerStreamStasticsReport.width = width;
                OnerStreamStasticsReport.height = height;
            });
        }

        @Override
        public void onFirstRemoteAudioFrame(String uid, long elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote audio frame uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                // elapsed is a long here and is narrowed to int for the handler.
                mOnerHandler.get().onFirstRemoteAudioFrame(uid, (int) elapsed);
            }
            // firstAudioFrame is reported once per uid; onUserOffline removes the uid from the
            // list, so a user who comes back is reported again.
            if (!OnerReport.firstAudioUserList.contains(uid)) {
                OnerReport.firstAudioFrame(0, uid, elapsed);
                OnerReport.firstAudioUserList.add(uid);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(String uid, int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote video decoded frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on first remote video frame uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user joined uid:%s elapsed:%d", uid, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserJoined(uid, elapsed);
            }
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.add(uid));
        }

        // Drops everything held for the user: the sink, any buffered stream type, the first-frame
        // markers and the userList entry. mStreamTypeMap entries are removed only by
        // onStreamRemove or resetData.
        @Override
        public void onUserOffline(String uid, int reason) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user offline uid:%s reason:%d", uid, reason));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserOffline(uid, reason);
            }
            mVideoSinkManager.remove(uid);
            if (mStreamBuffer.containsKey(uid)) {
                mStreamBuffer.remove(uid);
            }
            OnerReport.firstVideoUserList.remove(uid);
            OnerReport.firstAudioUserList.remove(uid);
            OnerThreadpool.postToWorker(() -> OnerStreamStasticsReport.userList.remove(uid));
        }

        // The flag is passed unchanged to both the handler and the sink manager.
        @Override
        public void onUserEnableLocalVideo(String uid, boolean disabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable local video uid:%s enabled:%b", uid, disabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalVideo(uid, disabled);
            }
            mVideoSinkManager.setUserEnableLocalVideo(uid, disabled);
        }

        @Override
        public void onUserEnableLocalAudio(String uid, boolean disabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable local audio uid:%s enabled:%b", uid, disabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableLocalAudio(uid, disabled);
            }
        }

        @Override
        public void onUserEnableAudio(String uid, boolean enabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable audio uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableAudio(uid, enabled);
            }
        }

        @Override
        public void onUserEnableVideo(String uid, boolean enabled) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user enable video uid:%s enabled:%b", uid, enabled));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserEnableVideo(uid, enabled);
            }
            // The sink manager keeps its own per-user enable and mute flags from these callbacks,
            // alongside the handler notification.
            mVideoSinkManager.setUserEnableVideo(uid, enabled);
        }

        @Override
        public void onUserMuteVideo(String uid, boolean mute) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user mute video uid:%s muted:%b", uid, mute));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteVideo(uid, mute);
            }
            mVideoSinkManager.setUserMuteSelfVideo(uid, mute);
        }

        @Override
        public void onUserMuteAudio(String uid, boolean mute) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on user mute audio uid:%s muted:%b", uid, mute));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onUserMuteAudio(uid, mute);
            }
        }

        @Override
        public void onVideoSizeChanged(String uid, int width, int height, int elapsed) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on video size changed uid:%s witdh:%d heighit:%d elapsed:%d", uid, width, height, elapsed));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onVideoSizeChanged(uid, width, height, elapsed);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on audio mixing finished"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onAudioMixingFinished();
            }
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onStreamPublishSucceed(String id) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamPublishSucceed(id);
            }
        }

        // Runs on the worker and goes only to the statistics table, not to the handler. Bitrate
        // and e2e delay are narrowed to int.
        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            OnerThreadpool.postToWorker(() -> {
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (streamInfo != null) {
                    streamInfo.audioKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.audioNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.audioLost = stats.audioLossRate;
                    streamInfo.audioStallDuration = stats.stallDuration;
                    streamInfo.audioStallCount = stats.stallCount;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = stats.uid;
                    streamInfo.audioKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.audioNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.audioLost = stats.audioLossRate;
                    streamInfo.audioStallDuration = stats.stallDuration;
                    streamInfo.audioStallCount = stats.stallCount;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, streamInfo);
                }
            });
        }

        // The handler gets a converted copy at once; the table update runs later on the worker,
        // keyed by the remote uid.
        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onRemoteVideoStats(OnerByteRemoteVideoStats.getRemoteVideoStats(stats));
            }
            OnerThreadpool.postToWorker(() -> {
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(stats.uid);
                if (streamInfo != null) {
                    streamInfo.videoFrame = stats.rendererOutputFrameRate;
                    streamInfo.videoKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.videoNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.videoLost = stats.videoLossRate;
                    streamInfo.width = stats.width;
                    streamInfo.height = stats.height;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = stats.uid;
                    streamInfo.videoFrame = stats.rendererOutputFrameRate;
                    streamInfo.videoKBitrate = (int) stats.receivedKBitrate;
                    streamInfo.width = stats.width;
                    streamInfo.height = stats.height;
                    streamInfo.videoNetworkElapse = (int) stats.e2eDelay;
                    streamInfo.videoLost = stats.videoLossRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(stats.uid, streamInfo);
                }
            });
        }

        // Filed under the local mUserId; width and height come from onFirstLocalVideoFrame, not
        // from these stats.
        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLocalVideoStats(OnerByteLocalVideoStats.getLocalVideoStats(stats));
            }
            OnerThreadpool.postToWorker(() -> {
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (streamInfo != null) {
                    streamInfo.videoFrame = stats.sentFrameRate;
                    streamInfo.videoKBitrate = (int) stats.sentKBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.videoFrame = stats.sentFrameRate;
                    streamInfo.videoKBitrate = (int) stats.sentKBitrate;
                    streamInfo.width = OnerStreamStasticsReport.width;
                    streamInfo.height = OnerStreamStasticsReport.height;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        // Round-trip time is stored as the local audio network delay.
        @Override
        public void onLocalAudioStats(LocalAudioStats stats) {
            OnerThreadpool.postToWorker(() -> {
                StreamInfo streamInfo = OnerStreamStasticsReport.StreamInfoMap.get(OnerStreamStasticsReport.mUserId);
                if (streamInfo != null) {
                    streamInfo.audioKBitrate = (int) stats.sendKBitrate;
                    streamInfo.audioNetworkElapse = stats.rtt;
                    streamInfo.audioLost = stats.audioLossRate;
                } else {
                    streamInfo = new StreamInfo();
                    streamInfo.streamUserId = OnerStreamStasticsReport.mUserId;
                    streamInfo.audioKBitrate = (int) stats.sendKBitrate;
                    streamInfo.audioNetworkElapse = stats.rtt;
                    streamInfo.audioLost = stats.audioLossRate;
                    OnerStreamStasticsReport.StreamInfoMap.put(OnerStreamStasticsReport.mUserId, streamInfo);
                }
            });
        }

        @Override
        public void onActiveSpeaker(String uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onStreamMessageError(String uid, int streamId, int code, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, code, missed, cached);
        }

        @Override
        public void onStreamMessage(String fromUserId, int streamId, byte[] data) {
            // The whole payload is written to the log as a byte array.
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream message uid:%s streamId:%d data:%s", fromUserId, streamId, data == null ? "null" : Arrays.toString(data)));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onStreamMessage(fromUserId, streamId, data);
            }
        }

        // Acts only in receive dual mode. A type buffered by setRemoteVideoStream overrides
        // mDefaultRecvVideoStream and is consumed here. The stream is recorded by id so later
        // setRemoteVideoStream calls can resubscribe it, then subscribed with the layer
        // getSubIndex picks.
        @Override
        public void onStreamAdd(ByteStream stream) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream add stream:%s", stream == null ? "null" : stream.toString()));
            if (mEnableRecvDualStream && (stream != null)) {
                int type = mDefaultRecvVideoStream;
                if (mStreamBuffer.containsKey(stream.userId)) {
                    type = mStreamBuffer.remove(stream.userId);
                }
                mStreamTypeMap.put(stream.streamId, stream);
                SubscribeConfig subscribeConfig = new SubscribeConfig();
                subscribeConfig.subAudio = stream.hasAudio;
                subscribeConfig.subVideo = stream.hasVideo;
                subscribeConfig.videoIndex = getSubIndex(stream, type);
                mEngine.subscribeStream(stream.streamId, subscribeConfig);
            }
        }

        @Override
        public void onStreamRemove(ByteStream stream) {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on stream remove stream:%s", stream == null ? "null" : stream.toString()));
            if (mEnableRecvDualStream && (stream != null)) {
                // Without receive dual mode nothing was recorded, so nothing is removed.
                mStreamTypeMap.remove(stream.streamId);
            }
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
        }

        @Override
        public void onConnectionInterrupted() {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection interrupted"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionInterrupted();
            }

            // Marks the network as down for the sinks; only onJoinChannelSuccess or
            // onRejoinChannelSuccess marks it up again.
            mVideoSinkManager.setNetWorking(false);
        }

        @Override
        public void onConnectionBanned() {
            OnerLogUtil.i(TAG, String.format("byte rtc engine on connection banned"));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionBanned();
            }
        }

        // With no handler, the report is not delivered but only logged.
        @Override
        public void onLogReport(String logType, JSONObject report) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLogReport(logType, report);
            } else {
                OnerLogUtil.i(TAG, String.format("Watch warning: handler = null，report:%s", report));
            }
        }

        @Override
        public void onLoggerMessage(RtcLogLevel logLevel, String message, Throwable throwable) {
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onLoggerMessage(ByteRtcLogLevelUtils.getOnerLogLevel(logLevel), message, throwable);
            } else {
                OnerLogUtil.i(TAG, String.format("Watch warning: handler = null，level:%s, msg:%s, throwable:%s", logLevel, message, throwable));
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            OnerLogUtil.i(TAG, String.format("state : " + state + ", reason : " + reason));
            if (mOnerHandler.get() != null) {
                mOnerHandler.get().onConnectionStateChanged(state, reason);
            }
        }

        // This SDK callback is ignored; the handler's onRemoteVideoStateChanged comes only from
        // mVideoStateListener.
        @Override
        public void onRemoteVideoStateChanged(String uid, int state) {

        }

        @Override
        public void onRemoteAudioTransportStats(String uid, int delay, int losrate, int kbitrate) {

        }
    };

    /**
     * Registered with the sink manager by joinChannel and unregistered by resetData; it turns the
     * manager's per-user video state into the handler's onRemoteVideoStateChanged.
     */
    private IVideoStateManager.VideoStateListener mVideoStateListener = new IVideoStateManager.VideoStateListener() {
        @Override
        public void onVideoStateChanged(String uid, int state) {
            if (mOnerHandler != null) {
                if (mOnerHandler.get() != null) {
                    mOnerHandler.get().onRemoteVideoStateChanged(uid, state);
                }
            }
        }
    };

    /**
     * Delivery moves to the worker. Both checks are needed, because the reference stays null until
     * setEngineInternalEventHandler is called and the handler it holds may since have been
     * collected.
     */
    private IRtcEngineInternalEventHandler mRtcInternalEventHandler = new IRtcEngineInternalEventHandler() {
        @Override
        public void onPeerConnectionICEMux(boolean enabledMux) {
            OnerThreadpool.postToWorker(() -> {
                if (null != mOnerInternalEventHandler) {
                    if (null != mOnerInternalEventHandler.get()) {
                        mOnerInternalEventHandler.get().onPeerConnectionICEMux(enabledMux);
                    }
                }
            });
        }
    };

    /**
     * Shared by leaveChannel and destroy. Sinks are released and the listener unregistered before
     * the stream maps are cleared, so no per-room subscription data carries over.
     */
    private void resetData() {
        mVideoSinkManager.unregister();
        mVideoSinkManager.release();

        mStreamTypeMap.clear();
        mStreamBuffer.clear();
    }

    /**
     * An explicit low layer is returned as-is, whatever the size of the high layer. Otherwise the
     * preset with the nearest aspect ratio wins, and the first preset wins ties. For example,
     * 640x480 has ratio 1.333, which matches 160x120 exactly and gives 15 fps and 45. If the width
     * or height is not positive, the 160x160 preset is used.
     */
    private VideoStreamDescription getLowStreamDescription(int width, int height) {
        if (mLowStreamDescription != null) {
            return mLowStreamDescription;
        }

        int i = 0;
        // A zero height makes this ratio infinite or NaN, but the guard below keeps it from being
        // used.
        float a = (float) width / (float) height;
        if ((width > 0) && (height > 0)) {
            float tmp = Float.MAX_VALUE;
            for (int k = 0; k < LowStreamDescription.length; k++) {
                float b = ((float) LowStreamDescription[k].getWidth() / (float) LowStreamDescription[k].getHeight());
                if (Math.abs(b - a) < tmp) {
                    tmp = Math.abs(b - a);
                    i = k;
                }
            }
        }

        VideoStreamDescription streamDescription = new VideoStreamDescription();
        streamDescription.videoSize =
                new Pair<>(LowStreamDescription[i].getWidth(), LowStreamDescription[i].getHeight());
        streamDescription.frameRate = LowStreamDescription[i].getFps();
        streamDescription.maxKbps = LowStreamDescription[i].getBandwidth();
        return streamDescription;
    }

    /**
     * Only stored; it is used at the next setVideoResolution while send-dual is on. Without an
     * engine the value is discarded.
     */
    @Override
    public void setVideoLowStreamResolution(int width, int height, int frameRate, int bitrate) {
        OnerLogUtil.i(TAG, "setVideoLowStreamResolution");
        if (mEngine == null) {
            return;
        }

        mLowStreamDescription = new VideoStreamDescription();
        mLowStreamDescription.videoSize = new Pair<>(width, height);
        mLowStreamDescription.frameRate = frameRate;
        mLowStreamDescription.maxKbps = bitrate;
        OnerReport.sdkRtcAPICall(0, String.format("width:%d, height:%d, frameRate:%d, bitrate:%d", width, height, frameRate, bitrate), "setVideoLowStreamResolution");
    }

    /**
     * A linear scan over every recorded stream, because the map is keyed by stream id and not by
     * user.
     */
    private boolean hasStreamOfUser(String userId) {
        for (ByteStream stream : mStreamTypeMap.values()) {
            if (stream.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 0 picks the layer with the highest maxKbps and any other type picks the lowest; the
     * strict comparisons keep the earliest layer on ties. For example, with layers at [500, 100]
     * kbps, type 0 gives 0 and type 1 gives 1. An empty list gives 0.
     */
    private int getSubIndex(ByteStream stream, int type) {
        int index = 0;

        if (type == 0) {
            int lastBitrate = 0;
            for (int i = 0; i < stream.videoStreamDescriptions.size(); i++) {
                if (stream.videoStreamDescriptions.get(i).maxKbps > lastBitrate) {
                    lastBitrate = stream.videoStreamDescriptions.get(i).maxKbps;
                    index = i;
                }
            }
        } else {
            int lastBitrate = Integer.MAX_VALUE;
            for (int i = 0; i < stream.videoStreamDescriptions.size(); i++) {
                if (stream.videoStreamDescriptions.get(i).maxKbps < lastBitrate) {
                    lastBitrate = stream.videoStreamDescriptions.get(i).maxKbps;
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * A null mode throws NullPointerException at the switch.
     */
    private int getMirrorMode(OnerDefines.MirrorMode mirrorMode) {

        // 1 = mirror on, 2 = mirror off, 0 = any other mode
        int result = 0;

        switch (mirrorMode) {
            case OPEN_MIRROR_MODE:
                result = 1;
                break;
            case CLOSE_MIRROR_MODE:
                result = 2;
                break;
            default:
                break;
        }

        return result;
    }
}
