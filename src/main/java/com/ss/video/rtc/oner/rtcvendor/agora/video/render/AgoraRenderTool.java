/*
 * Adapts one Android render target (a Surface, SurfaceView or TextureView) to Agora's IVideoSink
 * so that every frame the SDK delivers is drawn by an AgoraVideoRender. The constructor fixes the
 * target and its RenderViewType. init stores the EGL settings and posts the binding of the target
 * to the main thread. onInitialize/onStart then set up and start the render, and onStop/onDispose
 * undo them; boolean flags make repeated calls no-ops. Each consume method reports the first local
 * frame once, notifies the weakly held render callback, then hands the frame to the render.
 */
package com.ss.video.rtc.oner.rtcvendor.Agora.video.render;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.rtcvendor.RtcVendor;
import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 声网渲染工具类
 * 同时支持SurfaceView和TextureView
 */
public class AgoraRenderTool implements IVideoSink {
    private static final String TAG = "AgoraRenderTool";

    // 渲染视图类型
    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface
    };

    /**
     * Only the field matching mRenderViewType is assigned by a constructor; the other two stay
     * null.
     */
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private Surface mSurface;
    private String mRoomId;
    private AgoraVideoRender mVideoRender;
    private RenderViewType mRenderViewType;
    /**
     * Cleared after the first successful report so checkFirstLocalVideoFrame fires once per
     * instance; nothing here sets it back to true, not even onDispose.
     */
    private boolean isFirstLocalVideoFrame = true;
    private boolean isBind2LocalVideo;

    /**
     * Set by either init overload and read later in onInitialize, so init must run first or the
     * render is initialized with a null context.
     */
    private EglBase.Context mEglContext;
    /**
     * Used only when both this and mDrawer are non-null; otherwise onInitialize falls back to the
     * one-argument render init.
     */
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;

    /**
     * Lifecycle guards: onInitialize and onStart return early when their flag is already set, and
     * onStop and onDispose return early when it is not.
     */
    private boolean mIsInit = false;
    private boolean mIsStart = false;

    /**
     * Milliseconds on the System.currentTimeMillis clock; zero means no join time was set.
     */
    private long mJoinChannelTime;
    /**
     * If the handler has been collected, the first-frame report is skipped and the flag stays
     * true, so the next frame tries again.
     */
    private WeakReference<RtcVendorHandler> mOnerHandlerRef;

    /**
     * Each use calls get() and skips the callback if it has been collected, so this tool never
     * keeps the callback alive.
     */
    private WeakReference<RtcVendor.RenderCallback> mRenderCallback = null;
    private String mUserId = "";

    /**
     * Each constructor builds its own AgoraVideoRender, named after the kind of target, so nothing
     * is shared between tools.
     */
    public AgoraRenderTool(Surface surface, String roomId, String userId, RtcVendor.RenderCallback renderCallback) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for surface");
        mSurface = surface;
        mRoomId = roomId;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        mRenderCallback = new WeakReference<>(renderCallback);
        mUserId = userId;
    }

    public AgoraRenderTool(SurfaceView surfaceView, String roomId, String userId, RtcVendor.RenderCallback renderCallback) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for surfaceView");
        mSurfaceView = surfaceView;
        mRoomId = roomId;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mRenderCallback = new WeakReference<>(renderCallback);
        mUserId = userId;
    }

    public AgoraRenderTool(TextureView textureView, String roomId, String userId, RtcVendor.RenderCallback renderCallback) {
        OnerLogUtil.i(TAG,"AgoraRenderTool create for textureView");
        mRoomId = roomId;
        mTextureView = textureView;
        mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mRenderCallback = new WeakReference<>(renderCallback);
        mUserId = userId;
    }

    /**
     * 初始操作
     * @param context
     */
    public void init(EglBase.Context context) {
        OnerLogUtil.i(TAG,hashCode()+" init context");
        mEglContext = context;
        initRenderView();
    }

    /**
     * 初始化操作
     * @param context
     * @param configAttributes
     * @param drawer
     */
    public void init(EglBase.Context context, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        mEglContext = context;
        mConfigAttributes = configAttributes;
        mDrawer = drawer;

        initRenderView();
    }

    /**
     * Must be called before the SDK asks getBufferType, which throws while the render still
     * reports -1.
     */
    public void setBufferType(MediaIO.BufferType bufferType) {
        mVideoRender.setBufferType(bufferType);
    }

    /**
     * Must be called before the SDK asks getPixelFormat, which throws while the render still
     * reports -1.
     */
    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    //设置视图镜像
    public void setMirror(boolean mirror) {
        mVideoRender.getEglRender().setMirror(mirror);
    }

    /**
     * 设置是否是绑定的本地渲染对象
     * @param isBind2LocalVideo
     */
    public void bind2LocalVideo(boolean isBind2LocalVideo) {
        this.isBind2LocalVideo = isBind2LocalVideo;
    }

    /**
     * 设置加入room的时间点
     * @param joinChannelTime
     */
    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }

    /**
     * 设置handler引用的弱引用
     * @param onerHandlerRef
     */
    public void setOnerHandlerRef(WeakReference<RtcVendorHandler> onerHandlerRef) {
        mOnerHandlerRef = onerHandlerRef;
    }

    /**
     * 检查当前是否是第一帧数据
     * @param width
     * @param height
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
        if (isBind2LocalVideo && mOnerHandlerRef != null) {
            RtcVendorHandler mOnerHandler = mOnerHandlerRef.get();
            if (isFirstLocalVideoFrame && mOnerHandler != null) {
                long localFirstFrameTime = System.currentTimeMillis();
                // Example: joined at 1000 ms, first frame at 1350 ms gives 350. If no join time is
                // set (0) or the clock reads earlier than the join time, the period is 0.
                int localFirstFramePeriod = localFirstFrameTime >= mJoinChannelTime && mJoinChannelTime > 0 ? (int)(localFirstFrameTime - mJoinChannelTime) : 0;
                mOnerHandler.onFirstLocalVideoFrame(width, height, localFirstFramePeriod);
                isFirstLocalVideoFrame = false;
            }
        }
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG,hashCode()+" onInitialize");
        if (mIsInit) {
            OnerLogUtil.i(TAG,hashCode()+" has been init");
            return true;
        }

        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }
        mIsInit = true;
        return true;
    }

    @Override
    public boolean onStart() {
        OnerLogUtil.i(TAG,hashCode()+" onStart");
        if (mIsStart) {
            OnerLogUtil.i(TAG,hashCode()+" has been start");
            return true;
        }

        RtcVendor.RenderCallback startCallback = mRenderCallback != null ? mRenderCallback.get() : null;
        if (startCallback != null) {
            startCallback.onVideoRenderStart(mRoomId, mUserId);
        }

        mIsStart = true;
        return mVideoRender.start();
    }

    @Override
    public void onStop() {
        OnerLogUtil.i(TAG,hashCode()+" onStop");
        if (!mIsStart) {
            return;
        }
        mVideoRender.stop();
        mIsStart = false;
    }

    @Override
    public void onDispose() {
        OnerLogUtil.i(TAG,hashCode()+"onDispose");
        if (!mIsInit) {
            return;
        }
        mVideoRender.release();
        mIsInit = false;
        mIsStart = false;
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    @Override
    public int getBufferType() {
        // -1 is what the render reports when no buffer type has been set through setBufferType.
        int type = mVideoRender.getBufferType();
        if (type == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return type;
    }

    @Override
    public int getPixelFormat() {
        // -1 is what the render reports when no pixel format has been set through setPixelFormat.
        int format = mVideoRender.getPixelFormat();
        if (format == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return format;
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        mVideoRender.consume(buffer, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] transformMatrix) {
        checkFirstLocalVideoFrame(width, height);

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        mVideoRender.consume(textureId, format, width, height, rotation, timestamp, transformMatrix);
    }

    /**
     * Not part of IVideoSink; the first-frame size comes from the frame's buffer rather than from
     * parameters.
     */
    public void consumeVideoFrame(VideoFrame videoFrame) {
        checkFirstLocalVideoFrame(videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }
        mVideoRender.consume(videoFrame);
    }

    /**
     * 获取surface绑定的surfaceView
     * @return
     */
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * 获取surface绑定的textureView
     * @return
     */
    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * 获取视图的类型
     * @return
     */
    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    /**
     * Runs onInitialize then onStart in one call; init must have stored the EGL context
     * beforehand.
     */
    public void initialize() {
        OnerLogUtil.i(TAG,hashCode() + " AgoraRenderTool initialize");
        onInitialize();
        onStart();
    }

    /**
     * 停止并释放渲染
     */
    public void release() {
        OnerLogUtil.i(TAG,hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    /**
     * The binding is posted to the main looper, so it happens after init returns. The
     * isHasEglSurface check skips binding when the render already has an EGL surface, for example
     * when init is called twice. Views pass a null second argument, while a bare Surface uses the
     * one-argument overload.
     */
    private void initRenderView() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(() -> {
            switch (mRenderViewType) {
                case SurfaceView:
                    if (mSurfaceView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurfaceView, null);
                    }
                    break;
                case TextureView:
                    if (mTextureView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mTextureView, null);
                    }
                    break;
                case Surface:
                    if (mSurface != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurface);
                    }
                    break;
            }
        });
    }

    /**
     * Same id that is passed to every render callback alongside mRoomId.
     */
    public String getUserId() {
        return mUserId;
    }

}
