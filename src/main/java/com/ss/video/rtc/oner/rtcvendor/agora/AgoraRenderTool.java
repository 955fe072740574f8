/*
 * Acts as an Agora video sink that draws frames into a SurfaceView, TextureView or Surface through
 * an AgoraVideoRender it owns. A constructor fixes the target type; init stores the EGL context
 * and posts the view binding to the main thread, and initialize runs onInitialize then onStart.
 * Each consume method checks for the first local frame, notifies the weakly held callback, then
 * hands the frame to the renderer. The mIsInit and mIsStart flags make repeated lifecycle calls
 * no-ops, and release stops before disposing.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.utils.OnerLogUtil;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.gl.RendererCommon;
import io.agora.rtc.gl.VideoFrame;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class AgoraRenderTool implements IVideoSink {
    private static final String TAG = "AgoraRenderTool";

    /**
     * Set only by a constructor, and used by initRenderView to choose which target field to bind.
     */
    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface,
    }

    private RenderViewType mRenderViewType;
    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private String mRoomId;

    /**
     * Set only by the three-argument init; onInitialize uses the full renderer setup only when
     * both the attributes and the drawer are non-null.
     */
    private int[] mConfigAttributes;
    private EglBase.Context mEglContext;
    private RendererCommon.GlDrawer mDrawer;

    private Surface mSurface;

    private AgoraVideoRender mVideoRender;
    /**
     * Guard flags: onInitialize and onStart return early when set, and onDispose clears both.
     */
    private boolean mIsInit = false;
    private boolean mIsStart = false;

    /**
     * Held weakly so this tool does not keep the event handler alive; callbacks are skipped once
     * it has been cleared.
     */
    private WeakReference<AgoraRtcEngineInternalEventHandler> mRenderCallback = null ;
    private int mUserId = - 1;

    private boolean isBind2LocalVideo;
    /**
     * Null until setOnerHandlerRef runs, yet checkFirstLocalVideoFrame dereferences it whenever
     * local binding is on, so set it before frames arrive.
     */
    private WeakReference<AgoraRtcEngineHandler> mAgoraRtcEngineHandler;
    private long mJoinChannelTime;
    /**
     * Cleared after the first report and never reset, so each instance reports its first local
     * frame at most once.
     */
    private boolean isFirstLocalVideoFrame = true;

    public RenderViewType getRenderViewType() {
        return mRenderViewType;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public int getUserId() {
        return mUserId;
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    /**
     * Binding is posted to the main looper, so it runs asynchronously after init returns; it is
     * skipped if the target is null or the renderer already has an EGL surface, so a second init
     * does not rebind.
     */
    private void initRenderView() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            switch (mRenderViewType) {
                case SurfaceView: {
                    if (mSurfaceView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurfaceView, null);
                    }
                }
                break;

                case TextureView: {
                    if (mTextureView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mTextureView, null);
                    }
                }
                break;

                case Surface: {
                    if (mSurface != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurface);
                    }
                }
                break;
            }
        });
    }

    @Override
    public int getBufferType() {
        // A buffer type of -1 means it was never set, and this method throws instead of returning
        // it to the SDK.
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

    /**
     * Runs onInitialize and then onStart; the guard flags make a second call log and return
     * without reinitializing.
     */
    public void initialize() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool initialize");
        onInitialize();
        onStart();
    }

    @Override
    public void onDispose() {
        OnerLogUtil.i(TAG, hashCode() + "onDispose");
        if (mIsInit) {
            mVideoRender.release();
            mIsInit = false;
            mIsStart = false;
        }
    }

    @Override
    public void onStop() {
        OnerLogUtil.i(TAG, hashCode() + " onStop");
        if (mIsStart) {
            mVideoRender.stop();
            mIsStart = false;
        }
    }

    /**
     * Stops before disposing, so the renderer is stopped before it is released.
     */
    public void release() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG, hashCode() + " onInitialize");
        if (mIsInit) {
            OnerLogUtil.i(TAG, hashCode() + " has been init");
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
        OnerLogUtil.i(TAG, hashCode() + " onStart");
        if (mIsStart) {
            OnerLogUtil.i(TAG, hashCode() + " has been start");
            return true;
        }

        AgoraRtcEngineInternalEventHandler startCallback = mRenderCallback != null ? mRenderCallback.get() : null;
        if (startCallback != null) {
            startCallback.onVideoRenderStart(mRoomId, mUserId);
        }

        mIsStart = true;
        return mVideoRender.start();
    }

    public void bind2LocalVideo(boolean bind) {
        isBind2LocalVideo = bind;
    }

    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }
    public void setBufferType(MediaIO.BufferType type) {
        mVideoRender.setBufferType(type);
    }

    public void setOnerHandlerRef(AgoraRtcEngineHandler agoraRtcEngineHandler) {
        mAgoraRtcEngineHandler = new WeakReference<>(agoraRtcEngineHandler);
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    public void setMirror(boolean isMirror){
        mVideoRender.getEglRender().setMirror(isMirror);
    }
    public void init(EglBase.Context eglContext) {
        OnerLogUtil.i(TAG, hashCode() + " init context");
        mEglContext = eglContext;
        initRenderView();
    }

    public void init(EglBase.Context eglContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        mEglContext = eglContext;
        mConfigAttributes = configAttributes;
        mDrawer = drawer;
        initRenderView();
    }

    public AgoraRenderTool(Surface surface, String roomId, int userId, AgoraRtcEngineInternalEventHandler rtcEngineEventHandler) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for surface");
        mSurface = surface;
        mRoomId = roomId;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        mRenderCallback = new WeakReference<>(rtcEngineEventHandler);
        mUserId = userId;
    }

    public AgoraRenderTool(SurfaceView surfaceView, String roomId, int userId, AgoraRtcEngineInternalEventHandler rtcEngineEventHandler) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for surfaceView");
        mSurfaceView = surfaceView;
        mRoomId = roomId;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mRenderCallback = new WeakReference<>(rtcEngineEventHandler);
        mUserId = userId;
    }

    public AgoraRenderTool(TextureView textureView, String roomId, int userId, AgoraRtcEngineInternalEventHandler rtcEngineEventHandler) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for textureView");
        mRoomId = roomId;
        mTextureView = textureView;
        mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mRenderCallback = new WeakReference<>(rtcEngineEventHandler);
        mUserId = userId;
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp, int bufferType, int pixelFormat) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && mRenderCallback.get() !=null) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }

        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp, int bufferType, int pixelFormat) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && mRenderCallback.get() !=null) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }

        mVideoRender.consume(buffer, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix, int bufferType, int pixelFormat) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderCallback != null && mRenderCallback.get() != null) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }
        mVideoRender.consume(textureId, format, width, height, rotation, timestamp, matrix);
    }

    /**
     * Takes the width and height from the frame's buffer for the first-frame check.
     */
    public void consumeVideoFrame(VideoFrame videoFrame) {
        checkFirstLocalVideoFrame(videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
        if (mRenderCallback != null && mRenderCallback.get() != null) {
            mRenderCallback.get().onVideoFrameRender(mRoomId, mUserId);
        }

        mVideoRender.consume(videoFrame);
    }

    /**
     * Elapsed time is the current clock minus the join time, e.g. join at 10000 ms and first frame
     * at 10350 ms gives 350; a join time of zero or less, or a clock earlier than the join time,
     * gives 0.
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
        if (!isBind2LocalVideo || mAgoraRtcEngineHandler.get() == null) {
            return;
        }

        if (isFirstLocalVideoFrame && mAgoraRtcEngineHandler.get() != null) {
            // 计算自加入频道以来的耗时
            long currentTimeMillis = System.currentTimeMillis();
            int ela = ((currentTimeMillis < mJoinChannelTime) || (mJoinChannelTime <=0 )) ? 0 : (int) (currentTimeMillis - mJoinChannelTime);
            mAgoraRtcEngineHandler.get().onFirstLocalVideoFrame(width, height, ela);
            isFirstLocalVideoFrame = false;
        }
    }
}
