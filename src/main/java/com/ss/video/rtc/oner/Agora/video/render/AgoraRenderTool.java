/*
 * Receives video frames as an IVideoSink and hands each one to an AgoraVideoRender that draws into
 * a single SurfaceView, TextureView or Surface, chosen by the constructor. Callers run init first,
 * which stores the EGL context and optional config and drawer, posts the view binding to the main
 * thread and may create stall statistics. initialize or onInitialize then sets up the renderer
 * with those stored values, and onStart starts it; release runs onStop and then onDispose. Each
 * consume path reports the first local frame once, counts the frame for statistics, stamps the
 * update time and then passes the frame on. The flag setters record state and copy it to the
 * statistics object when one exists.
 */
package com.ss.video.rtc.oner.Agora.video.render;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.RenderVideoStallStatistics;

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
     * Which kind of target the tool draws into; fixed by the constructor used.
     */
    public enum RenderViewType {
        SurfaceView,
        TextureView,
        Surface,
    }

    /**
     * Set through bind2LocalVideo; only then can the first-local-frame callback fire.
     */
    private boolean isBind2LocalVideo;
    /**
     * Cleared after the callback fires, so it fires at most once per tool instance.
     */
    private boolean isFirstLocalVideoFrame = true;

    private SurfaceView mSurfaceView;
    private TextureView mTextureView;
    private Surface mSurface;

    private RenderViewType mRenderViewType;


    private AgoraVideoRender mVideoRender;

    private EglBase.Context mEglContext;
    /**
     * Config attributes and drawer are used by onInitialize only when both are non-null.
     */
    private int[] mConfigAttributes;
    private RendererCommon.GlDrawer mDrawer;

    /**
     * Exists only if statistics were enabled at construction and init has run.
     */
    private RenderVideoStallStatistics mRenderVideoStallStatistics;
    /**
     * Wall-clock milliseconds of the last consumed frame; 0 before any frame and after initDate.
     */
    private long mLastVideoUpdateTime = 0;
    /**
     * Guards that make repeated onInitialize and onStart calls return early; onDispose and onStop
     * clear them.
     */
    private boolean mIsInit = false;
    private boolean mIsStart = false;

    private boolean mEnableRenderStatistics = false;

    private String mUserId = "";

    /**
     * Cached flags, kept so initStallReport can seed statistics created after the flags were set.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    private boolean mNetWorking = true;

    /**
     * Join time in milliseconds, used to compute the first-local-frame elapse.
     */
    private long mJoinChannelTime;
    private WeakReference<OnerEngineHandlerProxy> mOnerHandlerRef;

    /**
     * Each constructor sets only its own target field and leaves the other two null.
     */
    public AgoraRenderTool(SurfaceView surfaceView, String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for surfaceView");
        mSurfaceView = surfaceView;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceViewRender");
        mRenderViewType = RenderViewType.SurfaceView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    public AgoraRenderTool(TextureView textureView, String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for textureView");
        mTextureView = textureView;
        mVideoRender = new AgoraVideoRender("AgoraTextureViewRender");
        mRenderViewType = RenderViewType.TextureView;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    public AgoraRenderTool(Surface surface, String userId, boolean enableRenderStatistics) {
        OnerLogUtil.i(TAG, "AgoraRenderTool create for surface");
        mSurface = surface;
        mVideoRender = new AgoraVideoRender("AgoraSurfaceRender");
        mRenderViewType = RenderViewType.Surface;
        mEnableRenderStatistics = enableRenderStatistics;
        mUserId = userId;
    }

    /**
     * Resets the last-update time to 0.
     */
    private void initDate() {
        mLastVideoUpdateTime = 0;
    }

    /**
     * Builds a fresh statistics object on each init call when enabled, then seeds it with the
     * cached flags.
     */
    private void initRenderStatistics() {
        if (mEnableRenderStatistics) {
            mRenderVideoStallStatistics = new RenderVideoStallStatistics(mUserId);
            initStallReport();
        }
    }

    /**
     * Binding happens later on the main looper, not inside init, and is skipped when the renderer
     * already has an EGL surface.
     */
    private void initRenderView() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            switch (mRenderViewType) {
                case SurfaceView: {
                    if (mSurfaceView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurfaceView, null);
                    }
                    break;
                }
                case TextureView: {
                    if (mTextureView != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mTextureView, null);
                    }
                }
                case Surface: {
                    if (mSurface != null && !mVideoRender.isHasEglSurface()) {
                        mVideoRender.setRenderView(mSurface);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Copies every cached flag into the statistics object, so values set before init are not lost.
     */
    private void initStallReport() {
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(mEnableVideo);
            mRenderVideoStallStatistics.setUserEnableVideo(mUserEnableVideo);
            mRenderVideoStallStatistics.setUserEnableLocalVideo(mUserEnableLocalVideo);
            mRenderVideoStallStatistics.setUserMuteSelfVideo(mUserMuteSelfVideo);
            mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
            mRenderVideoStallStatistics.setMuteAllVideo(mMuteAllVideo);
            mRenderVideoStallStatistics.setNetWorking(mNetWorking);
        }
    }

    private void updateRenderTime() {
        mLastVideoUpdateTime = System.currentTimeMillis();
    }

    public void bind2LocalVideo(boolean bind2LocalVideo) {
        isBind2LocalVideo = bind2LocalVideo;
    }

    /**
     * Fires only when the tool is bound to local video, a handler ref was set and its handler is
     * still alive. For example, join time 1000 and current time 1350 give an elapse of 350. A join
     * time of 0, or a current time earlier than the join time, gives 0.
     */
    public void checkFirstLocalVideoFrame(int width, int height) {
        if (isBind2LocalVideo && mOnerHandlerRef != null) {
            OnerEngineHandlerProxy onerHandlerProxy = mOnerHandlerRef.get();
            if (isFirstLocalVideoFrame && onerHandlerProxy != null) {
                long currentTime = System.currentTimeMillis();

                int elapse = 0;
                if (currentTime >= mJoinChannelTime && mJoinChannelTime > 0) {
                    elapse = (int) (currentTime - mJoinChannelTime);
                }
                onerHandlerProxy.onFirstLocalVideoFrame(width, height, elapse);
                isFirstLocalVideoFrame = false;
            }
        }
    }

    /**
     * Per frame: first-frame check, stall count if enabled, timestamp, then render; all four
     * consume methods keep this order.
     */
    @Override
    public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(data, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(buffer, format, width, height, rotation, timestamp);
    }

    @Override
    public void consumeTextureFrame(int texId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
        checkFirstLocalVideoFrame(width, height);
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(texId, format, width, height, rotation, timestamp, matrix);
    }

    public void consumeVideoFrame(VideoFrame videoFrame) {
        // Width and height come from the frame's buffer.
        checkFirstLocalVideoFrame(videoFrame.getBuffer().getWidth(), videoFrame.getBuffer().getHeight());
        if (mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        updateRenderTime();
        mVideoRender.consume(videoFrame);
    }

    /**
     * The renderer reports -1 until setBufferType has been called, and that case is thrown as
     * IllegalArgumentException.
     */
    @Override
    public int getBufferType() {
        int result = mVideoRender.getBufferType();
        if (result == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return result;
    }

    @Override
    public long getEGLContextHandle() {
        return mVideoRender.getEGLContextHandle();
    }

    public long getLastVideoUpdateTime() {
        return mLastVideoUpdateTime;
    }

    /**
     * Same rule as getBufferType: setPixelFormat must come first, or this throws.
     */
    @Override
    public int getPixelFormat() {
        int result = mVideoRender.getPixelFormat();
        if (result == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return result;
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

    /**
     * Only stores the context and schedules binding; the renderer itself is set up later, in
     * onInitialize.
     */
    public void init(EglBase.Context eglContext) {
        OnerLogUtil.i(TAG, hashCode() + " init context");
        mEglContext = eglContext;
        initRenderView();
        initRenderStatistics();
    }

    /**
     * configAttributes and drawer are used only if both are non-null; otherwise onInitialize falls
     * back to context-only init.
     */
    public void init(EglBase.Context eglContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        mEglContext = eglContext;
        mConfigAttributes = configAttributes;
        mDrawer = drawer;
        initRenderView();
        initRenderStatistics();
    }

    /**
     * Resets timing, then initializes and starts, in that order.
     */
    public void initialize() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool initialize");
        initDate();
        onInitialize();
        onStart();
    }

    /**
     * Releases the renderer and clears both guards, so a later onInitialize sets it up again.
     */
    @Override
    public void onDispose() {
        OnerLogUtil.i(TAG, hashCode() + "onDispose");
        mVideoRender.release();
        mIsInit = false;
        mIsStart = false;
    }

    @Override
    public boolean onInitialize() {
        OnerLogUtil.i(TAG, hashCode() + " onInitialize");
        if (mIsInit) {
            OnerLogUtil.i(TAG, hashCode() + " has been init");
            return true;
        }
        // mEglContext is whatever init stored, so init must come before this call.
        initDate();
        if (mConfigAttributes != null && mDrawer != null) {
            mVideoRender.init(mEglContext, mConfigAttributes, mDrawer);
        } else {
            mVideoRender.init(mEglContext);
        }

        mIsInit = true;
        return true;
    }

    /**
     * Starts statistics before the renderer and returns the renderer's start result.
     */
    @Override
    public boolean onStart() {
        OnerLogUtil.i(TAG, hashCode() + " onStart");
        if (mIsStart) {
            OnerLogUtil.i(TAG, hashCode() + " has been start");
            return true;
        }
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.startStatistics();
        }
        mIsStart = true;
        return mVideoRender.start();
    }

    /**
     * Not guarded by mIsStart, so it stops statistics and the renderer on every call.
     */
    @Override
    public void onStop() {
        OnerLogUtil.i(TAG, hashCode() + " onStop");
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.stopStatistics();
        }
        mVideoRender.stop();
        mIsStart = false;
    }

    /**
     * Stops before disposing, so the renderer is halted before it is released.
     */
    public void release() {
        OnerLogUtil.i(TAG, hashCode() + " AgoraRenderTool releaase");
        onStop();
        onDispose();
    }

    public void setBufferType(MediaIO.BufferType bufferType) {
        mVideoRender.setBufferType(bufferType);
    }

    public void setEnableVideo(boolean enableVideo) {
        mEnableVideo = enableVideo;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(mEnableVideo);
        }
    }

    public void setJoinChannelTime(long joinChannelTime) {
        this.mJoinChannelTime = joinChannelTime;
    }

    /**
     * Goes through the renderer's EGL render object.
     */
    public void setMirror(boolean mirror) {
        mVideoRender.getEglRender().setMirror(mirror);
    }

    /**
     * Muting all also sets the per-user mute to the same value, so unmuting all clears a per-user
     * mute as well.
     */
    public void setMuteAllVideo(boolean muted) {
        mMuteAllVideo = muted;
        mMuteUserVideo = muted;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteAllVideo(mMuteAllVideo);
            mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
        }
    }

    public void setMuteUserVideo(String userId, boolean muted) {
        mMuteUserVideo = muted;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteUserVideo(mMuteUserVideo);
        }
    }

    public void setNetWorking(boolean netWorking) {
        mNetWorking = netWorking;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setNetWorking(mNetWorking);
        }
    }

    /**
     * Held weakly, so the tool does not keep the handler alive; once it is collected, the
     * first-frame callback is skipped.
     */
    public void setOnerHandlerRef(WeakReference<OnerEngineHandlerProxy> onerHandlerRef) {
        this.mOnerHandlerRef = onerHandlerRef;
    }

    public void setPixelFormat(MediaIO.PixelFormat pixelFormat) {
        mVideoRender.setPixelFormat(pixelFormat);
    }

    public void setUserEnableLocalVideo(String userId, boolean enable) {
        mUserEnableLocalVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableLocalVideo(mUserEnableLocalVideo);
        }
    }

    public void setUserEnableVideo(String userId, boolean enable) {
        mUserEnableVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableVideo(mUserEnableVideo);
        }
    }

    public void setUserMuteSelfVideo(String userId, boolean muteSelf) {
        mUserMuteSelfVideo = muteSelf;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserMuteSelfVideo(mUserMuteSelfVideo);
        }
    }
}
