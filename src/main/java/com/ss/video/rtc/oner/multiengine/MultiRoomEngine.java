/*
 * Wraps a native multi-room RTC engine behind the OnerMultiEngine API. The constructor prepares
 * context holders and EGL through EngineUtil, creates the native engine with a handler proxy and
 * frame observers, and registers app-state and network listeners that push changes down to native.
 * Nearly every public method follows one pattern: when the native handle is not -1 it forwards its
 * arguments to a NativeFunctions call, otherwise it returns a fixed fallback such as -1, 0, false,
 * "" or null. Video effects, device tests and rendering go through helpers that share the same
 * handle, and doDestroy tears everything down and resets the handle to -1 so later guarded calls
 * take their fallback.
 */
package com.ss.video.rtc.oner.multiengine;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.view.TextureView;

import com.bytedance.bae.base.ContextUtils;
import com.ss.bytertc.base.utils.RtcContextUtils;
import com.ss.video.rtc.oner.NativeFunctions;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.OnerMultiEngine;
import com.ss.video.rtc.oner.OnerVideoEffect;
import com.ss.video.rtc.oner.RtcRoom;
import com.ss.video.rtc.oner.audio.IOnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandler;
import com.ss.video.rtc.oner.handler.MultiRoomEngineHandlerProxy;
import com.ss.video.rtc.oner.handler.OnerAudioFrameObserver;
import com.ss.video.rtc.oner.handler.OnerEngineHandler;
import com.ss.video.rtc.oner.handler.OnerMetadataObserverProxy;
import com.ss.video.rtc.oner.handler.OnerRtcRoomEventHandler;
import com.ss.video.rtc.oner.handler.OnerVideoFrameObserver;
import com.ss.video.rtc.oner.onerengineimpl.OnerVideoEffectImpl;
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

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The native handle is the one piece of state most methods test before acting. A number of
 * inherited API methods are accepted here without effect and report 0, false or null, so callers
 * cannot tell them apart from successful calls by the return value.
 */
public class MultiRoomEngine extends OnerMultiEngine {
    /**
     * Holds the application context taken in the constructor; doDestroy sets it to null.
     */
    protected Context mContext;
    /**
     * Built in the constructor from the app id and the caller's handler, then handed to the native
     * engine at creation. It also receives the user id of each room created, gets log messages
     * from mLoggerSink, and supplies the handler that DeviceTest reports to.
     */
    protected MultiRoomEngineHandlerProxy mOnerEngineHandlerProxy;
    /**
     * Read only when a room is created, so a handler set after createRtcRoom does not reach rooms
     * that already exist.
     */
    private OnerRtcRoomEventHandler mRtcRoomHandler;
    private static final String TAG = "EduRtcEngine";

    private EGLContext mEGLContext = null;
    private EngineUtil mEngineUtil = null;
    private DeviceTest mDeviceTest = null;

    /**
     * Starts as an empty weak reference so the first getVideoEffect call builds the wrapper.
     * Because the reference is weak, the wrapper can be collected once no caller holds it, and the
     * next getVideoEffect call then builds a fresh one.
     */
    private WeakReference<OnerVideoEffectImpl> mVideoEffectRef = new WeakReference<>(null);
    private OnerNetworkUtils mOnerNetworkUtils = null;

    private String mAppId;
    /**
     * Kept in a field so doDestroy can unregister the same callback instance that the constructor
     * registered with AppMonitor.
     */
    private AppMonitor.Callback appStateCallback = null;
    /**
     * Forwards each connectivity change to native. The guard compares the handle with zero, not
     * with the -1 sentinel used elsewhere in this class.
     */
    private OnerNetworkUtils.NetworkCallback mNetworkCallback = new OnerNetworkUtils.NetworkCallback() {
        @Override
        public void onNetworkStateChanged(boolean isConnect) {
            if (mNativeOnerRtcEngine != 0) {
                NativeFunctions.nativeSetNetworkStateEdu(mNativeOnerRtcEngine, isConnect);
            }
        }
    };
    /**
     * Passes the message and extra text to the handler proxy with a fixed level value of 2; the
     * level given to the sink is not forwarded. Any exception thrown by the app's handler is
     * swallowed, so code that logs through OnerLogUtil never fails because of a faulty handler.
     */
    private OnerLogUtil.LoggerSink mLoggerSink = (level, msg, extra)-> {
        try {
            if (mOnerEngineHandlerProxy != null ) {
                mOnerEngineHandlerProxy.onLoggerMessage(2, msg, extra);
            }
        } catch (Exception e) {
            // onLoggerMessage should not cause any exception.
        }
    };
    static {
        // Runs once when the class is initialized, before any instance exists, so the native
        // library is loaded before the first NativeFunctions call in the constructor.
        EngineUtil.loadLibrary();
    }

