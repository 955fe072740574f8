/*
 * Connects an RTC engine object to Android-side services: it owns a root EGL base and a second EGL
 * wrapper that is loaded by class name through reflection, builds render sinks for local and
 * remote canvases, and routes pushed camera or screen frames to native code. pushVideoFrame is the
 * main path. The vendor name and frame format decide whether it builds a vendor frame object or a
 * YUV byte array. It then feeds the local preview sink, updates the drop statistics and calls the
 * NativeFunctions entry that matches the engine type. Camera switching and the local render sink
 * share the mirroring state in mLocalVideoMirror and mFrontCamera. initEglContext has to run
 * before any canvas setup, because the canvas builders return early while the root EGL base is
 * null.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ss.bytertc.engine.mediaio.RTCVideoFrame;
import com.ss.bytertc.engine.utils.VideoFrameConverter;
import com.ss.video.rtc.oner.NativeFunctions;
import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.OnerEngine;
import com.ss.video.rtc.oner.multiengine.MultiRoomEngine;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.video.IOnerVideoSink;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.VideoFrameDeliver;
import com.ss.video.rtc.oner.video.VideoSinkAdapter;
import com.ss.video.rtc.oner.video.VideoSinkManager;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.TextureHelper;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.webrtc.VideoFrame;

/**
 * One instance serves the engine passed to the constructor. Whether that engine is an
 * OnerEngineImpl or a MultiRoomEngine decides which native entry points and which phone-listener
 * constructor are used.
 */
public class EngineUtil {

    private static final String TAG = "EngineUtil";

    /**
     * Length in milliseconds of one drop-statistics window, compared against
     * System.currentTimeMillis in checkDropVideoFrame.
     */
    private static final int CHECK_DROP_FRAME_INTERNAL = 3000;

    private Context mContext;
    /**
     * Kept as Object and tested with instanceof, so one helper serves both engine types. For any
     * other type, the phone listener is never built and pushVideoFrame makes no native call.
     */
    private Object mEngine = null;
    private RtcPhoneStateListener mPhoneStateListener;
    /**
     * Created by initEglContext and released by destroyEglContext. Its context is given to every
     * VideoRenderTool built by the canvas setup methods.
     */
    private EglBase mRootEglBase = null;
    /**
     * Instance of the reflectively loaded ByteEglWrapper. It is assigned before createEGLBase is
     * invoked, so it stays non-null even if that call throws.
     */
    private Object mByteEglBase = null;

    /**
     * Key for the local sink lookup in VideoSinkManager. It stays empty until setUserId runs or a
     * local canvas with a non-blank uid supplies one.
     */
    private String mUserId = "";
    private VideoFrameDeliver mVideoFrameDeliver = null;
    /**
     * destroy sets this to null, after which pushVideoFrame skips local preview delivery.
     */
    private VideoSinkManager mVideoSinkManager = new VideoSinkManager();

    /**
     * The mirror the renderer actually gets is this flag AND mFrontCamera, so both start true and
     * a new local preview is mirrored.
     */
    private boolean mLocalVideoMirror = true;
    private boolean mFrontCamera = true;

    //converts frames handed to the BYTE vendor
    private VideoFrameConverter mByteVideoFrameConverter;

    //converts texture frames to yuv for the other vendors
    private TextureHelper mTextureHelper = null;
    /**
     * Native handle of the EGL context the TextureHelper was built for. Zero means no handle is
     * recorded, and that turns off change detection in updateGlContext.
     */
    private long mGLContextHandler = 0;

    /**
     * The drop and push counters cover the current statistics window only; checkDropVideoFrame
     * resets both to zero.
     */
    private int mDropVideoFrameCount = 0;
    private int mPushExtVideoFrameCount = 0;
    private long mLastPrintDropVideoFrameTime = 0;

    public VideoSinkManager getVideoSinkManager() {
        return mVideoSinkManager;
    }

    public static void loadLibrary() {
        OnerLibraryLoader.loadByteAudioLibrary();
        OnerLibraryLoader.loadByteLibrary();
        OnerLibraryLoader.loadOnerrtcLibrary();
    }

    /**
     * The reflective wrapper is torn down before the root base is released. The root field ends
     * null, so a repeated call skips the release.
     */
    public void destroyEglContext()  {
        desctroyByteEGLContext();
        if (mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }
    }

    /**
     * Returns null before initEglContext has run and after destroyEglContext.
     */
    public EglBase.Context getEglContext() {
        if (mRootEglBase != null) {
            return mRootEglBase.getEglBaseContext();
        }

        return null;
    }

