/*
 * Adapts a video sink interface to a VideoRender that draws frames onto one target, chosen by the
 * constructor: a Surface, a SurfaceView or a TextureView. The expected order is construct, then
 * one init overload to supply the EGL context and bind the view, then initialize(), which runs
 * onInitialize and onStart. After that, frames flow through the consume methods, and release()
 * stops and disposes. Atomic flags enforce this order and throw IllegalStateException on repeated
 * or out-of-order calls. Each consumed frame first notifies the weakly held RenderCallback, then
 * goes to VideoRender under mRenderLock.
 */
package com.ss.video.rtc.oner.video.render;

import android.opengl.EGLContext;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.OnerDefines;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor.RenderCallback;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.IOnerVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoRenderTool implements IOnerVideoSink {

    private static final String TAG = "VideoRenderTool";

    private String mUserId = "";
    private String mRoomId = "";
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private Surface mSurface;
    private RenderViewType mRenderViewType;
    /**
     * Held weakly, so this tool does not keep the callback alive; once it is collected, start and
     * frame notifications are silently skipped.
     */
    private WeakReference<RenderCallback> mRenderCallback;
    /**
     * Serializes init, start, stop, release and frame consumption on mVideoRender. The setters for
     * buffer type, pixel format, mirror and render mode call mVideoRender without it.
     */
    private final Object mRenderLock = new Object();

    private final AtomicBoolean mIsFirstLocalVideoFrameAtomic = new AtomicBoolean(true);
    private VideoRender mVideoRender;
    private EglBase.Context mEglContext;
    /**
     * Set by onInitialize and cleared by onDispose; onStart requires it to be true.
     */
    private final AtomicBoolean mIsInitAtomic = new AtomicBoolean(false);
    /**
     * Set by onStart and cleared by onStop, so start and stop must alternate.
     */
    private final AtomicBoolean mIsStartAtomic = new AtomicBoolean(false);

    private long mJoinChannelTime;
    private final Object mJoinChannelTimeLock = new Object();
    private volatile boolean isBind2LocalVideo;

    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;
    /**
     * Set once by either init overload; onInitialize throws until it is set, and a second init
     * throws.
     */
    private final AtomicBoolean mHasEglBase = new AtomicBoolean(false);

    private final Object mOnerHandlerRefLock = new Object();

    // 渲染的View类型
    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface,
    }

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public int getBufferType() {
        // VideoRender reports -1 when no buffer type has been set; that case becomes an exception
        // rather than being returned to the caller.
        int bufferType = mVideoRender.getBufferType();
        if (bufferType == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return bufferType;
    }

    @Override
    public int getPixelFormat() {
        int pixelFormat = mVideoRender.getPixelFormat();
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    public void initialize() {
        OnerLogUtil.i(TAG, hashCode() + " VideoRenderTool initialize");
        // Both steps throw if init was not called first or if the tool is already initialized or
        // started.
        onInitialize();
        onStart();
    }

    @Override
    public void onDispose() {
        // compareAndSet lets exactly one dispose proceed; a second call, or one before
        // initialization, throws.
        if (!mIsInitAtomic.compareAndSet(true, false)) {
            throw new IllegalStateException("Try to dispose an not initialized VideoRenderTool");
        }
        OnerLogUtil.i(TAG, hashCode() + "onDispose");
        synchronized (mRenderLock) {
            mVideoRender.release();
        }
    }

    @Override
    public void onStop() {
        // As with dispose, only the call that flips the start flag from true to false reaches
        // VideoRender.stop.
        if (!mIsStartAtomic.compareAndSet(true, false)) {
            throw new IllegalStateException("Already stopped or net start yet");
        }
        OnerLogUtil.i(TAG, hashCode() + " onStop");
        synchronized (mRenderLock) {
            mVideoRender.stop();
        }
    }

    public void release(){
        OnerLogUtil.i(TAG, hashCode() + " VideoRenderTool releaase");
        // Each step runs only when its flag is set, so release can be called before initialize or
        // twice without throwing. Stopping comes before disposing.
        if(mIsStartAtomic.get()){
            onStop();
        }
        if(mIsInitAtomic.get()){
            onDispose();
        }
    }

    private void initRenderView() {
        // The view is bound only when the stored target is non-null and VideoRender has no EGL
        // surface yet, so repeated calls do not rebind it.
        switch (mRenderViewType) {
            case SurfaceView:
                if (mSurfaceView != null && !mVideoRender.isHasEglSurface()) {
                    mVideoRender.setRenderView(this.mSurfaceView, null);
                }
                break;
            case TextureView:
                if (mTextureView != null && !mVideoRender.isHasEglSurface()) {
                    mVideoRender.setRenderView(this.mTextureView, null);
                }
                break;
            case Surface:
                if (mSurface != null && !mVideoRender.isHasEglSurface()) {
                    mVideoRender.setRenderView(this.mSurface);
                }
                break;
        }
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG, hashCode() + " onInitialize");
        // The EGL context from init must exist before the renderer can be set up.
        if (!mHasEglBase.get()) {
            throw new IllegalStateException("no EglContext, need call init func first");
        }

        if (!mIsInitAtomic.compareAndSet(false, true)) {
            throw new IllegalStateException("Already initialized");
        }
        synchronized (mRenderLock) {
            // The custom config attributes and drawer are used only when both were supplied; if
            // either is null, the default init with just the context runs.
            if (mConfigAttributes != null && mDrawer != null) {
                mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
            } else {
                mVideoRender.init(mEglContext);
            }
        }

        return true;
    }

    @Override
    public boolean onStart() {
        OnerLogUtil.i(TAG, hashCode() + " onStart");
        if (!mIsInitAtomic.get()) {
            throw new IllegalStateException("Need call onInitialize before onStart");
        }

        if (!mIsStartAtomic.compareAndSet(false, true)) {
            throw new IllegalStateException("Already started");
        }

        // The start callback fires before VideoRender.start is called, and it fires even if start
        // later returns false.
        if (mRenderCallback != null) {
            final RenderCallback callback = mRenderCallback.get();
            if (callback != null) {
                callback.onVideoRenderStart(mRoomId, mUserId);
            }
        }

        synchronized (mRenderLock) {
            return mVideoRender.start();
        }
    }

    public void bind2LocalVideo(boolean isBind2LocalVideo){
        // Only stored here; nothing else in this class reads it.
        this.isBind2LocalVideo = isBind2LocalVideo;
    }

    public void setBufferType(final MediaIO.BufferType bufferType) {
        mVideoRender.setBufferType(bufferType);
    }

    public void setPixelFormat(final MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    public void setJoinChannelTime(long joinChannelTime) {
        synchronized (mJoinChannelTimeLock) {
            mJoinChannelTime = joinChannelTime;
        }
    }

    public void setMirror(boolean isMirror) {
        // Goes straight to the EGL renderer without taking mRenderLock.
        mVideoRender.getEglRender().setMirror(isMirror);
    }

    public void setRenderMode(OnerDefines.RenderMode renderMode) {
        // Maps the public enum to the renderer's integer model. For example, RENDER_MODE_FIT gives
        // 2, RENDER_MODE_ADAPTIVE gives 3, and any other mode falls to the default of 1.
        int renderModel;
        switch (renderMode) {
            case RENDER_MODE_FIT:
                renderModel = 2;
                break;
            case RENDER_MODE_ADAPTIVE:
                renderModel = 3;
                break;
            default:
                renderModel = 1;
                break;
        }

        mVideoRender.getEglRender().setRenderModel(renderModel);
    }

    public void init(final EglBase.Context eglContext){
        // Rejects a second context even if the other overload supplied the first one.
        if(!mHasEglBase.compareAndSet(false, true)){
            throw new IllegalStateException("Already has EglBase.context");
        }

        OnerLogUtil.i(TAG, hashCode() + " init context");

        this.mEglContext = eglContext;
        // The view is bound right after the context is stored, before onInitialize runs.
        initRenderView();
    }

    public void init(final EglBase.Context eglContext, final int[] configAttributes, final RendererCommon.GlDrawer drawer) {
        if(!mHasEglBase.compareAndSet(false, true)){
            throw new IllegalStateException("Already has EglBase.context");
        }

        this.mEglContext = eglContext;
        // Stored for onInitialize, which uses them only if both are non-null.
        this.mConfigAttributes = configAttributes;
        this.mDrawer = drawer;
        initRenderView();
    }

    /**
     * 对于Surface 的构造函数
     */
    public VideoRenderTool(final Surface view, String roomId, String userId, RenderCallback callback) {
        OnerLogUtil.i(TAG, "VideoRenderTool create for surface");
        // Each constructor sets exactly one target field, so only the branch in initRenderView
        // that matches mRenderViewType can find a non-null view.
        this.mSurface = view;
        mVideoRender = new VideoRender("OnerSurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        // A null callback still yields a non-null reference whose get returns null, so
        // notifications are skipped.
        mRenderCallback = new WeakReference<>(callback);
        this.mUserId = userId;
        this.mRoomId = roomId;
    }

    /**
     * 对于SurfaceView 的构造函数
     */
    public VideoRenderTool(final SurfaceView view, String roomId, String userId, RenderCallback callback) {
        OnerLogUtil.i(TAG, "VideoRenderTool create for surfaceView");
        this.mSurfaceView = view;
        mVideoRender = new VideoRender("OnerSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mRenderCallback = new WeakReference<>(callback);
        this.mUserId = userId;
        this.mRoomId = roomId;
    }

    /**
     * 对于TextureView 的构造函数
     */
    public VideoRenderTool(final TextureView view, String roomId, String userId, RenderCallback callback) {
        OnerLogUtil.i(TAG, "VideoRenderTool create for textureView");
        this.mTextureView = view;
        mVideoRender = new VideoRender("OnerTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mRenderCallback = new WeakReference<>(callback);
        this.mUserId = userId;
        this.mRoomId = roomId;
    }


    @Override
    public void consumeByteArrayFrame(byte[] data, ByteBuffer buffer, int size, int width, int height, int rotation, long timeStamp) {
        // Runs first with the frame size; it is an empty hook here.
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null) {
            final RenderCallback callback = mRenderCallback.get();
            if (callback != null) {
                // Notifies once per frame, outside mRenderLock, before the frame is handed to
                // VideoRender.
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        synchronized (mRenderLock) {
            // Only the byte array is passed on; the ByteBuffer argument is not forwarded.
            mVideoRender.consume(data, size, width, height, rotation, timeStamp);
        }
    }

    @Override
    public void consumeByteBufferFrame(final ByteBuffer buffer,

                                       ByteBuffer leftBufferReserved, // 舍弃参数
                                       int size, int width, int height, int rotation, long timeStamp) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null) {
            final RenderCallback callback = mRenderCallback.get();
            if (callback != null) {
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        synchronized (mRenderLock) {
            // The reserved second buffer is ignored; only the first buffer reaches VideoRender.
            mVideoRender.consume(buffer, size, width, height, rotation, timeStamp);
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] yBuffer, byte[] uBuffer, byte[] vBuffer, int yStride, int uStride, int vStride, int size, int width, int height, long timeStamp,ByteBuffer buffer) {

    }

    @Override
    public void consumeTextureFrame(final int texture, ByteBuffer reserved,int size, int width, int height, int rotation, long timeStamp, float[] matrix) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null) {
            final RenderCallback callback = mRenderCallback.get();
            if (callback != null) {
                callback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        synchronized (mRenderLock) {
            // Texture frames also carry a transform matrix that is passed through with the texture
            // id.
            mVideoRender.consume(texture, size, width, height, rotation, timeStamp, matrix);
        }
    }

    @Override
    public EGLContext getEGLContextHandle() {
        // Reports no EGL context to callers: null here and 0 from the native variant.
        return null;
    }

    @Override
    public long getEGLContextHandleNative() {
        return 0L;
    }

    /**
     * Called at the start of every consume method with the frame's width and height; its body is
     * empty, so it has no effect here.
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
    }
}
