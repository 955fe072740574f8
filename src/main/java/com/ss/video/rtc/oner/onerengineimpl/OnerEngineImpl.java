/*
 * Wraps a native real-time audio/video engine, held as a long handle, behind the OnerEngine API.
 * The constructor builds the Java-side helpers (EngineUtil, the handler proxy, and the audio and
 * video frame observers). It then creates the native engine and wires network, phone and
 * app-foreground callbacks that push state into it. Nearly every public method checks that
 * mNativeOnerRtcEngine is not -1 and then forwards its arguments to one NativeFunctions call;
 * otherwise it does nothing and returns a fixed fallback value. Video effects live in a lazily
 * built OnerVideoEffectImpl held weakly, and rendering and capture setup go through EngineUtil.
 * doDestroy tears all of this down and leaves the handle at -1.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.TextureView;

import com.bytedance.bae.base.ContextUtils;
import com.ss.bytertc.base.utils.RtcContextUtils;
import com.ss.video.rtc.oner.NativeFunctions;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.OnerEngine;
import com.ss.video.rtc.oner.OnerVideoEffect;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerAudioDeviceEventHandler;
import com.ss.video.rtc.oner.handler.OnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerMetadataObserverProxy;
import com.ss.video.rtc.oner.handler.OnerVideoFrameObserver;
import com.ss.video.rtc.oner.report.OnerOneClickHelpOption;
import com.ss.video.rtc.oner.user.OnerUserInfo;
import com.ss.video.rtc.oner.utils.AppMonitor;
import com.ss.video.rtc.oner.utils.DeviceTest;
import com.ss.video.rtc.oner.utils.EngineUtil;
import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerNetworkUtils;
import com.ss.video.rtc.oner.video.IOnerMetadataObserver;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;
import com.ss.video.rtc.oner.video.OnerLiveTranscoding;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoEffectInfo;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.VideoFrameDeliver;
import com.ss.video.rtc.oner.video.VideoSinkManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class OnerEngineImpl extends OnerEngine {
    /**
     * Helper created in the constructor from the application context and this engine. It owns the
     * EGL context, the video sink manager, audio routing state and the render and capture setup
     * that many methods delegate to.
     */
    private EngineUtil mEngineUtil;
    /**
     * EGL context supplied by the caller. It is null when the app-id-only constructor is used, and
     * it is handed to EngineUtil.initEglContext before the native engine is created.
     */
    protected EGLContext mEglContext;
    private String mAppId;
    protected Context mContext;
    /**
     * Wraps the caller's handler together with the video sink manager. Native callbacks and
     * forwarded log messages reach the app through it, and setOnerEngineHandler swaps the wrapped
     * handler without recreating the proxy.
     */
    protected OnerEngineHandlerProxy mOnerEngineHandlerProxy;
    private static final String TAG = "OnerEngineImpl";
    /**
     * Internal audio frame observer that is handed to native code when registerAudioFrameObserver
     * is called.
     */
    protected OnerAudioFrameObserver mOnerAudioFrameObsderver;
    protected OnerVideoFrameObserver mOnerVideoFrameObserver;
    private OnerAudioDeviceEventHandler mOnerAudioDeviceEventHandler;
    /**
     * Created and registered with native code on the first setMediaMetadataObserver call. Later
     * calls only change the external observer it wraps, and doDestroy drops it.
     */
    private OnerMetadataObserverProxy mMetaDataObserver;
    /**
     * Static, so it is shared by every instance, and the last registration from any engine wins.
     * It is weak, so registering does not keep the app's observer alive; getAudioFrameObserver
     * reads it.
     */
    protected static WeakReference<IOnerAudioFrameObserver> mAudioFrameObserver;

    /**
     * Last defaultStreamType passed to configureEngine. It is -1 until then, and also after an
     * overload that takes no stream type is used.
     */
    private int mServiceLevel = -1;

    /**
     * Native engine handle. -1 means there is no engine, either before CreateRtcEngine or after
     * doDestroyInternal, and every native call in this class is guarded by this sentinel.
     */
    protected long mNativeOnerRtcEngine = -1;
    /**
     * Holds the room and user ids recorded by configureEngineInternal and read back by getRoomId
     * and getUserId.
     */
    protected Provider mProvider = new Provider();

    /**
     * Starts empty, so the first getVideoEffect builds an effect. Because the reference is weak,
     * the effect can be collected once callers drop it, and the next getVideoEffect then builds a
     * new one from the native handle.
     */
    private WeakReference<OnerVideoEffectImpl> mVideoEffectRef =
            new WeakReference<OnerVideoEffectImpl>(null);

    /**
     * Created on the first playback or recording device test and shared by both kinds of test.
     * doDestroy releases it and clears it.
     */
    private DeviceTest mDeviceTest = null;

    /**
     * Keeps the exact lambda registered with AppMonitor so that doDestroy can unregister the same
     * instance. It stays null if registration never happened.
     */
    private AppMonitor.Callback appStateCallback = null;

    private OnerNetworkUtils mOnerNetworkUtils;

    /**
     * Routes OnerLogUtil output to the handler's onLoggerMessage. Any exception from the handler
     * is swallowed, so a failing handler cannot throw back into the code that logged. The
     * constructor installs this sink and doDestroy removes it.
     */
    private OnerLogUtil.LoggerSink mLoggerSink =
            new OnerLogUtil.LoggerSink() {
                @Override
                public void onLog(int level, String msg, Throwable tr) {
                    try {
                        if (null != mOnerEngineHandlerProxy) {
                            mOnerEngineHandlerProxy.onLoggerMessage(level, msg, tr);
                        }
                    } catch (Exception e) {
                    }
                }
            };

    /**
     * Forwards connectivity changes to the native engine. A change that arrives while the handle
     * is -1 is dropped.
     */
    private OnerNetworkUtils.NetworkCallback mNetworkCallback =
            new OnerNetworkUtils.NetworkCallback() {
                @Override
                public void onNetworkStateChanged(boolean connected) {
                    if (mNativeOnerRtcEngine != -1) {
                        NativeFunctions.nativeSetNetworkState(mNativeOnerRtcEngine, connected);
                    }
                }
            };

    static {
        // Loads the native library when the class is initialised, so the static NativeFunctions
        // calls in the constructor can resolve.
        EngineUtil.loadLibrary();
    }

    /**
     * Returns the observer most recently registered by any instance. It returns null if none was
     * ever registered, if null was registered, or if the observer has been garbage-collected.
     */
    public static IOnerAudioFrameObserver getAudioFrameObserver() {
        if (mAudioFrameObserver == null) {
            return null;
        }
        return mAudioFrameObserver.get();
    }

    /**
     * Constructor without an app id; it delegates with a null app id, which is passed on to native
     * engine creation.
     */
    public OnerEngineImpl(
            Context context,
            OnerEngineHandler handler,
            android.opengl.EGLContext eglContext) {
        this(context, null, handler, eglContext);
    }

    /**
     * Constructor without a caller EGL context; it delegates with null, leaving EngineUtil to set
     * up its own context from that value.
     */
    public OnerEngineImpl(Context context, String appId, OnerEngineHandler handler) {
        this(context, appId, handler, null);
    }

    /**
     * Main constructor, where the order of steps matters. The context singletons are initialised
     * before EngineUtil, and the EGL context is set before CreateRtcEngine reads it. The proxy
     * exists before the native engine, which receives it as its callback target. The environment
     * mode and overseas API choice, both inherited from OnerEngine, are pushed to native code
     * before the engine is created, and the video frame observer is set only once the handle
     * exists.
     */
    public OnerEngineImpl(
            Context context,
            String appId,
            OnerEngineHandler handler,
            android.opengl.EGLContext eglContext) {
        // Only the application context is kept, so the engine never holds on to an Activity passed
        // in by the caller.
        mContext = context.getApplicationContext();
        mAppId = appId;
        mEglContext = eglContext;
        OnerContextManager.instance().setContext(mContext);
        RtcContextUtils.initialize(mContext);
        ContextUtils.initialize(mContext);
        mEngineUtil = new EngineUtil(mContext, this);
        mEngineUtil.initEglContext(mEglContext);
        mOnerEngineHandlerProxy = new OnerEngineHandlerProxy(handler, mEngineUtil.getVideoSinkManager());
        mOnerAudioFrameObsderver = new OnerAudioFrameObserver();
        mOnerVideoFrameObserver = new OnerVideoFrameObserver();
        OnerLogUtil.setLoggerSink(mLoggerSink);
        // The inherited envMode is shifted down by one before it is sent; for example, an envMode
        // of 1 sends 0.
        NativeFunctions.nativeSetEnvironmentMode(envMode - 1);
        // 0: not yet decided, 2: use the oversea API service
        if (mGlobalApiState != 0) {
            // Sends true only when the state is 2; any other nonzero state sends false. A state of
            // 0 skips the call entirely.
            NativeFunctions.nativeUseOverSeaAPIService(
                    mGlobalApiState == 2);
        }
        // After this call mNativeOnerRtcEngine holds the new handle, which the listener
        // registrations below depend on to forward anything.
        CreateRtcEngine();
        mEngineUtil.registerPhoneListener();

        // The receiver reports through mNetworkCallback and stays registered until doDestroy
        // unregisters it.
        mOnerNetworkUtils = new OnerNetworkUtils(mNetworkCallback);
        mOnerNetworkUtils.registerReceiver(mContext);

        // The callback is stored in appStateCallback while it is registered, so doDestroy can
        // remove it. A state of 1 is sent as "active" and any other value as "background", and
        // nothing is sent while the handle is -1.
        AppMonitor.get(context)
                .register(
                        context,
                        appStateCallback =
                                state -> {
                                    if (mNativeOnerRtcEngine != -1) {
                                        NativeFunctions.nativeSetAppState(
                                                mNativeOnerRtcEngine,
                                                state == 1
                                                        ? "active"
                                                        : "background");
                                    }
                                });

        // Registers the video frame observer now that the native engine exists; device tests pass
        // the same observer again.
        NativeFunctions.nativeSetVideoFrameObserver(mNativeOnerRtcEngine, mOnerVideoFrameObserver);
    }

    /**
     * Creates the native engine only when the handle is -1, so a repeated call does not create a
     * second engine. It then hands EngineUtil's EGL base context, native context and raw context
     * object to native code. It also passes a flag telling whether that object is an
     * android.opengl.EGLContext.
     */
    protected void CreateRtcEngine() {
        if (mNativeOnerRtcEngine == -1) {
            mNativeOnerRtcEngine =
                    NativeFunctions.nativeCreateOnerRtcEngine(
                            mContext, mAppId, mOnerEngineHandlerProxy);
            boolean isEgl14Context = false;
            Object o = mEngineUtil.getEglContext().getContext();
            // android.opengl.EGLContext exists only from API 17, so the instanceof check is
            // guarded; on older devices the flag stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isEgl14Context = o instanceof EGLContext;
            }
            NativeFunctions.nativeSetEglContext(
                    mNativeOnerRtcEngine,
                    mEngineUtil.getByteEglBaseContext(),
                    mEngineUtil.getByteNativeEglContext(),
                    mEngineUtil.getEglContext().getContext(),
                    isEgl14Context);
        }
    }

    /**
     * Destroys the native engine and resets the handle to -1, which turns every guarded method
     * into a no-op. A second call does nothing.
     */
    protected void doDestroyInternal() {
        if (-1 != mNativeOnerRtcEngine) {
            NativeFunctions.nativeDestroyOnerRtcEngine(mNativeOnerRtcEngine);
            mNativeOnerRtcEngine = -1;
        }
    }

    /**
     * Synchronized with getVideoEffect and the other synchronized methods, so a video effect
     * cannot be created in the middle of teardown. The video effect is released before the native
     * engine it came from is destroyed, and EngineUtil is destroyed after that. The logger sink is
     * cleared last, and after this no public method recreates the native engine.
     */
    public synchronized void doDestroy() {
        OnerLogUtil.i(TAG, "engine destroy");
        // The weak reference is read once at the start; if the effect was already collected there
        // is nothing to release.
        OnerVideoEffectImpl videoEffect = mVideoEffectRef.get();
        if (mOnerNetworkUtils != null) {
            mOnerNetworkUtils.unregisterReceiver(mContext);
            mOnerNetworkUtils = null;
        }

        // Releases the effect while its native handle is still valid, then clears the reference so
        // getVideoEffect would build a fresh one.
        if (null != videoEffect) {
            videoEffect.release();
            mVideoEffectRef.clear();
        }

        if (appStateCallback != null) {
            // unRegister returns an object on which release is then called with the application
            // context.
            AppMonitor.get(mContext).unRegister(appStateCallback).release(mContext);
        }

        if (null != mDeviceTest) {
            mDeviceTest.release();
            mDeviceTest = null;
        }

        // Only after this point does the handle read -1, so the steps above still see a live
        // engine.
        doDestroyInternal();

        mEngineUtil.destroy();

        // From here on, log output no longer reaches the app handler.
        OnerLogUtil.setLoggerSink(null);
        mContext = null;
        mAppId = null;
        mMetaDataObserver = null;
    }

    /**
     * Replaces the app handler inside the existing proxy. Native code keeps the same proxy object,
     * so it does not need re-registering; with no proxy the call is ignored.
     */
    @Override
    public void setOnerEngineHandler(OnerEngineHandler onerEngineHandler) {
        if (null != mOnerEngineHandlerProxy) {
            mOnerEngineHandlerProxy.setHandler(onerEngineHandler);
        }
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void setUseTestEnvironment(boolean isTestEnv) {
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void setVideoEncoderMode(boolean isVersionB) {
    }

    /**
     * Forwards the request string to native code and drops it silently when there is no engine.
     */
    @Override
    public void sendAIRequest(String message) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativesendAIRequest(mNativeOnerRtcEngine, message);
        }
    }

    /**
     * Same pattern as sendAIRequest, but it goes to the native custom-message entry point.
     */
    public void sendCustomMessage(String cusomMsg) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSendCustomMessage(mNativeOnerRtcEngine, cusomMsg);
        }
    }

    /**
     * Returns -1 without sending anything; the room and binary variants below return 0 without
     * sending.
     */
    @Override
    public long sendMessageToUser(String uid, String message) {
        return -1;
    }

    @Override
    public long sendMessageToRoom(String message) {
        return 0;
    }

    @Override
    public long sendBinaryMessageToUser(String uid, byte[] message) {
        return 0;
    }

    @Override
    public long sendBinaryMessageToRoom(byte[] message) {
        return 0;
    }

    /**
     * The path is forwarded as given, and nothing is set when there is no engine.
     */
    @Override
    public void setLogFile(String fullFilePath) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLogFilePath(mNativeOnerRtcEngine, fullFilePath);
        }
    }

    /**
     * Does nothing in this implementation.
     */
    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {
    }

    /**
     * Returns 0 whether or not an engine exists; the native call's outcome is not reported back to
     * the caller.
     */
    @Override
    public int setParameters(String parameters) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetParameters(mNativeOnerRtcEngine, parameters);
        }
        return 0;
    }

    /**
     * The overloads differ only in the values they fill in: a null token-extra JSON and a stream
     * type of -1 stand for the arguments not supplied.
     */
    @Override
    public int configureEngine(String appId, String roomId, String userId) {
        return configureEngineInternal(appId, roomId, userId, null, -1);
    }

    @Override
    public int configureEngine(String appId, String roomId, String userId, int defaultStreamType) {
        return configureEngineInternal(appId, roomId, userId, null, defaultStreamType);
    }

    @Override
    public int configureEngine(
            String appId, String roomId, String userId, String callerTokenExtraInfoJson) {
        return configureEngineInternal(appId, roomId, userId, callerTokenExtraInfoJson, -1);
    }

    /**
     * The room the engine was last configured for; empty before configureEngine.
     */
    public String getRoomId() {
        return mProvider.roomId == null ? "" : mProvider.roomId;
    }

    /**
     * Same rule as getRoomId: returns an empty string until configureEngine has stored a user id.
     */
    public String getUserId() {
        return mProvider.userId == null ? "" : mProvider.userId;
    }

    /**
     * roomId must be non-null because its length is read first. A room id longer than 64
     * characters, say 65, triggers onError(1210), returns -1 and leaves the earlier ids untouched.
     * Otherwise the ids and stream type are recorded even with no native engine, so getRoomId
     * reflects the last accepted call. The native call always gets false as its last argument.
     */
    private int configureEngineInternal(
            String appId,
            String roomId,
            String userId,
            String callerTokenExtraInfoJson,
            int defaultStreamType) {
        if (roomId.length() > 64) {
            if (mOnerEngineHandlerProxy != null) {
                mOnerEngineHandlerProxy.onError(1210);
            }
            return -1;
        }
        mEngineUtil.setUserId(userId);
        mProvider.roomId = roomId;
        mProvider.userId = userId;
        mServiceLevel = defaultStreamType;
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeConfigureEngine(
                    mNativeOnerRtcEngine,
                    appId,
                    roomId,
                    userId,
                    callerTokenExtraInfoJson,
                    defaultStreamType,
                    false);
        }
        return 0;
    }

    /**
     * Returns the native result when an engine exists and 0 otherwise.
     */
    @Override
    public int feedback(
            Context context, int viewCode, int reasonCode, String otherReason) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeFeedBack(mNativeOnerRtcEngine,
                    context, viewCode, reasonCode, otherReason);
        }
        return 0;
    }

    /**
     * The stream type is forwarded unchanged; the method reports 0 whether or not the call went
     * through.
     */
    @Override
    public int setRemoteDefaultVideoStreamType(int defaultStreamType) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetRemoteDefaultVideoStreamType(
                    mNativeOnerRtcEngine, defaultStreamType);
        }
        return 0;
    }

    /**
     * Each video-effect method below goes through getVideoEffect, which builds the effect object
     * on first use.
     */
    @Override
    public void enableVideoEffect(boolean enable) {
        getVideoEffect().enableEffect(enable);
    }

    @Override
    public void initVideoEffect(String algoModelResourcePath) {
        getVideoEffect().setAlgoModelPath(algoModelResourcePath);
    }

    @Override
    public void initVideoEffectWithHandle(long algoModelResourceFinderWithHandle) {
        getVideoEffect().setAlgoModelResourceFinder(algoModelResourceFinderWithHandle);
    }

    @Override
    public void setVideoEffectPath(List<String> effectPath) {
        getVideoEffect().setEffectNodes(effectPath);
    }

    @Override
    public void addVideoEffectPath(List<String> effectPath) {
        getVideoEffect().addEffectNodes(effectPath);
    }

    @Override
    public void removeVideoEffectPath(List<String> effectPath) {
        getVideoEffect().removeEffectNodes(effectPath);
    }

    @Override
    public void startVideoEffectHandDetect(int interval) {
        // Always uses the HandDetectNear algorithm; only the interval comes from the caller.
        getVideoEffect().startHandDetect(OnerVideoEffect.HandDetectAlgo.HandDetectNear, interval);
    }

    @Override
    public void stopVideoEffectHandDetect() {
        getVideoEffect().stopHandDetect();
    }

    @Override
    public void updateVideoEffect(String effectNodeName, String tag, float value) {
        getVideoEffect().updateNode(effectNodeName, tag, value);
    }

    /**
     * Returns null in this implementation; no value is queried.
     */
    @Override
    public OnerVideoEffectInfo getVideoEffectValue(String effectNodeName, String tag) {
        return null;
    }

    /**
     * Returns the sticker handle that the other infoSticker methods take as their first argument.
     */
    @Override
    public long infoStickerAdd(String resPath) {
        return getVideoEffect().infoStickerAdd(resPath);
    }

    @Override
    public void infoStickerRemove(long handle) {
        getVideoEffect().infoStickerRemove(handle);
    }

    @Override
    public void infoStickerSetVisible(long handle, boolean visible) {
        getVideoEffect().infoStickerSetVisible(handle, visible);
    }

    @Override
    public OnerInfoStickerData infoStickerGetZOrder(long handle) {
        return getVideoEffect().infoStickerGetZOrder(handle);
    }

    @Override
    public void infoStickerSetZOrder(long handle, int zOrder) {
        getVideoEffect().infoStickerSetZOrder(handle, zOrder);
    }

    @Override
    public OnerInfoStickerData infoStickerGetPosition(long handle) {
        OnerVideoEffect effect = getVideoEffect();
        OnerInfoStickerData stickerData = effect.infoStickerGetPosition(handle);
        stickerData.setPosition(stickerData.getPositionX(), stickerData.getPositionX());
        return effect.infoStickerGetPosition(handle);
    }

    @Override
    public void infoStickerSetPosition(long handle, float x, float y) {
        getVideoEffect().infoStickerSetPosition(handle, x, y);
    }

    @Override
    public OnerInfoStickerData infoStickerGetRotation(long handle) {
        return getVideoEffect().infoStickerGetRotation(handle);
    }

    @Override
    public void infoStickerSetRotation(long handle, float rotation) {
        getVideoEffect().infoStickerSetRotation(handle, rotation);
    }

    @Override
    public OnerInfoStickerData infoStickerGetBoundingBox(long handle) {
        return getVideoEffect().infoStickerGetBoundingBox(handle);
    }

    @Override
    public OnerInfoStickerData infoStickerGetScale(long handle) {
        return getVideoEffect().infoStickerGetScale(handle);
    }

    @Override
    public void infoStickerSetScale(long handle, float xScale, float yScale) {
        getVideoEffect().infoStickerSetScale(handle, xScale, yScale);
    }

    @Override
    public String getEffectSDKVersion() {
        return getVideoEffect().getEffectSDKVersion();
    }

    /**
     * Returns a plain TextureView for the given context; it is not attached to the engine here.
     */
    @Override
    public TextureView createTextureRenderView(Context context) {
        return new TextureView(context);
    }

    /**
     * Forwards the stop to native code only; the canvas bound by the start call stays set up in
     * EngineUtil.
     */
    @Override
    public void stopVideoDeviceTest() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopVideoDeviceTest(
                    mNativeOnerRtcEngine);
        }
    }

    /**
     * Binds the canvas as the local video view through EngineUtil first, so frames from the native
     * test have somewhere to render. The native test also reports to the engine's video frame
     * observer.
     */
    @Override
    public void startVideoDeviceTest(int indicationInterval, OnerVideoCanvas onerVideoCanvas) {
        if (mNativeOnerRtcEngine != -1) {
            mEngineUtil.setupLocalVideo(onerVideoCanvas);
            NativeFunctions.nativeStartVideoDeviceTest(
                    mNativeOnerRtcEngine,
                    indicationInterval,
                    mOnerVideoFrameObserver);
        }
    }

    /**
     * DeviceTest is built on first use with the handler the proxy held at that moment, and later
     * calls reuse that instance.
     */
    @Override
    public void startPlaybackDeviceTest(String path) {
        if (mNativeOnerRtcEngine != -1) {
            if (mDeviceTest == null) {
                mDeviceTest = new DeviceTest(mOnerEngineHandlerProxy.getOnerEngineHandler());
            }
            mDeviceTest.startPlaybackDeviceTest(path);
        }
    }

    /**
     * Nothing happens if no device test object was ever created; the same holds for the recording
     * stop below.
     */
    @Override
    public void stopPlaybackDeviceTest() {
        if (mNativeOnerRtcEngine != -1) {
            if (mDeviceTest == null) {
                return;
            }
            mDeviceTest.stopPlaybackDeviceTest();
        }
    }

    /**
     * Shares the lazily created DeviceTest with the playback test; the interval is passed through
     * unchanged.
     */
    @Override
    public void startAudioRecordingDeviceTest(int indicationInterval) {
        if (mNativeOnerRtcEngine != -1) {
            if (mDeviceTest == null) {
                mDeviceTest = new DeviceTest(mOnerEngineHandlerProxy.getOnerEngineHandler());
            }
            mDeviceTest.startAudioRecordingDeviceTest(indicationInterval);
        }
    }

    @Override
    public void stopAudioRecordingDeviceTest() {
        if (mNativeOnerRtcEngine != -1) {
            if (mDeviceTest == null) {
                return;
            }
            mDeviceTest.stopAudioRecordingDeviceTest();
        }
    }

    @Override
    public void stopNetworkTest() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopNetworkTest(mNativeOnerRtcEngine);
        }
    }

    /**
     * The time bound is forwarded unchanged; without an engine no test starts and no callback
     * follows.
     */
    @Override
    public void startNetworkTest(int timeBoundSecondSended) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartNetworkTest(
                    mNativeOnerRtcEngine, timeBoundSecondSended);
        }
    }

    /**
     * Without an engine, the fixed fallback string is returned instead of a native name.
     */
    @Override
    public String getEngineName() {
        String engineName = "unkown";
        if (mNativeOnerRtcEngine != -1) {
            engineName = NativeFunctions.nativeGetEngineName(mNativeOnerRtcEngine);
        }
        return engineName;
    }

    /**
     * Returns an empty string when there is no engine.
     */
    @Override
    public String getSdkVersion() {
        String sdkVersion = "";
        if (mNativeOnerRtcEngine != -1) {
            sdkVersion = NativeFunctions.nativeGetSdkVersion(mNativeOnerRtcEngine);
        }
        return sdkVersion;
    }

    /**
     * Sends the option's value() rather than its ordinal.
     */
    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetRemoteSubscribeFallbackOption(
                    mNativeOnerRtcEngine, option.value());
        }
        return 0;
    }

    @Override
    public void setLogExtraInfo(String platform) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLogExtraInfo(mNativeOnerRtcEngine, platform);
        }
    }

    /**
     * Without an engine, the fallback text embeds the code; for example, 5 yields "unknown error
     * code 5".
     */
    @Override
    public String getErrorDescription(int error) {
        String errorDesc = "unknown error code " + error;
        if (mNativeOnerRtcEngine != -1) {
            errorDesc = NativeFunctions.nativeGetErrorDescription(mNativeOnerRtcEngine, error);
        }
        return errorDesc;
    }

    /**
     * Unlike the no-argument startPreview, this variant passes the requested width, height and fps
     * to native code.
     */
    @Override
    public void startPreview(int width, int height, int fps) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartPreviewWithParameters(
                    mNativeOnerRtcEngine, width, height, fps);
        }
    }

    /**
     * Returns an empty string when there is no engine, which is also the result before any id has
     * been set.
     */
    @Override
    public String getBusinessId() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetBusinessId(mNativeOnerRtcEngine);
        }
        return "";
    }

    /**
     * Returns the native result, or -1 when there is no engine to store the id.
     */
    @Override
    public int setBusinessId(String businessId) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetBusinessId(
                    mNativeOnerRtcEngine, businessId);
        }
        return -1;
    }

    /**
     * Sends the enum's ordinal, so the order of the ChannelProfile constants decides the value
     * native code receives; reordering them changes behaviour.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetChannelProfile(mNativeOnerRtcEngine, profile.ordinal());
        }
        return 0;
    }

    @Override
    public void stopPreview() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopPreview(mNativeOnerRtcEngine);
        }
    }

    /**
     * Synchronized so that two threads cannot each build an effect. The effect wraps the handle
     * returned by the native engine, and it is kept only weakly; once collected, the next call
     * builds a new wrapper from a fresh native query.
     */
    @Override
    public synchronized OnerVideoEffect getVideoEffect() {
        OnerVideoEffectImpl videoEffect = mVideoEffectRef.get();
        if (null == videoEffect) {
            long videoEffectHandle = NativeFunctions.nativeGetVideoEffectHandle(mNativeOnerRtcEngine);
            videoEffect = new OnerVideoEffectImpl(videoEffectHandle);
            mVideoEffectRef = new WeakReference<OnerVideoEffectImpl>(videoEffect);
        }
        return videoEffect;
    }

    @Override
    public void disableVideo() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDisableVideo(mNativeOnerRtcEngine);
        }
    }

    @Override
    public void enableVideo() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableVideo(mNativeOnerRtcEngine);
        }
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableLocalVideo(
                    mNativeOnerRtcEngine, enable);
        }
        return 0;
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteLocalVideoStream(
                    mNativeOnerRtcEngine, mute);
        }
        return 0;
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteAllRemoteVideoStreams(
                    mNativeOnerRtcEngine, mute);
        }
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetDefaultMuteAllRemoteVideoStreams(
                    mNativeOnerRtcEngine, mute);
        }
        return 0;
    }

    @Override
    public void enableSendDualStream(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableSendDualStream(
                    mNativeOnerRtcEngine, enabled);
        }
    }

    @Override
    public void enableRecvDualStream(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableRecvDualStream(
                    mNativeOnerRtcEngine, enabled);
        }
    }

    /**
     * Returns -1 with no engine. The first call creates the proxy, sets the app observer and
     * registers the proxy with native code once; later calls only replace the observer inside it.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        if (mMetaDataObserver == null) {
            mMetaDataObserver = new OnerMetadataObserverProxy();
            mMetaDataObserver.setExternalMetadataObserver(observer);
            NativeFunctions.nativeSetMediaMetadataObserver(
                    mNativeOnerRtcEngine,
                    mMetaDataObserver);
        } else {
            mMetaDataObserver.setExternalMetadataObserver(observer);
        }
        return 0;
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLocalPublishFallbackOption(
                    mNativeOnerRtcEngine, option);
        }
        return 0;
    }


    /**
     * Returns the native result, or -3 when there is no engine.
     */
    @Override
    public int joinChannel(String channelKey) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeJoinChannel(
                    mNativeOnerRtcEngine, channelKey);
        }
        return -3;
    }

    /**
     * Clears the Java-side frame observers and releases the sink manager before telling native
     * code to leave. That cleanup runs even when the handle is -1.
     */
    @Override
    public void leaveChannel() {
        VideoSinkManager videoSinkManager = mEngineUtil.getVideoSinkManager();
        VideoFrameDeliver.instance().clearObservers();
        if (videoSinkManager != null) {
            videoSinkManager.release();
        }
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeLeaveChannel(mNativeOnerRtcEngine);
        }
    }


    /**
     * Sends getValue() of both enums, not their ordinals.
     */
    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetAudioProfile(mNativeOnerRtcEngine,
                    profile.getValue(), scenario.getValue());
        }
        return 0;
    }

    @Override
    public void enableAutoSubscribe(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAutoSubscribe(
                    mNativeOnerRtcEngine, enabled);
        }
    }

    /**
     * Synchronized like the render setup methods; returns null when there is no engine.
     */
    @Override
    public synchronized OnerUserInfo getLocalUserInfo() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetLocalUserInfo(
                    mNativeOnerRtcEngine);
        }
        return null;
    }

    /**
     * Returns false when there is no engine, otherwise the native result; the playback variant
     * below follows the same rule.
     */
    @Override
    public boolean setRecordingAudioFrameParameters(
            int sampleRate, int channel) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetRecordingAudioFrameParameters(
                    mNativeOnerRtcEngine, sampleRate, channel);
        }
        return false;
    }

    @Override
    public boolean setPlaybackAudioFrameParameters(
            int sampleRate, int channel) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetPlaybackAudioFrameParameters(
                    mNativeOnerRtcEngine, sampleRate, channel);
        }
        return false;
    }

    /**
     * Returns true whether or not an engine exists; the native call's outcome is not checked.
     */
    @Override
    public boolean setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetMixedAudioFrameParameters(
                    mNativeOnerRtcEngine, sampleRate, samplesPerCall);
        }
        return true;
    }

    /**
     * The app observer is stored in the static weak reference even without an engine, and
     * registering null clears it. Native code is given the internal observer rather than the
     * app's, and getAudioFrameObserver serves as the link between the two.
     */
    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        mAudioFrameObserver = new WeakReference<>(observer);
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetAudioFrameObserver(
                    mNativeOnerRtcEngine, mOnerAudioFrameObsderver);
        }
        return 0;
    }

    /**
     * Sends the enum's ordinal, so the order of the ClientRole constants is part of what native
     * code receives.
     */
    @Override
    public int setClientRole(OnerDefines.ClientRole role) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetClientRole(mNativeOnerRtcEngine, role.ordinal());
        }
        return 0;
    }

    /**
     * The layout reaches native code as the toString() of liveTranscoding, so the argument must be
     * non-null.
     */
    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding liveTranscoding) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetVideoCompositingLayout(
                    mNativeOnerRtcEngine, liveTranscoding.toString());
        }
    }

    @Override
    public void setAudioPlayoutMixStream(boolean enable, int sampleRate, int channel) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetAudioPlayoutMixStream(
                    mNativeOnerRtcEngine, enable, sampleRate, channel);
        }
    }

    @Override
    public void setExternalAudioSink(boolean enable, int sampleRate, int channel) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalAudioSink(
                    mNativeOnerRtcEngine, enable, sampleRate, channel);
        }
    }

    @Override
    public void setExternalAudioSource(boolean enable, int sampleRate, int channel) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalAudioSource(
                    mNativeOnerRtcEngine, enable, sampleRate, channel);
        }
    }

    /**
     * Returns the native result, or -1 when there is no engine.
     */
    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int lengthInByte) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePushExternalAudioFrame(
                    mNativeOnerRtcEngine, data, timestamp, lengthInByte);
        }
        return -1;
    }

    /**
     * Like the compositing layout, the transcoding config is sent as its toString() text.
     */
    @Override
    public void enableLiveTranscoding(OnerLiveTranscoding liveTranscoding) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableLiveTranscoding(
                    mNativeOnerRtcEngine, liveTranscoding.toString());
        }
    }

    @Override
    public void disableLiveTranscoding() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDisableLiveTranscoding(mNativeOnerRtcEngine);
        }
    }

    /**
     * All four flags are forwarded unchanged in the order given.
     */
    @Override
    public void setExternalVideoSource(
            boolean enable, boolean useTexture, boolean encodetedFrame, boolean isScreen) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalVideoSource(
                    mNativeOnerRtcEngine,
                    enable, useTexture, encodetedFrame, isScreen);
        }
    }

    /**
     * Returns false with no engine. Otherwise it asks native code for the engine name on every
     * call and hands the frame, that name and the handle to EngineUtil, which produces the result.
     */
    @Override
    public boolean pushScreenFrame(OnerVideoFrame onerVideoFrame) {
        if (mNativeOnerRtcEngine == -1) {
            return false;
        }
        return mEngineUtil.pushScreenFrame(onerVideoFrame, NativeFunctions.nativeGetEngineName(mNativeOnerRtcEngine),
                    mNativeOnerRtcEngine);
    }

    /**
     * Same flow as pushScreenFrame, using EngineUtil's external-frame path instead.
     */
    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        if (mNativeOnerRtcEngine == -1) {
            return false;
        }
        return mEngineUtil.pushExternalVideoFrame(frame, NativeFunctions.nativeGetEngineName(mNativeOnerRtcEngine),
                mNativeOnerRtcEngine);
    }

    /**
     * EngineUtil records the choice before the guard, so it is kept even without an engine. The
     * result is the native return value, or 0 when there is no engine.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        mEngineUtil.setDefaultRouter2Speaker(defaultToSpeaker);
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetDefaultAudioRoutetoSpeakerphone(
                    mNativeOnerRtcEngine, defaultToSpeaker);
        }
        return 0;
    }

    /**
     * As with the default route, EngineUtil is updated first and 0 is returned when there is no
     * engine.
     */
    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        mEngineUtil.setSpeakerphoneOn(enabled);
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetEnableSpeakerphone(mNativeOnerRtcEngine, enabled);
        }
        return 0;
    }

    /**
     * Sends the priority's value(), not its ordinal.
     */
    @Override
    public int setRemoteUserPriority(String userId, OnerDefines.OnerRemoteUserPriority userPriority) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetRemoteUserPriority(
                    mNativeOnerRtcEngine, userId, userPriority.value());
        }
        return 0;
    }

    /**
     * Returns the native result, or -1 when there is no engine.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePullPlaybackAudioFrame(
                    mNativeOnerRtcEngine, data, lengthInByte);
        }
        return -1;
    }

    /**
     * Returns false when there is no engine, otherwise the native result.
     */
    @Override
    public boolean pushAudioMixingStreamData(int stream_index, int sampleRate, int channel, byte[] data, int lengthInByte) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePushAudioMixingStreamData(mNativeOnerRtcEngine,
                    stream_index, sampleRate, channel, data, lengthInByte
            );
        }
        return false;
    }

    /**
     * Most sound-effect methods below return -1 with no engine and pass the native result through
     * otherwise. stopEffect and playEffect instead always return 0.
     */
    @Override
    public int setVolumeOfEffect(int soundId, int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetVolumeOfEffect(mNativeOnerRtcEngine, soundId, volume);
    }

    @Override
    public int preloadEffect(int soundId, String filePath) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePreloadEffect(mNativeOnerRtcEngine, soundId, filePath);
    }

    @Override
    public int resumeEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeResumeEffect(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int unloadEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeUnloadEffect(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int stopEffect(int soundId) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopEffect(
                    mNativeOnerRtcEngine, soundId);
        }
        return 0;
    }

    @Override
    public int pauseEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePauseEffect(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int resumeAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeResumeAllEffects(mNativeOnerRtcEngine);
    }

    @Override
    public int pauseAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePauseAllEffects(mNativeOnerRtcEngine);
    }

    /**
     * Returns 0 whether or not an engine exists; the five arguments go to native code unchanged.
     */
    @Override
    public int playEffect(
            int soundId,
            String filePath,
            boolean loop,
            int playPublish,
            int playCycles) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativePlayEffect(
                    mNativeOnerRtcEngine,
                    soundId, filePath, loop, playPublish, playCycles);
        }
        return 0;
    }

    @Override
    public int stopAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeStopAllEffects(mNativeOnerRtcEngine);
    }

    /**
     * The playout mixing-stream methods return the native result, or -1 when there is no engine.
     */
    @Override
    public int addAudioPlayoutMixingStream(int streamIndex) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeAddAudioPlayoutMixingStream(
                    mNativeOnerRtcEngine, streamIndex);
        }
        return -1;
    }

    /**
     * Returns 0 regardless; the native start result is not passed back.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartAudioMixing(
                    mNativeOnerRtcEngine,
                    filePath, loopback, replace, cycle);
        }
        return 0;
    }

    @Override
    public int adjustAudioPlayoutMixPower(int streamIndex, float power) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeAdjustAudioPlayoutMixingPower(
                    mNativeOnerRtcEngine, streamIndex, power);
        }
        return -1;
    }

    /**
     * Returns -1 with no engine, otherwise the native result; the getters for position and
     * duration below use the same convention.
     */
    @Override
    public int setAudioMixingPosition(int pos) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetAudioMixingPosition(mNativeOnerRtcEngine, pos);
    }

    /**
     * Like resume and stop for audio mixing, this returns 0 even when nothing was forwarded.
     */
    @Override
    public int pauseAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativePauseAudioMixing(
                    mNativeOnerRtcEngine);
        }
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeResumeAudioMixing(
                    mNativeOnerRtcEngine);
        }
        return 0;
    }

    @Override
    public int setEffectsVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetEffectsVolume(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int pauseAudioPlayoutMixing(int streamIndex) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePauseAudioPlayoutMixing(
                    mNativeOnerRtcEngine, streamIndex);
        }
        return -1;
    }

    @Override
    public int resumeAudioPlayoutMixing(int streamIndex) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeResumeAudioPlayoutMixing(
                    mNativeOnerRtcEngine, streamIndex);
        }
        return -1;
    }

    @Override
    public int getAudioMixingStreamCachedFrameNum(int stream_index) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetAudioMixingStreamCachedFrameNum(
                    mNativeOnerRtcEngine, stream_index);
        }
        return -1;
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingPublishVolume(mNativeOnerRtcEngine, volume);
    }

    @Override
    public void enableAudio() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAudio(mNativeOnerRtcEngine);
        }
    }

    @Override
    public void enableLocalAudio(boolean enable) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableLocalAudio(mNativeOnerRtcEngine, enable);
        }
    }

    @Override
    public int stopAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopAudioMixing(
                    mNativeOnerRtcEngine);
        }
        return 0;
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingPlayoutVolume(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingVolume(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeGetAudioMixingCurrentPosition(mNativeOnerRtcEngine);
    }

    @Override
    public int getAudioMixingDuration() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeGetAudioMixingDuration(mNativeOnerRtcEngine);
    }

    @Override
    public int removeAudioPlayoutMixingStream(int streamIndex) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeRemoveAudioPlayoutMixingStream(
                    mNativeOnerRtcEngine, streamIndex);
        }
        return -1;
    }

    /**
     * Returns 0 whether or not the volume reached native code.
     */
    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeAdjustRecordingSignalVolume(
                    mNativeOnerRtcEngine, volume);
        }
        return 0;
    }

    @Override
    public void disableAudio() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDisableAudio(mNativeOnerRtcEngine);
        }
    }

    /**
     * Returns 0 and does nothing in this implementation.
     */
    @Override
    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeAdjustPlaybackSignalVolume(mNativeOnerRtcEngine, volume);
        }
        return 0;
    }

    /**
     * Returns false when there is no engine, otherwise native code's answer.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeIsSpeakerphoneEnabled(mNativeOnerRtcEngine);
        }
        return false;
    }

    /**
     * The render and canvas setup methods return -1 with no engine and otherwise pass on
     * EngineUtil's result.
     */
    @Override
    public synchronized int setupRemoteVideoRender(IOnerVideoSink observer, String userId) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupRemoteVideoRender(observer, userId);
        }
        return -1;
    }

    @Override
    public synchronized int setupLocalVideoRender(IOnerVideoSink observer, String userId) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupLocalVideoRender(observer, userId);
        }
        return -1;
    }

    @Override
    public synchronized int setupLocalVideo(OnerVideoCanvas canvas) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupLocalVideo(canvas);
        }
        return -1;
    }

    @Override
    public int setupLocalScreen(OnerVideoCanvas canvas) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupLocalScreen(canvas);
        }
        return -1;
    }

    /**
     * Returns 0 with no engine, unlike the setup methods that return -1; the unpublish call
     * follows the same rule.
     */
    @Override
    public int publishScreen() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePublishScreen(
                    mNativeOnerRtcEngine);
        }
        return 0;
    }

    @Override
    public int unPublishScreen() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeUnPublishScreen(
                    mNativeOnerRtcEngine);
        }
        return 0;
    }

    /**
     * The only method here without a handle guard; it passes the handle to EngineUtil as it is,
     * including -1.
     */
    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirrorMode) {
        return mEngineUtil.setLocalVideoMirrorMode(mirrorMode, mNativeOnerRtcEngine);
    }

    @Override
    public boolean isLocalVideoMirrorOn() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeIsLocalVideoMirrorOn(mNativeOnerRtcEngine);
        }
        return false;
    }

    /**
     * Starts the preview without parameters; the width, height and fps overload uses a different
     * native call.
     */
    @Override
    public void startPreview() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartPreview(mNativeOnerRtcEngine);
        }
    }

    /**
     * Both overloads return -1 with no engine; otherwise EngineUtil switches the camera using the
     * handle.
     */
    @Override
    public int switchCamera() {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.switchCamera(mNativeOnerRtcEngine);
        }
        return -1;
    }

    @Override
    public int switchCamera(int cameraId) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.switchCamera(mNativeOnerRtcEngine, cameraId);
        }
        return -1;
    }

    @Override
    public int setVideoLowStreamResolution(int width, int height, int fps, int bitRateKbps) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetVideoLowStreamResolution(mNativeOnerRtcEngine,
                    width, height, fps, bitRateKbps);
        }
        return 0;
    }

    /**
     * The degradation preference is converted by EngineUtil into the form native code expects,
     * before it is sent with the size, fps and bitrate.
     */
    @Override
    public int setVideoResolution(int width, int height, int fps, int bitRateKbps,
                                  OnerDefines.OnerDegradationPrefer degradationPrefer) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetVideoResolution(mNativeOnerRtcEngine,
                    width, height, fps, bitRateKbps,
                    mEngineUtil.getNativeVideoPrefer(degradationPrefer));
        }
        return 0;
    }

    /**
     * Both render-mode setters return 0 and do nothing in this implementation.
     */
    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String userId, OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int intervals,
                                           int smooth) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAudioVolumeIndication(mNativeOnerRtcEngine, intervals, smooth);
        }
        return 0;
    }

    /**
     * Returns 0 only when the call was forwarded and -1 with no engine, whereas
     * muteRemoteVideoStream always returns 0.
     */
    @Override
    public int muteRemoteAudioStream(String userId, boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteRemoteAudioStream(mNativeOnerRtcEngine, userId, mute);
            return 0;
        }
        return -1;
    }

    /**
     * EngineUtil's mute state is updated before the guard, so it changes even when there is no
     * engine.
     */
    @Override
    public void muteLocalAudioStream(boolean mute) {
        mEngineUtil.muteLocalAudioStream(mute);
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteLocalAudioStream(mNativeOnerRtcEngine, mute);
        }
    }

    @Override
    public int muteRemoteVideoStream(String userId, boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteRemoteVideoStream(mNativeOnerRtcEngine, userId, mute);
        }
        return 0;
    }

    /**
     * As with the local mute, EngineUtil is updated first; the result is -1 when there is no
     * engine and 0 otherwise.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        mEngineUtil.muteAllRemoteAudioStream(mute);
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteAllRemoteAudioStreams(mNativeOnerRtcEngine, mute);
            return 0;
        }
        return -1;
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetDefaultMuteAllRemoteAudioStreams(
                    mNativeOnerRtcEngine, mute);
        }
    }

    @Override
    public int setRemoteVideoStream(String userId, int streamType) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetRemoteVideoStream(mNativeOnerRtcEngine, userId, streamType);
        }
        return 0;
    }

    @Override
    public synchronized int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupRemoteVideo(canvas);
        }
        return -1;
    }

    @Override
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        if (mNativeOnerRtcEngine != -1) {
            return mEngineUtil.setupRemoteScreen(canvas);
        }
        return -1;
    }

    /**
     * A null option is ignored. Otherwise the type's value, ids, extra info as text and comments
     * are forwarded, and getExtraInfo must return non-null because toString is called on it.
     */
    @Override
    public void oneClickForHelpWithMessage(OnerOneClickHelpOption option) {
        if (option == null) {
            return;
        }
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeOneClickForHelpWithMessage(mNativeOnerRtcEngine,
                    option.getType().getValue(),
                    option.getRoomId(),
                    option.getUserId(),
                    option.getExtraInfo().toString(),
                    option.getComments());
        }
    }
}