    /**
     * The subscription runs as a callback passed to RtcPhoneStateListener.register. It builds a
     * listener for whichever engine type mEngine has and subscribes it to call-state changes. If
     * no TelephonyManager is available, the listener is built but never subscribed.
     */
    public void registerPhoneListener() {
        RtcPhoneStateListener.register(() -> {
            if(mEngine instanceof OnerEngineImpl) {
                mPhoneStateListener = new RtcPhoneStateListener(mContext,
                        (OnerEngine) mEngine);
            } else if(mEngine instanceof MultiRoomEngine) {
                mPhoneStateListener = new RtcPhoneStateListener(mContext,
                        (MultiRoomEngine) mEngine);
            }
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
    }

    /**
     * Uses the same register entry point. The field is cleared only after a successful
     * unsubscribe, so when no TelephonyManager is available the listener reference is kept.
     */
    public void unregisterPhoneStateListener() {
        RtcPhoneStateListener.register(() -> {
            if (mPhoneStateListener == null) {
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(
                    Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mPhoneStateListener = null;
            }
        });

    }

    /**
     * Keeps the application context rather than the caller's context, so this helper does not hold
     * an Activity alive.
     */
    public EngineUtil(Context context, Object obj) {
        mContext = context.getApplicationContext();
        mEngine = obj;

        // All EngineUtil instances share the VideoFrameDeliver singleton, so uids and observers
        // registered here are visible to other users of it.
        mVideoFrameDeliver = VideoFrameDeliver.instance();
    }

    /**
     * Releases the sinks first, then the texture converter, then the phone subscription, and the
     * EGL contexts last.
     */
    public void destroy() {
        if (mVideoSinkManager != null) {
            mVideoSinkManager.release();
            mVideoSinkManager = null;
        }


        if (mTextureHelper != null) {
            mTextureHelper.dispose();
            mTextureHelper = null;
        }
        unregisterPhoneStateListener();
        destroyEglContext();
        mByteVideoFrameConverter = null;
    }

    /**
     * Called once per pushed frame. mLastPrintDropVideoFrameTime starts at 0, so the first call
     * closes a window at once. After that a warning is logged at most once every 3000 ms, and only
     * if drops occurred. Example: 90 pushes and 2 drops inside one window log "pushed:90,
     * dropped:2", and both counters then restart at 0.
     */
    private void checkDropVideoFrame() {
        long currentTs = System.currentTimeMillis();
        if (currentTs - mLastPrintDropVideoFrameTime >= CHECK_DROP_FRAME_INTERNAL) {
            mLastPrintDropVideoFrameTime = currentTs;
            if (mDropVideoFrameCount > 0) {
                OnerLogUtil.w(TAG, String.format("pushExternalVideoFrame drop frame, pushed:%d, dropped:%d",
                        mPushExtVideoFrameCount, mDropVideoFrameCount));
            }
            mDropVideoFrameCount = 0;
            mPushExtVideoFrameCount = 0;
        }
    }

    /**
     * Calls destroyEglBase on the wrapper through reflection. The field is cleared only if the
     * call does not throw; a failure is logged and the wrapper reference is kept.
     */
    public void desctroyByteEGLContext() {
        if (mByteEglBase != null) {
            try {
                // Class.forName throws ClassNotFoundException when the wrapper class is absent,
                // and the catch below logs it.
                Class clsByteEglWrapper = Class.forName(
                        "com.ss.video.rtc.oner.thirdparty.bytewrapper.ByteEglWrapper");
                if (clsByteEglWrapper == null) {
                    return ;
                }
                Method methodDestroyEglBase = clsByteEglWrapper.getDeclaredMethod("destroyEglBase");
                if (methodDestroyEglBase != null) {
                    methodDestroyEglBase.invoke(mByteEglBase);
                }
                mByteEglBase = null;
            } catch (Exception e) {
                OnerLogUtil.e(TAG, "desctroyByteEGLContext got exception", e);
            }
        }
    }

    /**
     * Creates the wrapper with its no-argument constructor, then invokes createEGLBase(Object)
     * with the given context. Any reflective failure is logged, not thrown.
     */
    public void createByteEGLContext(Object glContext) {
        try {
            Class clsByteEglWrapper = Class.forName("com.ss.video.rtc.oner.thirdparty.bytewrapper.ByteEglWrapper");
            if (clsByteEglWrapper == null) {
                return ;
            }
            mByteEglBase = clsByteEglWrapper.newInstance();
            Method methodCreateEglBase = clsByteEglWrapper.getDeclaredMethod("createEGLBase",
                    new Class[] {Object.class});
            methodCreateEglBase.invoke(mByteEglBase, glContext);
        } catch (Exception e) {
            OnerLogUtil.e(TAG, "createByteEGLContext got exception", e);
        }
    }

    /**
     * Returns the wrapper's own context object, or null when no wrapper exists or the reflective
     * call fails.
     */
    public Object getByteEglBaseContext() {
        if (mByteEglBase == null) {
            return null;
        }
        try {
            Class clsByteEglWrapper = Class.forName("com.ss.video.rtc.oner.thirdparty.bytewrapper.ByteEglWrapper");
            if (clsByteEglWrapper == null) {
                return null;
            }
            Method methodCreateEglBase = clsByteEglWrapper.getDeclaredMethod("getEglBaseContext");
            if (methodCreateEglBase != null) {
                return methodCreateEglBase.invoke(mByteEglBase);
            }
        } catch (Exception e) {
            OnerLogUtil.e(TAG, "getByteEglBaseContext got exception", e);
        }

        return null;
    }

    /**
     * Unboxes the Long returned by getNativeEglContext. A null result makes the unboxing throw,
     * and the catch turns that into 0, as it does for a missing wrapper.
     */
    public  long getByteNativeEglContext() {
        if (mByteEglBase == null) {
            return 0;
        }
        try {
            Class clsByteEglWrapper = Class.forName("com.ss.video.rtc.oner.thirdparty.bytewrapper.ByteEglWrapper");
            if (clsByteEglWrapper == null) {
                return 0;
            }
            Method methodCreateEglBase = clsByteEglWrapper.getDeclaredMethod("getNativeEglContext");
            if (methodCreateEglBase != null) {
                return (Long)methodCreateEglBase.invoke(mByteEglBase);
            }
        } catch (Exception e) {
            OnerLogUtil.e(TAG, "getByteEglBaseContext got exception", e);
        }

        return 0;
    }

    /**
     * With a null context, a fresh root base is created and its EGL context is handed to the
     * wrapper. Otherwise the wrapper gets the caller's object unchanged, and the root base shares
     * that context when it is an EGL14 or EGL10 context. For any other type the root base is
     * created unshared.
     */
    public void initEglContext(Object glContext) {
        if (glContext == null) {
            mRootEglBase = EglBase.create();
            createByteEGLContext(mRootEglBase.getEGlContext());
            return;
        } 

        createByteEGLContext(glContext);
        // android.opengl.EGLContext exists only from API 17, so the version check guards the
        // instanceof test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && glContext instanceof EGLContext) {
            mRootEglBase = EglBase.createEgl14((EGLContext) glContext,
                    EglBase.CONFIG_PLAIN);
        } else if (glContext instanceof javax.microedition.khronos.egl.EGLContext) {
            mRootEglBase = EglBase.createEgl10(
                    (javax.microedition.khronos.egl.EGLContext) glContext,
                    EglBase.CONFIG_PLAIN);
        } else {
            mRootEglBase = EglBase.create();
        }
    }

    /**
     * Both per-frame side buffers pass through BufferUtil.getDirectBuffer before going to the
     * native push.
     */
    private ByteBuffer getFrameExtendedData(OnerVideoFrame videoFrame) {
        return BufferUtil.getDirectBuffer(videoFrame.videoFrameExtendedData);
    }

    private ByteBuffer getFrameSupplementaryInfo(OnerVideoFrame videoFrame) {
        return BufferUtil.getDirectBuffer(videoFrame.videoFrameSupplementaryInfo);
    }

    /**
     * These audio controls are forwarded to the phone listener and silently ignored until
     * registerPhoneListener has built it.
     */
    public void muteAllRemoteAudioStream(boolean toMute) {
        if(mPhoneStateListener != null) {
            mPhoneStateListener.muteAllRemoteAudioStream(toMute);
        }
    }

    public void muteLocalAudioStream(boolean toMute) {
        if(mPhoneStateListener != null) {
            mPhoneStateListener.muteLocalAudioStream(toMute);
        }
    }

    public void setDefaultRouter2Speaker(boolean enable) {
        if(mPhoneStateListener != null) {
            mPhoneStateListener.setDefaultRouter2Speaker(enable);
        }
    }

    public void setSpeakerphoneOn(boolean on) {
        if(mPhoneStateListener != null) {
            mPhoneStateListener.setSpeakerphoneOn(on);
        }
    }

    /**
     * MAINTAIN_QUALITY maps to 2. A null preference and every other value map to 1.
     */
    public int getNativeVideoPrefer(OnerDefines.OnerDegradationPrefer prefer) {
        if (prefer == null) {
            return 1;
        }
        switch (prefer) {
            case MAINTAIN_QUALITY:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Example: format 10 returns 10, format 0 returns 1.
     */
    private int getRtcVideoFormat(OnerVideoFrame onerVideoFrame) {
        int format = onerVideoFrame.format;
        // i420 (3) and the two texture formats (10, 11) pass through, everything else maps to 1
        switch(format) {
            case 3:
            case 10:
            case 11:
                return format;
            default:
                return 1;
        }
    }

    /**
     * The same id is set as the local uid for both the camera and the screen tables of
     * VideoFrameDeliver.
     */
    public void setUserId(String id) {
        mUserId = id;
        mVideoFrameDeliver.setVideoLocalUid(mUserId);
        mVideoFrameDeliver.setScreenLocalUid(mUserId);
    }

    /**
     * Builds an I420 remote renderer registered as a screen sink. It returns 0 even when nothing
     * is built because the root EGL base is missing; only a null canvas gives -1.
     */
    public int setupRemoteScreen(OnerVideoCanvas canvas) {
        if (canvas == null) {
            return -1;
        }
        setupRemoteVideoCanvas(canvas, true);
        return 0;
    }

    public int setupLocalScreen(OnerVideoCanvas canvas) {
        if (canvas == null) {
            return -1;
        }

        // A null or blank canvas uid is replaced by the stored user id. Otherwise the canvas uid
        // is adopted only when no user id is set yet, and here the adopted id is not forwarded to
        // VideoFrameDeliver.
        if (!(canvas.uid != null && !TextUtils.isEmpty(canvas.uid.trim()))) {
            canvas.uid = mUserId;
        } else {
            if (mUserId == null || TextUtils.isEmpty(mUserId.trim())) {
                mUserId = canvas.uid;
            }
        }

        setupLocalVideoCanvas(canvas, true);

        return 0;
    }

    public int setupRemoteVideo(OnerVideoCanvas canvas) {
        if (canvas == null) {
            return -1;
        }
        setupRemoteVideoCanvas(canvas, false);
        return 0;
    }

    public int setupLocalVideo(OnerVideoCanvas canvas) {
        if (canvas == null) {
            return -1;
        }

        if (!(canvas.uid != null && !TextUtils.isEmpty(canvas.uid.trim()))) {
            canvas.uid = mUserId;
        } else {
            // The adopted id goes through setUserId so that VideoFrameDeliver also learns it.
            if (mUserId == null || TextUtils.isEmpty(mUserId.trim())) {
                mUserId = canvas.uid;
                setUserId(mUserId);
            }
        }

        setupLocalVideoCanvas(canvas, false);

        // The mirror is re-applied to the new renderer only while mirroring is enabled. That is
        // the default, so a fresh local camera preview is mirrored whenever the front camera is
        // active.
        if (mLocalVideoMirror == true) {
            setOnerRenderMirror(mLocalVideoMirror);
        }

        return 0;
    }

    /**
     * Builds the TextureHelper lazily on the first texture frame. It rebuilds it when the frame's
     * native EGL handle differs from the recorded one, so texture reads follow a producer that
     * switches GL contexts. A recorded handle of 0 never triggers a rebuild.
     */
    private void updateGlContext(OnerVideoFrame frame) {
        if (mTextureHelper == null) {
            createTextureHelper(frame);

        }

        if (mGLContextHandler != 0
                && mGLContextHandler != getEGLNativeHandler(frame)) {
            //if opengl context changed , we need destroy and recreate it
            mTextureHelper.dispose();
            createTextureHelper(frame);
        }
    }

    /**
     * Builds an RTCVideoFrame from either the texture or the byte-array form of the frame, then
     * converts it with a lazily created VideoFrameConverter. A null frame, or one that is neither
     * a texture nor a buffer, gives null, which pushVideoFrame counts as a drop.
     */
    private Object createByteRTCVideoFrame(OnerVideoFrame onerVideoFrame) {
        if (onerVideoFrame == null) {
            return null;
        }

        RTCVideoFrame videoFrame = null;
        if (onerVideoFrame.isTexture()) {
            videoFrame = new RTCVideoFrame(
                    onerVideoFrame.textureID,
                    getRtcVideoFormat(onerVideoFrame),
                    onerVideoFrame.transform,
                    onerVideoFrame.videoFrameExtendedData,
                    onerVideoFrame.videoFrameSupplementaryInfo,
                    onerVideoFrame.stride,
                    onerVideoFrame.height,
                    onerVideoFrame.rotation,
                    onerVideoFrame.timeStamp,
                    null);
            // The constructor call above takes no EGL contexts, so both are copied onto the frame
            // afterwards.
            videoFrame.eglContext11 = onerVideoFrame.eglContext11;
            videoFrame.eglContext14 = onerVideoFrame.eglContext14;
        } else if (onerVideoFrame.isBuffer()){
            ByteBuffer buffer = null;
            if (onerVideoFrame.buf != null) {
                // ByteBuffer.wrap shares the caller's array and does not copy it, so the array
                // must not change until the push returns.
                buffer = ByteBuffer.wrap(onerVideoFrame.buf);
            }
            videoFrame = new RTCVideoFrame(
                    buffer,
                    onerVideoFrame.videoFrameExtendedData,
                    onerVideoFrame.videoFrameSupplementaryInfo,
                    onerVideoFrame.stride,
                    onerVideoFrame.height,
                    onerVideoFrame.rotation,
                    onerVideoFrame.timeStamp,
                    null);
            // Only format 3 is set explicitly; every other buffer format keeps whatever the
            // constructor chose.
            if (onerVideoFrame.format == 3) {
                videoFrame.format = 3;
            }
        } else {
            return null;
        }

        if (mByteVideoFrameConverter == null) {
            mByteVideoFrameConverter = new VideoFrameConverter();
        }

        // The converter is reused across frames. For the BYTE vendor, pushVideoFrame releases the
        // returned frame after the native push.
        return mByteVideoFrameConverter.convert2VideoFrame(videoFrame);
    }

    /**
     * Calls the Agora converter as a static method (the receiver is null). A missing class or a
     * failed conversion is logged and yields null, and with no buffer set pushVideoFrame then
     * returns false.
     */
    private Object createAgoraVideoFrame(OnerVideoFrame onerVideoFrame) {
        if (onerVideoFrame == null) {
            return null;
        }

        Object obj = null;
        try {
            Class clsAgoraAttributeConvertUtils = Class
                    .forName("com.ss.video.rtc.oner.rtcvendor.agora.AgoraAttributeConvertUtils");
            Method methodByteConvert = clsAgoraAttributeConvertUtils.getMethod(
                    "convertOnerToInternalAgoraVideoFrame",
                    new Class[] {OnerVideoFrame.class});
            obj = methodByteConvert.invoke(null, onerVideoFrame);
        } catch (Exception e) {
            OnerLogUtil.e(TAG, "createByteRTCVideoFrame got exception", e);
        }

        return obj;
    }

    /**
     * The GL version defaults to 2. When the calling thread has a current EGL14 display and
     * context, and the frame carries an EGL14 context, the version is queried from that context
     * and accepted only in the range 2 to 3. Example: a query result of 3 builds a GLES 3 helper,
     * and a result of 1 keeps 2. The EGL14 context is preferred over the EGL10 one. With neither
     * context, mTextureHelper is left as it was.
     */
    private void createTextureHelper(OnerVideoFrame frame) {
        String name = String.format("OnerRTCTex2I420");
        int glVersion = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLContext context = EGL14.eglGetCurrentContext();
            if (display != EGL14.EGL_NO_DISPLAY
                    && context != EGL14.EGL_NO_CONTEXT
                    && frame.eglContext14 != null) {
                int[] gles_version = new int[1];
                EGL14.eglQueryContext(display, frame.eglContext14, EGL14.EGL_CONTEXT_CLIENT_VERSION, gles_version, 0);
                if (gles_version[0] >= 2 && gles_version[0] <= 3) {
                    glVersion = gles_version[0];
                }
            }
        }

        if (frame.eglContext14 != null) {
            mTextureHelper = TextureHelper.create(name, frame.eglContext14,
                    frame.stride, frame.height, glVersion);
        } else if (frame.eglContext11 != null) {
            mTextureHelper = TextureHelper.create(name, frame.eglContext11,
                    frame.stride, frame.height, glVersion);
        }

        // The handle is recorded even when no helper was created, so the next frame with the same
        // context does not retry creation.
        mGLContextHandler = getEGLNativeHandler(frame);
    }

    /**
     * Uses getNativeHandle on API 21 and above and the older getHandle on API 17 to 20. It returns
     * 0 when the frame has no EGL14 context or the API is below 17.
     */
    private long getEGLNativeHandler(OnerVideoFrame frame) {
        long GLContextHandler = 0;
        if (frame == null) {
            return  0;
        }

        if (frame.eglContext14 != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                GLContextHandler = frame.eglContext14.getNativeHandle();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                GLContextHandler = frame.eglContext14.getHandle();
            }
        }

        return GLContextHandler;
    }

    /**
     * Stores the requested mirror setting, but the renderer gets it only together with the front
     * camera, so a back camera is never mirrored. Only a VideoRenderTool registered as the
     * non-screen sink under mUserId is affected.
     */
    private void setOnerRenderMirror(boolean mirror) {
        mLocalVideoMirror = mirror;
        final VideoSinkAdapter videoSinkAdapter = mVideoSinkManager.get(mUserId, false);
        if (videoSinkAdapter == null) {
            return ;
        }

        IOnerVideoSink iVideoSink = videoSinkAdapter.getmIVideoSinkImpl();
        if (iVideoSink instanceof VideoRenderTool) {
            ((VideoRenderTool)iVideoSink).setMirror(mLocalVideoMirror && mFrontCamera);
        }
    }

    /**
     * The adapter is initialized and started before it is published. It is then stored in the sink
     * manager under its uid and screen flag, and registered as a frame observer in the matching
     * screen or camera table of VideoFrameDeliver.
     */
    private void startVideoSinkAdapter(VideoSinkAdapter sinkAdapter) {
        sinkAdapter.onInitialize();
        sinkAdapter.onStart();

        mVideoSinkManager.add(sinkAdapter.getUid(), sinkAdapter.isScreen(),sinkAdapter);
        if (sinkAdapter.isScreen()) {
            mVideoFrameDeliver.registerScreenFrameObserver(sinkAdapter.getUid(), sinkAdapter);
        } else {
            mVideoFrameDeliver.registerVideoFrameObserver(sinkAdapter.getUid(), sinkAdapter);
        }
    }

    private void setupVideoRender(IOnerVideoSink onerVideoSink, String uid, boolean isScreen) {
        final VideoSinkAdapter sinkAdapter = new VideoSinkAdapter(onerVideoSink, uid, isScreen);
        startVideoSinkAdapter(sinkAdapter);
    }

    public int setupRemoteVideoRender(IOnerVideoSink iVideoSinkImpl, String uid) {
        setupVideoRender(iVideoSinkImpl, uid, false);
        return 0;
    }

    /**
     * Points the deliverer's local camera uid at the given uid before registering a non-screen
     * sink. That step is the only difference from setupRemoteVideoRender.
     */
    public int setupLocalVideoRender(IOnerVideoSink iVideoSinkImpl, String uid) {
        mVideoFrameDeliver.setVideoLocalUid(uid);
        setupVideoRender(iVideoSinkImpl, uid, false);
        return 0;
    }

    /**
     * Nothing is built until initEglContext has created the root base. A SurfaceView is preferred
     * over a TextureView. Camera canvases take TEXTURE_2D textures, and screen canvases take I420
     * byte buffers.
     */
    private void setupLocalVideoCanvas(OnerVideoCanvas videoCanvas, boolean isScreen) {
        if (mRootEglBase == null) {
            return;
        }

        VideoRenderTool videoRenderTool;
        if (videoCanvas.surfaceView != null) {
            videoRenderTool = new VideoRenderTool(videoCanvas.surfaceView, videoCanvas.channelId, videoCanvas.uid, null);
        } else {
            videoRenderTool = new VideoRenderTool(videoCanvas.textureView, videoCanvas.channelId, videoCanvas.uid, null);
        }

        videoRenderTool.init(mRootEglBase.getEglBaseContext());

        if (isScreen == true) {
            videoRenderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
            videoRenderTool.setPixelFormat(MediaIO.PixelFormat.I420);
        } else {
            videoRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            videoRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
        }

        final VideoSinkAdapter videoSinkAdapter = new VideoSinkAdapter(videoRenderTool, videoCanvas.uid, isScreen);
        startVideoSinkAdapter(videoSinkAdapter);
    }

    /**
     * Remote renderers always take I420 byte buffers, for both camera and screen streams.
     */
    private void setupRemoteVideoCanvas(OnerVideoCanvas videoCanvas, boolean isScreen) {
        if (mRootEglBase == null) {
            return;
        }

        VideoRenderTool videoRenderTool;
        if (videoCanvas.surfaceView != null) {
            videoRenderTool = new VideoRenderTool(videoCanvas.surfaceView, videoCanvas.channelId, videoCanvas.uid, null);
        } else {
            videoRenderTool = new VideoRenderTool(videoCanvas.textureView, videoCanvas.channelId, videoCanvas.uid, null);
        }
        videoRenderTool.init(mRootEglBase.getEglBaseContext());
        videoRenderTool.setBufferType(MediaIO.BufferType.BYTE_BUFFER);
        videoRenderTool.setPixelFormat(MediaIO.PixelFormat.I420);

        final VideoSinkAdapter videoSinkAdapter = new VideoSinkAdapter(videoRenderTool, videoCanvas.uid, isScreen);
        startVideoSinkAdapter(videoSinkAdapter);
    }

    /**
     * Mirroring is on for every mode except VIDEO_MIRROR_MODE_DISABLED. A handler of -1 skips the
     * native call, and the method returns 0 in every case.
     */
    public int setLocalVideoMirrorMode(final OnerDefines.MirrorMode mirrorMode, long engineHandler) {
        setOnerRenderMirror(mirrorMode != OnerDefines.MirrorMode.VIDEO_MIRROR_MODE_DISABLED);
        if (engineHandler != -1) {
            if(mEngine instanceof OnerEngineImpl) {
                NativeFunctions.nativeSetLocalVideoMirrorMode(engineHandler, mirrorMode.ordinal());
            } else if(mEngine instanceof MultiRoomEngine) {
                NativeFunctions.nativeSetLocalVideoMirrorModeEdu(engineHandler, mirrorMode.ordinal());
            }
        }

        return 0;
    }

    /**
     * The front/back flag toggles even when the native call is skipped, in which case -1 is
     * returned. The mirror is then re-applied, so switching to the back camera turns the preview
     * mirror off.
     */
    public int switchCamera(long engineHandler) {
        mFrontCamera = !mFrontCamera;
        int retValue = -1;
        if (engineHandler != -1) {
            retValue = NativeFunctions.nativeSwitchCamera(engineHandler);
        }
        setOnerRenderMirror(mLocalVideoMirror);

        return retValue;
    }

    /**
     * Sets the camera flag from the device id instead of toggling it, so repeated calls with the
     * same id keep the flag unchanged.
     */
    public int switchCamera(long engineHandler, int deviceID) {
        // device 0 is the front camera
        mFrontCamera = (deviceID == 0);
        int retValue = -1;
        if (engineHandler != -1) {
            retValue = NativeFunctions.nativeSwitchCameraWithParameter(engineHandler, deviceID);
        }
        setOnerRenderMirror(mLocalVideoMirror);

        return retValue;
    }

    /**
     * Same steps as switchCamera(long), but calls the native entry for the multi-room engine.
     */
    public int switchCameraEdu(long engineHandler) {
        mFrontCamera = !mFrontCamera;
        int retValue = -1;
        if (engineHandler != -1) {
            retValue = NativeFunctions.nativeSwitchCameraEdu(engineHandler);
        }
        setOnerRenderMirror(mLocalVideoMirror);

        return retValue;
    }

    public int switchCameraEdu(long engineHandler, int deviceID) {
        // device 0 is the front camera
        mFrontCamera = (deviceID == 0);
        int retValue = -1;
        if (engineHandler != -1) {
            retValue = NativeFunctions.nativeSwitchCameraEduWithParameter(engineHandler, deviceID);
        }
        setOnerRenderMirror(mLocalVideoMirror);

        return retValue;
    }

    /**
     * Pushes a camera frame: the local preview comes from the non-screen sink and the native call
     * from the external-video entry.
     */
    public boolean pushExternalVideoFrame(OnerVideoFrame externalVideoFrame, String rtcName, long engineHandler) {
        return pushVideoFrame(externalVideoFrame, rtcName, engineHandler, false);
    }

    public boolean pushScreenFrame(OnerVideoFrame screenFrame, String rtcName, long engineHandler) {
        return pushVideoFrame(screenFrame, rtcName, engineHandler, true);
    }
    /**
     * currentTs is taken on entry and passed to the native side with the frame's own timestamp.
     */
    private boolean pushVideoFrame(OnerVideoFrame onerVideoFrame, String rtcName, long engineHandler, boolean isScreen) {
        Object nativeVideoFrame = null;
        byte[] buffer = null;
        boolean retValue = false;
        int format = onerVideoFrame.format;
        long currentTs = System.currentTimeMillis();

        // Counted as pushed before any early return. A texture frame rejected below therefore
        // counts as pushed but never as dropped.
        mPushExtVideoFrameCount++;

        // The AGORA and ZEGO vendor names win over the frame format. For ZEGO the OnerVideoFrame
        // itself is passed as the native frame object.
        if ("AGORA".equalsIgnoreCase(rtcName)) {
            nativeVideoFrame = createAgoraVideoFrame(onerVideoFrame);
        } else if ("ZEGO".equalsIgnoreCase(rtcName)) {
            nativeVideoFrame = onerVideoFrame;
        } else if (onerVideoFrame.format == 10
                || onerVideoFrame.format == 11) {
            // A texture frame with no EGL context returns false before reaching the preview sink
            // or the drop statistics.
            if (onerVideoFrame.eglContext11 == null
                    && onerVideoFrame.eglContext14 == null) {
                return false;
            }

            if ("BYTE".equalsIgnoreCase(rtcName)) {
                nativeVideoFrame = createByteRTCVideoFrame(onerVideoFrame);
                if (nativeVideoFrame == null) {
                    // Drops are counted only here, when the BYTE conversion yields nothing.
                    mDropVideoFrameCount++;
                }
            } else {
                // Other vendors get the texture read back into a YUV byte array on the current
                // thread. Format 11 sets the last textureToYuv flag, and the result is always sent
                // as format 1.
                updateGlContext(onerVideoFrame);
                buffer = mTextureHelper.textureToYuv(onerVideoFrame.textureID,
                        onerVideoFrame.stride,
                        onerVideoFrame.height,
                        onerVideoFrame.transform,
                        onerVideoFrame.format == 11 ? true : false);
                format = 1;
            }
        } else if (onerVideoFrame.format == 3) {
            // With a non-BYTE vendor, format 3 sets neither a native frame nor a buffer, so after
            // preview delivery the method returns false.
            if ("BYTE".equalsIgnoreCase(rtcName)) {
                nativeVideoFrame = createByteRTCVideoFrame(onerVideoFrame);
            }
        } else {
            // Any other format is forwarded as the caller's raw array with its own format value.
            buffer = onerVideoFrame.buf;
            format =  onerVideoFrame.format;
        }

        ByteBuffer byteBufferExtended = getFrameExtendedData(onerVideoFrame);
        ByteBuffer videoFrameSupplementaryInfo = getFrameSupplementaryInfo(onerVideoFrame);

        VideoSinkAdapter videoSinkAdapter = null;
        if (mVideoSinkManager != null) {
            // The local sink is looked up by mUserId and the screen flag, not by any uid carried
            // in the frame.
            videoSinkAdapter = mVideoSinkManager.get(mUserId, isScreen);
        }
        if (null != videoSinkAdapter) {
            // The preview gets the caller's original frame: texture formats as a texture, and all
            // others as the original byte array, never the YUV readback.
            if ((onerVideoFrame.format == 10
                    || onerVideoFrame.format == 11)) {
                videoSinkAdapter.consumeTextureFrame(onerVideoFrame.textureID, null, onerVideoFrame.format,
                        onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation, onerVideoFrame.timeStamp,
                        onerVideoFrame.transform);
            } else {
                videoSinkAdapter.consumeByteArrayFrame(onerVideoFrame.buf, null, format,
                        onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation, onerVideoFrame.timeStamp);
            }
        }

        checkDropVideoFrame();

        // When neither a vendor object nor a byte array was produced, false is returned; the
        // preview has still received the frame.
        if (nativeVideoFrame == null && buffer == null) {
            return false;
        }

        // Both the vendor object and the byte array are passed, and the native side receives
        // whichever one is non-null. An engine of any other type leaves retValue false.
        if(mEngine instanceof OnerEngineImpl) {
            if (isScreen) {
                retValue = NativeFunctions.nativePushScreenFrame(engineHandler, buffer, format,
                        onerVideoFrame.timeStamp, onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation,
                        byteBufferExtended, videoFrameSupplementaryInfo, nativeVideoFrame, currentTs);
            } else {
                retValue = NativeFunctions.nativePushExternalVideoFrame(engineHandler, buffer, format,
                        onerVideoFrame.timeStamp, onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation,
                        byteBufferExtended, videoFrameSupplementaryInfo, nativeVideoFrame, currentTs);
            }
        } else if(mEngine instanceof MultiRoomEngine) {
            if (isScreen) {
                retValue = NativeFunctions.nativePushScreenFrameEdu(engineHandler, buffer, format,
                        onerVideoFrame.timeStamp, onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation,
                        byteBufferExtended, videoFrameSupplementaryInfo, nativeVideoFrame, currentTs);
            } else {
                retValue = NativeFunctions.nativePushExternalVideoFrameEdu(engineHandler, buffer, format,
                        onerVideoFrame.timeStamp, onerVideoFrame.stride, onerVideoFrame.height, onerVideoFrame.rotation,
                        byteBufferExtended, videoFrameSupplementaryInfo, nativeVideoFrame, currentTs);
            }
        }

        // The BYTE path's converter result is released here after the native push, so each pushed
        // frame must be converted again.
        if ("BYTE".equalsIgnoreCase(rtcName) && nativeVideoFrame != null) {
            ((VideoFrame)nativeVideoFrame).release();
        }

        return retValue;
    }
}