    /**
     * The steps run in a required order: context holders first, then EGL setup, then observers,
     * then native engine creation, and only after that the listeners that call into the engine.
     */
    public MultiRoomEngine(
            Context context, String appId, MultiRoomEngineHandler callback, EGLContext eglContext) {
        mAppId = appId;
        // The application context is stored instead of the given one, so the engine does not keep
        // an Activity or other short-lived context alive.
        mContext = context.getApplicationContext();
        mEGLContext = eglContext;
        // The global context holders are filled before EngineUtil or any native object is built.
        OnerContextManager.instance().setContext(mContext);
        RtcContextUtils.initialize(mContext);
        ContextUtils.initialize(mContext);
        mEngineUtil = new EngineUtil(mContext, this);
        // EGL must be initialized here because the native-creation block below reads
        // mEngineUtil.getEglContext().
        mEngineUtil.initEglContext(mEGLContext);

        mOnerEngineHandlerProxy = new MultiRoomEngineHandlerProxy(appId, callback);
        // Both observers are created before the native engine so the video observer can be
        // attached right after creation.
        mOnerAudioFrameObsderver = new OnerAudioFrameObserver();
        mOnerVideoFrameObserver = new OnerVideoFrameObserver();
        OnerLogUtil.setLoggerSink(mLoggerSink);
        // envMode is inherited and is passed shifted down by one; for example envMode 1 sends 0.
        NativeFunctions.nativeSetEnvironmentModeEdu(envMode - 1);
        // mGlobalApiState 0 leaves the native default untouched. A value of 2 sends true, and any
        // other nonzero value sends false.
        if (mGlobalApiState != 0) {
            NativeFunctions.nativeUseOverSeaAPIService(mGlobalApiState == 2 ? true : false);
        }
        // The handle's field initializer sets -1 before this constructor body runs, so on a new
        // instance this block always executes.
        if (mNativeOnerRtcEngine == -1) {
            Object ct = mEngineUtil.getEglContext().getContext();
            boolean isEgl14 = false;
            // android.opengl.EGLContext only exists from API 17 (JELLY_BEAN_MR1) on. On older
            // devices the instanceof test is skipped and isEgl14 stays false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isEgl14 = ct instanceof android.opengl.EGLContext;
            }
            // The native engine receives the handler proxy, so native events reach the app through
            // mOnerEngineHandlerProxy.
            mNativeOnerRtcEngine = NativeFunctions.nativeCreateOnerEduEngine(mContext, mAppId, mOnerEngineHandlerProxy);
            NativeFunctions.nativeSetVideoFrameObserverEdu(mNativeOnerRtcEngine, mOnerVideoFrameObserver);
            NativeFunctions.nativeSetEglContextEdu(mNativeOnerRtcEngine, mEngineUtil.getByteEglBaseContext(),
                    mEngineUtil.getByteNativeEglContext(), ct, isEgl14);
        }
        // Status 1 maps to "active" and every other status value maps to "background". The handle
        // check means that once doDestroy has reset the handle, a late callback sends nothing.
        appStateCallback = status -> {
            if (mNativeOnerRtcEngine != -1) {
                NativeFunctions.nativeSetAppStateEdu(mNativeOnerRtcEngine, status == 1 ? "active" : "background");
            }
        };
        // Registration uses the context passed to the constructor, while doDestroy unregisters
        // through mContext.
        AppMonitor.get(context).register(context, appStateCallback);
        mOnerNetworkUtils = new OnerNetworkUtils(mNetworkCallback);
        // The receiver is registered on the application context, which is the same context
        // doDestroy uses to unregister it.
        mOnerNetworkUtils.registerReceiver(mContext);
        mEngineUtil.registerPhoneListener();
    }

    /**
     * After this returns, the handle is -1, the context and app id are null and the logger sink is
     * detached, so every handle-guarded method takes its fallback path. The instance is not
     * re-created by any later call.
     */
    public void doDestroy() {
        // The effect wrapper's handle was obtained from the native engine, so the wrapper is
        // released while that engine still exists. Clearing the reference makes a later
        // getVideoEffect build a new wrapper.
        if (mVideoEffectRef.get() != null) {
            mVideoEffectRef.get().release();
            mVideoEffectRef.clear();
        }

        mEngineUtil.destroy();

        if (mDeviceTest != null) {
            mDeviceTest.release();
            mDeviceTest = null;
        }

        if (mOnerNetworkUtils != null) {
            mOnerNetworkUtils.unregisterReceiver(mContext);
            mOnerNetworkUtils = null;
        }

        if (appStateCallback != null) {
            // unRegister returns the monitor, and release is then called on it with the
            // application context.
            AppMonitor.get(mContext).unRegister(appStateCallback).release(mContext);
        }

        // The handle is reset so a second doDestroy skips the native destroy and all guarded calls
        // fall back.
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDestroyOnerEduEngine(mNativeOnerRtcEngine);
            mNativeOnerRtcEngine = -1;
        }
        // Observers held by the shared VideoFrameDeliver instance are cleared here as well.
        VideoFrameDeliver.instance().clearObservers();

        // Detaching the sink stops log messages from reaching the proxy, which is about to lose
        // its engine.
        OnerLogUtil.setLoggerSink(null);
        mContext = null;
        mAppId = null;
        mMetaDataObserver = null;
    }

    /**
     * Accepted without effect; engine callbacks only go to the handler given to the constructor.
     */
    @Override
    public void setOnerEngineHandler(OnerEngineHandler handler) {}

    /**
     * Rooms copy this handler when they are created, so call this before createRtcRoom.
     */
    public void setOnerRtcRoomEventHandler(OnerRtcRoomEventHandler handler) {
        mRtcRoomHandler = handler;
    }

    /**
     * Each call records userId on the handler proxy and on EngineUtil, so the most recently
     * created room determines the user id they hold. Without a native engine the room is still
     * returned, but it has no native room attached.
     */
    @Override
    public RtcRoom createRtcRoom(String token, String roomId, String userId) {
        OnerRtcRoom room = new OnerRtcRoom();
        mOnerEngineHandlerProxy.setUid(userId);
        room.setEduEngine(this);
        room.setHandler(mRtcRoomHandler, roomId, userId);
        mEngineUtil.setUserId(userId);
        if (mNativeOnerRtcEngine != -1) {
            room.setRtcRoom(NativeFunctions.nativeCreateRtcRoom(mNativeOnerRtcEngine, token, roomId, userId));
        }
        return room;
    }

    /**
     * Same wiring as the three-argument overload, but it first re-sends the current EGL context to
     * native, computing isEgl14 exactly as the constructor does, and then creates the native room
     * with the given provider.
     */
    @Override
    public RtcRoom createRtcRoom(String token, String roomId, String userId, String provider) {
        OnerRtcRoom room = new OnerRtcRoom();
        mOnerEngineHandlerProxy.setUid(userId);
        room.setEduEngine(this);
        room.setHandler(mRtcRoomHandler, roomId, userId);
        mEngineUtil.setUserId(userId);
        if (mNativeOnerRtcEngine != -1) {
            Object ct = mEngineUtil.getEglContext().getContext();
            boolean isEgl14 = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isEgl14 = ct instanceof android.opengl.EGLContext;
            }
            NativeFunctions.nativeSetEglContextEdu(mNativeOnerRtcEngine, mEngineUtil.getByteEglBaseContext(),
                    mEngineUtil.getByteNativeEglContext(), ct, isEgl14);
            room.setRtcRoom(NativeFunctions.nativeCreateRtcRoomWithProvider(mNativeOnerRtcEngine, token, roomId, userId, provider));
        }
        return room;
    }

    /**
     * The channel join and leave calls and the configureEngine overloads are accepted without
     * effect; the int variants report 0.
     */
    @Override
    public int joinChannel(String token) {
        return 0;
    }

    @Override
    public void leaveChannel() {

    }

    @Override
    public int configureEngine(String param1, String param2, String param3) {
        return 0;
    }

    @Override
    public int configureEngine(String param1, String param2, String param3, int param4) {
        return 0;
    }

    @Override
    public int configureEngine(String param1, String param2, String param3, String param4) {
        return 0;
    }

    /**
     * One metadata proxy per engine; it is created and registered with native on first use and set
     * to null by doDestroy.
     */
    private OnerMetadataObserverProxy mMetaDataObserver;

    /**
     * The caller's observer is stored only when a native engine exists. It is held weakly in a
     * static field, so the caller must keep its own strong reference, and a registration on any
     * instance replaces the observer for all instances. Native receives the internal observer,
     * never the caller's object.
     */
    @Override
    public int registerAudioFrameObserver(IOnerAudioFrameObserver observer) {
        if (mNativeOnerRtcEngine != -1) {
            mAudioFrameObserver = new WeakReference<>(observer);
            NativeFunctions.nativeSetAudioFrameObserverEdu(mNativeOnerRtcEngine, mOnerAudioFrameObsderver);
        }
        return 0;
    }

    /**
     * Returns null when nothing has been registered or when the registered observer has been
     * garbage-collected.
     */
    public static  IOnerAudioFrameObserver getAudioFrameObserver() {
        return mAudioFrameObserver == null ? null : mAudioFrameObserver.get();
    }

    /**
     * Returns -1 without a native engine. The first successful call creates the proxy and
     * registers it with native. Later calls only swap the external observer inside that proxy, so
     * native registration happens exactly once per engine.
     */
    @Override
    public int setMediaMetadataObserver(IOnerMetadataObserver observer) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        if (mMetaDataObserver == null) {
            mMetaDataObserver = new OnerMetadataObserverProxy();
            mMetaDataObserver.setExternalMetadataObserver(observer);
            NativeFunctions.nativeSetMediaMetadataObserverEdu(mNativeOnerRtcEngine, mMetaDataObserver);
        } else {
            mMetaDataObserver.setExternalMetadataObserver(observer);
        }
        return 0;
    }

    /**
     * The remote-stream, default-mute and in-ear monitoring calls in this group are accepted
     * without effect and report 0 where they return a value.
     */
    @Override
    public int muteRemoteAudioStream(String uid, boolean mute) {
        return 0;
    }

    @Override
    public int muteRemoteVideoStream(String uid, boolean mute) {
        return 0;
    }

    @Override
    public int setRemoteVideoStream(String uid, int type) {
        return 0;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int type) {
        return 0;
    }

    @Override
    public void setDefaultMuteAllRemoteAudioStreams(boolean mute) {

    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return 0;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        return 0;
    }

    /**
     * Start and stop return the native result, or -1 when no engine exists.
     */
    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeStartAudioMixingEdu(mNativeOnerRtcEngine, filePath, loopback, replace, cycle);
        }
        return -1;
    }

    @Override
    public int stopAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeStopAudioMixingEdu(mNativeOnerRtcEngine);
        }
        return -1;
    }

    /**
     * Pause and resume ignore the native result and always report 0.
     */
    @Override
    public int pauseAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativePauseAudioMixingEdu(mNativeOnerRtcEngine);
        }
        return 0;
    }

    @Override
    public int resumeAudioMixing() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeResumeAudioMixingEdu(mNativeOnerRtcEngine);
        }
        return 0;
    }

    /**
     * The volume and position calls in this group return -1 without an engine and otherwise pass
     * the native result through unchanged.
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingVolumeEdu(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingPublishVolumeEdu(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeAdjustAudioMixingPlayoutVolumeEdu(mNativeOnerRtcEngine, volume);
    }

    @Override
    public int getAudioMixingDuration() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeGetAudioMixingDurationEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeGetAudioMixingCurrentPositionEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetAudioMixingPositionEdu(mNativeOnerRtcEngine, pos);
    }

    /**
     * Returns 0 whether or not the parameters reached native.
     */
    @Override
    public int setParameters(String parameters) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetParametersEdu(mNativeOnerRtcEngine, parameters);
        }
        return 0;
    }


    /**
     * The effect calls below go through getVideoEffect, which builds the wrapper on demand, so
     * they work without any prior explicit set-up call.
     */
    @Override
    public void enableVideoEffect(boolean enabled) {
        getVideoEffect().enableEffect(enabled);
    }

    @Override
    public void updateVideoEffect(String objectName, String nodeKey, float nodeValue) {
        getVideoEffect().updateNode(objectName, nodeKey, nodeValue);
    }

    /**
     * Always returns null; effect values are not read back through this engine.
     */
    @Override
    public OnerVideoEffectInfo getVideoEffectValue(String objectName, String nodeKey) {
        return null;
    }

    @Override
    public void startVideoEffectHandDetect(int maxHands) {
        // The detection algorithm is fixed to HandDetectNear; only the hand limit comes from the
        // caller.
        getVideoEffect().startHandDetect(OnerVideoEffect.HandDetectAlgo.HandDetectNear, maxHands);
    }

    @Override
    public void stopVideoEffectHandDetect() {
        getVideoEffect().stopHandDetect();
    }

    @Override
    public void setVideoEncoderMode(boolean enabled) {

    }

    /**
     * The enum's ordinal is sent, so reordering ChannelProfile changes the numbers native
     * receives. Returns 0 when no engine exists.
     */
    @Override
    public int setChannelProfile(OnerDefines.ChannelProfile profile) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetChannelProfileEdu(mNativeOnerRtcEngine, profile.ordinal());
        }
        return 0;
    }

    @Override
    public int setClientRole(OnerDefines.ClientRole clientRole) {
        return 0;
    }

    /**
     * The native result is ignored and 0 is returned; the boolean loopCount is passed through
     * unchanged.
     */
    @Override
    public int playEffect(int soundId, String filePath, boolean loopCount, int pitch, int gain) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativePlayEffectEdu(mNativeOnerRtcEngine, soundId, filePath, loopCount, pitch, gain);
        }
        return 0;
    }

    /**
     * Like playEffect, this reports 0 regardless of what native does.
     */
    @Override
    public int stopEffect(int soundId) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopEffectEdu(mNativeOnerRtcEngine, soundId);
        }
        return 0;
    }

    /**
     * This method and the per-sound and all-sounds effect calls that follow return -1 without an
     * engine and otherwise return the native result.
     */
    @Override
    public int preloadEffect(int soundId, String filePath) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePreloadEffectEdu(mNativeOnerRtcEngine, soundId, filePath);
    }

    @Override
    public int unloadEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeUnloadEffectEdu(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int pauseEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePauseEffectEdu(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int pauseAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativePauseAllEffectsEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int resumeEffect(int soundId) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeResumeEffectEdu(mNativeOnerRtcEngine, soundId);
    }

    @Override
    public int resumeAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeResumeAllEffectsEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int stopAllEffects() {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeStopAllEffectsEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int setVolumeOfEffect(int soundId, int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetVolumeOfEffectEdu(mNativeOnerRtcEngine, soundId, volume);
    }

    @Override
    public int setEffectsVolume(int volume) {
        if (mNativeOnerRtcEngine == -1) {
            return -1;
        }
        return NativeFunctions.nativeSetEffectsVolumeEdu(mNativeOnerRtcEngine, volume);
    }

    /**
     * The playout-mixing stream calls are accepted without effect; they report 0, and
     * pushAudioMixingStreamData always reports false.
     */
    @Override
    public int addAudioPlayoutMixingStream(int androidAudioStreamType) {
        return 0;
    }

    @Override
    public int removeAudioPlayoutMixingStream(int androidAudioStreamType) {
        return 0;
    }

    @Override
    public int getAudioMixingStreamCachedFrameNum(int androidAudioStreamType) {
        return 0;
    }

    @Override
    public int pauseAudioPlayoutMixing(int androidAudioStreamType) {
        return 0;
    }

    @Override
    public int resumeAudioPlayoutMixing(int androidAudioStreamType) {
        return 0;
    }

    @Override
    public boolean pushAudioMixingStreamData(int androidAudioStreamType, int num, int sampleRate, byte[] dataBuffer, int bufferSize) {
        return false;
    }

    @Override
    public int adjustAudioPlayoutMixPower(int androidAudioStreamType, float mixPower) {
        return 0;
    }

    @Override
    public void enableRecvDualStream(boolean enabled) {

    }

    /**
     * Render-mode and playout mix settings are accepted without effect.
     */
    @Override
    public int setLocalRenderMode(OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(String uid, OnerDefines.RenderMode renderMode) {
        return 0;
    }

    @Override
    public void setAudioPlayoutMixStream(boolean enable, int channel, int androidAudioStreamType) {

    }

    /**
     * Static, so one observer slot is shared by every instance of this class; weak, so it does not
     * keep the caller's observer alive.
     */
    private static WeakReference<IOnerAudioFrameObserver> mAudioFrameObserver;
    /**
     * The internal observers created in the constructor and handed to native in place of any
     * caller object.
     */
    private OnerAudioFrameObserver mOnerAudioFrameObsderver;
    private OnerVideoFrameObserver mOnerVideoFrameObserver;
    /**
     * -1 means no native engine exists, either before creation or after doDestroy. Every guarded
     * method compares against this value.
     */
    private long mNativeOnerRtcEngine = -1;

    /**
     * Without an engine the text is built locally; for example, code 42 gives "unknown error code
     * 42".
     */
    @Override
    public String getErrorDescription(int errorCode) {
        String errorString = "unknown error code " + errorCode;

        if (mNativeOnerRtcEngine != -1) {
            errorString = NativeFunctions.nativeGetErrorDescriptionEdu(mNativeOnerRtcEngine, errorCode);
        }
        return errorString;
    }

    @Override
    public void setLogFilter(OnerDefines.LogFilter filter) {

    }

    /**
     * Log path and extra info are dropped silently when no engine exists.
     */
    @Override
    public void setLogFile(String filePath) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLogFilePathEdu(mNativeOnerRtcEngine, filePath);
        }
    }

    @Override
    public void setLogExtraInfo(String info) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLogExtraInfoEdu(mNativeOnerRtcEngine, info);
        }
    }

    @Override
    public int feedback(Context context, int result, int code, String feedback) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeFeedBackEdu(mNativeOnerRtcEngine, context, result, code, feedback);
        }
        return 0;
    }

    @Override
    public void oneClickForHelpWithMessage(OnerOneClickHelpOption option) {
        if (mNativeOnerRtcEngine != -1) {
            // The option is flattened into primitive arguments: the type through getValue and the
            // extra info through toString.
            NativeFunctions.nativeOneClickForHelpWithMessageEdu(mNativeOnerRtcEngine, option.getType().getValue(), option.getRoomId(),
                    option.getUserId(), option.getExtraInfo().toString(), option.getComments());
        }
    }

    @Override
    public void startNetworkTest(int expectedDownlinkRate) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartNetworkTestEdu(mNativeOnerRtcEngine, expectedDownlinkRate);
        }
    }

    @Override
    public void stopNetworkTest() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopNetworkTestEdu(mNativeOnerRtcEngine);
        }
    }

    /**
     * Camera switching is delegated to EngineUtil together with the current handle; this is not
     * guarded here.
     */
    @Override
    public int switchCamera() {
        return mEngineUtil.switchCameraEdu(mNativeOnerRtcEngine);
    }

    @Override
    public int switchCamera(int direction) {
        return mEngineUtil.switchCameraEdu(mNativeOnerRtcEngine, direction);
    }

    @Override
    public int muteLocalVideoStream(boolean mute) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteLocalVideoStreamEdu(mNativeOnerRtcEngine, mute);
        }
        return 0;
    }

    @Override
    public int enableLocalVideo(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableLocalVideoEdu(mNativeOnerRtcEngine, enabled);
        }
        return 0;
    }

    /**
     * EngineUtil converts the degradation preference into the value native expects. Returns 0
     * without an engine.
     */
    @Override
    public int setVideoResolution(int value, int width, int height, int frameRate, OnerDefines.OnerDegradationPrefer typeDegradationPrefer) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetVideoResolutionEdu(mNativeOnerRtcEngine, value, width, height, frameRate, mEngineUtil.getNativeVideoPrefer(typeDegradationPrefer));
        }
        return 0;
    }

    /**
     * Passes the model location to the effect wrapper, which is built first if it does not exist
     * yet.
     */
    @Override
    public void initVideoEffect(String algoModelPath) {
        getVideoEffect().setAlgoModelPath(algoModelPath);
    }

    /**
     * Supplies a resource finder handle instead of a path.
     */
    @Override
    public void initVideoEffectWithHandle(long finderHandle) {
        getVideoEffect().setAlgoModelResourceFinder(finderHandle);
    }

    /**
     * The transcoding and test-environment calls are accepted without effect.
     */
    @Override
    public void setVideoCompositingLayout(OnerLiveTranscoding onerLiveTranscoding) {
    }

    @Override
    public void disableLiveTranscoding() {
    }

    @Override
    public void enableLiveTranscoding(OnerLiveTranscoding onerLiveTranscoding) {
    }

    @Override
    public void setUseTestEnvironment(boolean use) {}

    /**
     * Replaces the whole list of effect nodes; addVideoEffectPath and removeVideoEffectPath below
     * change it incrementally.
     */
    @Override
    public void setVideoEffectPath(List<String> effectNodePathList) {
        getVideoEffect().setEffectNodes(effectNodePathList);
    }
  
    @Override
    public void addVideoEffectPath(List<String> effectNodePathList) {
        getVideoEffect().addEffectNodes(effectNodePathList);
    }


    @Override
    public void removeVideoEffectPath(List<String> effectNodePathList) {
        getVideoEffect().removeEffectNodes(effectNodePathList);
    }


    /**
     * Builds a plain TextureView on the given context without touching the engine.
     */
    @Override
    public TextureView createTextureRenderView(Context context) {
        return new TextureView(context);
    }

    /**
     * The canvas setup calls are delegated to EngineUtil and are not guarded by the native handle.
     */
    @Override
    public int setupLocalScreen(OnerVideoCanvas canvas) {
        return mEngineUtil.setupLocalScreen(canvas);
    }

    @Override
    public int setupLocalVideo(OnerVideoCanvas canvas) {
        return mEngineUtil.setupLocalVideo(canvas);
    }

    @Override
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        return mEngineUtil.setupRemoteScreen(canvas);
    }

    @Override
    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        return mEngineUtil.setupRemoteVideo(canvas);
    }

    /**
     * The text is dropped when no engine exists.
     */
    @Override
    public void sendAIRequest(String text) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativesendAIRequestEdu(mNativeOnerRtcEngine, text);
        }
    }

    /**
     * Pull playback audio frame information.
     *
     * @param buffer audio frame buffer
     * @param buffer_length audio frame length
     * @return The native result, or -1 if the engine has not been created.
     */
    @Override
    public int pullPlaybackAudioFrame(byte[] buffer, int buffer_length) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePullPlaybackAudioFrameEdu(mNativeOnerRtcEngine, buffer, buffer_length);
        }

        return -1;
    }

    /**
     * Set the audio parameters of the callback playback audio data.
     *
     * @param sample_rate Data sample rate
     * @param channels Number of callback audio channels
     * @return The native result, or false if the engine has not been created.
     */
    @Override
    public boolean setPlaybackAudioFrameParameters(int sample_rate, int channels) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetPlaybackAudioFrameParametersEdu(mNativeOnerRtcEngine, sample_rate, channels);
        }

        return false;
    }

    /**
     * Set the audio parameters of the callback mixed audio data.
     *
     * @param sample_rate Data sample rate
     * @param channels Number of callback audio channels
     * @return The native result, or false if the engine has not been created.
     */
    @Override
    public boolean setMixedAudioFrameParameters(int sample_rate, int channels) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetMixedAudioFrameParametersEdu(mNativeOnerRtcEngine, sample_rate, channels);
        }

        return false;
    }

    /**
     * Set the audio parameters of the uplink audio data.
     *
     * @param sample_rate Data sample rate
     * @param channels Number of callback audio channels
     * @return The native result, or false if the engine has not been created.
     */
    @Override
    public boolean setRecordingAudioFrameParameters(int sample_rate, int channels) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetRecordingAudioFrameParametersEdu(mNativeOnerRtcEngine, sample_rate, channels);
        }

        return false;
    }

    /**
     * Push a custom collected audio frame to the SDK.
     *
     * @param audioFrame The input audio data
     * @param timestamp ms Mark the timestamp of this data
     * @param sampleRate Data sample rate
     * @return The native result, or -1 if the engine has not been created.
     */
    @Override
    public int pushExternalAudioFrame(byte[] audioFrame, long timestamp, int sampleRate) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePushExternalAudioFrameEdu(mNativeOnerRtcEngine, audioFrame, timestamp, sampleRate);
        }
        return -1;
    }

    /**
     * Set the audio profile and audio scenario.
     *
     * @param profile Audio profile
     * @param scenario Audio scenario
     * @return Always 0.
     */
    @Override
    public int setAudioProfile(OnerDefines.OnerAudioProfile profile, OnerDefines.OnerAudioScenario scenario) {
        // The profile and scenario are sent through getValue, not through their ordinals.
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetAudioProfileEdu(mNativeOnerRtcEngine, profile.getValue(), scenario.getValue());
        }
        return 0;
    }

    /**
     * Set the priority of the remote user.
     *
     * @param uid Remote user id
     * @param priority Sets the priority level of the remote user.
     * @return Always 0.
     */
    @Override
    public int setRemoteUserPriority(String uid, OnerDefines.OnerRemoteUserPriority priority) {
        if (mNativeOnerRtcEngine != -1) {
            // The priority is converted through value() before it is sent to native.
            NativeFunctions.nativeSetRemoteUserPriorityEdu(mNativeOnerRtcEngine, uid, priority.value());
        }
        return 0;
    }

    /**
     * Both fallback-option calls return 0 whether or not native received the value.
     */
    @Override
    public int setLocalPublishFallbackOption(int value) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetLocalPublishFallbackOptionEdu(mNativeOnerRtcEngine, value);
        }
        return 0;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(OnerDefines.OnerSubscribeFallbackOptions option) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetRemoteSubscribeFallbackOptionEdu(mNativeOnerRtcEngine, option.value());
        }
        return 0;
    }

    /**
     * Returns an empty string without an engine, never null.
     */
    @Override
    public String getSdkVersion() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetSdkVersionEdu(mNativeOnerRtcEngine);
        }
        return "";
    }

    /**
     * Whether the local user is in speaker mode.
     *
     * @return true if speakerphone is enabled, false otherwise or if the engine has not been created.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeIsSpeakerphoneEnabledEdu(mNativeOnerRtcEngine);
        }
        return false;
    }

    /**
     * Enable speakerphone.
     *
     * @param enabled true means use speakerphone, false means use the earpiece.
     * @return The native result, or 0 if the engine has not been created.
     */
    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        // The Java-side audio route state in EngineUtil is updated before the native call, even
        // when no engine exists.
        mEngineUtil.setSpeakerphoneOn(enabled);
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetEnableSpeakerphoneEdu(mNativeOnerRtcEngine, enabled);
        }
        return 0;
    }

    /**
     * Set whether to use speakerphone for calling audio route.
     *
     * @param defaultToSpeaker
     * @return The native result, or 0 if the engine has not been created.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        // As with setEnableSpeakerphone, EngineUtil is updated first and then native when an
        // engine exists.
        mEngineUtil.setDefaultRouter2Speaker(defaultToSpeaker);
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetDefaultAudioRoutetoSpeakerphoneEdu(mNativeOnerRtcEngine, defaultToSpeaker);
        }
        return 0;
    }

    /**
     * Enable or disable local audio capture.
     *
     * @param enabled true means to enable local audio, false means to turn off local audio.
     */
    @Override
    public void enableLocalAudio(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableLocalAudioEdu(mNativeOnerRtcEngine, enabled);
        }
    }

    /**
     * Set whether to send dual stream.
     *
     * @param enabled true means to send dual stream, false means send single stream
     */
    @Override
    public void enableSendDualStream(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableSendDualStreamEdu(mNativeOnerRtcEngine, enabled);
        }
    }

    /* video effect */
    @Override
    public synchronized OnerVideoEffect getVideoEffect() {
        OnerVideoEffectImpl videoEffect = mVideoEffectRef.get();
        if (videoEffect == null) {
            long handleVE = NativeFunctions.nativeGetVideoEffectHandleEdu(mNativeOnerRtcEngine);
            videoEffect = new OnerVideoEffectImpl(handleVE);
            mVideoEffectRef = new WeakReference<>(videoEffect);
        }

        return videoEffect;
    }

    @Override
    public OnerUserInfo getLocalUserInfo() {
        // Returns null without an engine.
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetLocalUserInfoEdu(mNativeOnerRtcEngine);
        }
        return null;
    }

    @Override
    public String getBusinessId() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetBusinessIdEdu(mNativeOnerRtcEngine);
        }
        return "";
    }

    /**
     * Returns -1 without an engine, while getBusinessId above falls back to "".
     */
    @Override
    public int setBusinessId(String bizId) {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeSetBusinessIdEdu(mNativeOnerRtcEngine, bizId);
        }
        return -1;
    }

    /**
     * Calls native directly with the current handle.
     */
    @Override
    public void stopVideoDeviceTest() {
        NativeFunctions.nativeStopVideoDeviceTest(mNativeOnerRtcEngine);
    }

    /**
     * A single DeviceTest is created lazily, is shared by the recording and playback tests,
     * reports to the app's handler through the proxy, and is released in doDestroy.
     */
    @Override
    public void startAudioRecordingDeviceTest(int indicationInterval) {
        if (mDeviceTest == null) {
            mDeviceTest = new DeviceTest(mOnerEngineHandlerProxy.getMultiRoomEngineHandler());
        }
        mDeviceTest.startAudioRecordingDeviceTest(indicationInterval);
    }

    /**
     * This is a no-op when no test object has ever been created.
     */
    @Override
    public void stopAudioRecordingDeviceTest() {
        if (mDeviceTest == null) {
            return;
        }
        mDeviceTest.stopAudioRecordingDeviceTest();
    }

    /**
     * Reports 0 regardless of the native result.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAudioVolumeIndicationEdu(mNativeOnerRtcEngine, interval,
                    smooth);
        }

        return 0;
    }

    @Override
    public void startPlaybackDeviceTest(String testAudioFilePath) {
        // Reuses the DeviceTest created by a recording test if one exists.
        if (mDeviceTest == null) {
            mDeviceTest = new DeviceTest(mOnerEngineHandlerProxy.getMultiRoomEngineHandler());
        }
        mDeviceTest.startPlaybackDeviceTest(testAudioFilePath);
    }

    @Override
    public void stopPlaybackDeviceTest() {
        if (mDeviceTest == null) {
            return;
        }
        mDeviceTest.stopPlaybackDeviceTest();
    }

    @Override
    public void disableAudio() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDisableAudioEdu(mNativeOnerRtcEngine);
        }
    }

    @Override
    public void enableAudio() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAudioEdu(mNativeOnerRtcEngine);
        }
    }

    @Override
    public void disableVideo() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeDisableVideoEdu(mNativeOnerRtcEngine);
        }
    }

    @Override
    public void enableVideo() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableVideoEdu(mNativeOnerRtcEngine);
        }
    }

    /**
     * EngineUtil records the mute state first, then native is told if an engine exists; the method
     * always returns 0.
     */
    @Override
    public int muteAllRemoteAudioStreams(boolean bMute) {
        mEngineUtil.muteAllRemoteAudioStream(bMute);
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteAllRemoteAudioStreamEdu(mNativeOnerRtcEngine, bMute);
        }
        return 0;
    }

    @Override
    public void muteLocalAudioStream(boolean muted) {
        // The same two-step update as muteAllRemoteAudioStreams: Java-side state first, then
        // native.
        mEngineUtil.muteLocalAudioStream(muted);
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteLocalAudioStreamEdu(mNativeOnerRtcEngine, muted);
        }
    }

    @Override
    public int setLocalVideoMirrorMode(OnerDefines.MirrorMode mirror_mode) {
        // EngineUtil receives the mode together with the handle and returns its own result.
        return mEngineUtil.setLocalVideoMirrorMode(mirror_mode, mNativeOnerRtcEngine);
    }

    @Override
    public int unPublishScreen() {
        // Returns the native result, or 0 when no engine exists.
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeUnPublishScreenEdu(mNativeOnerRtcEngine);
        }

        return 0;
    }

    @Override
    public boolean isLocalVideoMirrorOn() {
        if (mNativeOnerRtcEngine != -1) {
            return  NativeFunctions.nativeIsLocalVideoMirrorOnEdu(mNativeOnerRtcEngine);
        }
        return false;
    }

    @Override
    public void enableAutoSubscribe(boolean enabled) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeEnableAutoSubscribeEdu(mNativeOnerRtcEngine, enabled);
        }
    }

    @Override
    public String getEngineName() {
        // Appends "Edu" to the native name; for example, a native name "X" gives "XEdu". Without
        // an engine the literal "unkown" is returned.
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativeGetEngineNameEdu(mNativeOnerRtcEngine) +"Edu";
        }

        return "unkown";
    }

    @Override
    public int publishScreen() {
        if (mNativeOnerRtcEngine != -1) {
            return NativeFunctions.nativePublishScreenEdu(mNativeOnerRtcEngine);
        }

        return 0;
    }

    @Override
    public boolean pushScreenFrame(OnerVideoFrame frame) {
        // Returns false without an engine. The engine name handed to EngineUtil comes from
        // nativeGetEngineName, not from the Edu variant used by pushExternalVideoFrame.
        if (mNativeOnerRtcEngine == -1) {
            return false;
        }
        return mEngineUtil.pushScreenFrame(frame,
                NativeFunctions.nativeGetEngineName(mNativeOnerRtcEngine),
                mNativeOnerRtcEngine);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeAdjustRecordingSignalVolumeEdu(mNativeOnerRtcEngine, volume);
        }
        return 0;
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeAdjustPlaybackSignalVolumeEdu(mNativeOnerRtcEngine, volume);
        }
        return 0;
    }

    @Override
    public void stopPreview() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStopPreviewEdu(mNativeOnerRtcEngine);
        }
    }

    /**
     * The room and user messaging calls are accepted without effect and report 0.
     */
    @Override
    public long sendMessageToRoom(String message) {
        return 0;
    }

    @Override
    public long sendMessageToUser(String uid, String message) {
        return 0;
    }

    @Override
    public long sendBinaryMessageToRoom(byte[] message) {
        return 0;
    }

    @Override
    public long sendBinaryMessageToUser(String uid, byte[] message) {
        return 0;
    }

    /**
     * Always returns 0.
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean muted) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeMuteAllRemoteVideoStreamEdu(mNativeOnerRtcEngine, muted);
        }
        return 0;
    }

    @Override
    public void startPreview() {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartPreviewEdu(mNativeOnerRtcEngine);
        }

    }

    /**
     * Starts the preview with an explicit size and frame rate; the no-argument overload leaves
     * those to native.
     */
    @Override
    public void startPreview(int width, int height, int frameRate) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeStartPreviewWithParametersEdu(mNativeOnerRtcEngine, width, height, frameRate);
        }
    }

    @Override
    public void setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalAudioSource(mNativeOnerRtcEngine, enable, sampleRate, channels);
        }
    }

    @Override
    public void setExternalAudioSink(boolean enable, int sampleRate, int channels) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalAudioSinkEdu(mNativeOnerRtcEngine, enable, sampleRate, channels);
        }
    }

    /**
     * All four flags are passed straight to native when an engine exists.
     */
    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean encodedFrame, boolean substreamEnable) {
        if (mNativeOnerRtcEngine != -1) {
            NativeFunctions.nativeSetExternalVideoSourceEdu(mNativeOnerRtcEngine, enable, useTexture, encodedFrame, substreamEnable);
        }
    }

    @Override
    public boolean pushExternalVideoFrame(OnerVideoFrame frame) {
        if (mNativeOnerRtcEngine == -1) {
            return false;
        }
        // The engine name from nativeGetEngineNameEdu is passed to EngineUtil along with the
        // handle.
        return mEngineUtil.pushExternalVideoFrame(frame,
                NativeFunctions.nativeGetEngineNameEdu(mNativeOnerRtcEngine),
                mNativeOnerRtcEngine);
    }

    /**
     * Render sinks are registered with EngineUtil per user id, without a handle check.
     */
    @Override
    public int setupLocalVideoRender(IOnerVideoSink render, String userId) {
        return mEngineUtil.setupLocalVideoRender(render, userId);
    }

    @Override
    public int setupRemoteVideoRender(IOnerVideoSink render, String userId) {
        return mEngineUtil.setupRemoteVideoRender(render, userId);
    }

    @Override
    public int setVideoLowStreamResolution(int width, int height, int frameRate, int bitRate) {
        if (mNativeOnerRtcEngine != -1) {
            // Returns 0 once the native call is made, without looking at its outcome; returns -1
            // when no engine exists.
            NativeFunctions.nativeSetVideoLowStreamResolutionEdu(mNativeOnerRtcEngine, width, height, frameRate, bitRate);
            return 0;
        }

        return -1;
    }

    @Override
    public long infoStickerAdd(String componentPath) {
        // The info sticker calls return whatever the effect wrapper returns; the wrapper is built
        // on demand if needed.
        return getVideoEffect().infoStickerAdd(componentPath);
    }

    @Override
    public void infoStickerRemove(long instanceId) {
        getVideoEffect().infoStickerRemove(instanceId);
    }

    @Override
    public void infoStickerSetZOrder(long instanceId, int zOrder) {
        getVideoEffect().infoStickerSetZOrder(instanceId, zOrder);
    }

    @Override
    public void infoStickerSetVisible(long instanceId, boolean visible) {
        getVideoEffect().infoStickerSetVisible(instanceId, visible);
    }

    @Override
    public void infoStickerSetRotation(long instanceId, float rotationDegree) {
        getVideoEffect().infoStickerSetRotation(instanceId, rotationDegree);
    }

    @Override
    public void infoStickerSetPosition(long instanceId, float ratioX, float ratioY) {
        getVideoEffect().infoStickerSetPosition(instanceId, ratioX, ratioY);
    }

    @Override
    public void infoStickerSetScale(long instanceId, float horizontalRatio, float verticalRatio) {
        getVideoEffect().infoStickerSetScale(instanceId, horizontalRatio, verticalRatio);
    }

    @Override
    public OnerInfoStickerData infoStickerGetBoundingBox(long instanceId) {
        return getVideoEffect().infoStickerGetBoundingBox(instanceId);
    }

    @Override
    public OnerInfoStickerData infoStickerGetZOrder(long instanceId) {
        return getVideoEffect().infoStickerGetZOrder(instanceId);
    }

    @Override
    public OnerInfoStickerData infoStickerGetPosition(long instanceId) {
        return getVideoEffect().infoStickerGetPosition(instanceId);
    }

    @Override
    public OnerInfoStickerData infoStickerGetRotation(long instanceId) {
        return getVideoEffect().infoStickerGetRotation(instanceId);
    }

    @Override
    public OnerInfoStickerData infoStickerGetScale(long instanceId) {
        return getVideoEffect().infoStickerGetScale(instanceId);
    }

    /**
     * Reported by the effect wrapper, which is built on demand, not by the native engine.
     */
    @Override
    public String getEffectSDKVersion() {
        return getVideoEffect().getEffectSDKVersion();
    }

    @Override
    public void startVideoDeviceTest(int nTimeInterval, OnerVideoCanvas canvas) {
        // The canvas is bound through EngineUtil before the native test starts, and the test
        // frames go to the internal video frame observer.
        mEngineUtil.setupLocalVideo(canvas);
        NativeFunctions.nativeStartVideoDeviceTest(mNativeOnerRtcEngine, nTimeInterval, mOnerVideoFrameObserver);
    }
}
