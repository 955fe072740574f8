/*
 * Receives decoded video frames from the engine through IVideoSink callbacks and forwards each to
 * a VideoFrameRender bound to a SurfaceView, TextureView or Surface. When render statistics are
 * enabled, every frame is also counted in a RenderVideoStallStatistics that is kept informed of
 * video enable, mute and network flags. Those flags are cached in fields and replayed into the
 * statistics object, which is only created in onInitialize. Expected call order is onInitialize,
 * onStart, frame callbacks, onStop, then onDispose.
 */
package com.ss.video.rtc.oner.Byte.video;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.ui.VideoFrameRender;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.video.RenderVideoStallStatistics;

import java.nio.ByteBuffer;

import org.webrtc.EglBase;

public class ByteVideoSink implements IVideoSink {

    private static final String TAG = "ByteVideoSink";
    /**
     * Created once in the constructor; frames, render views and mirror settings all go to this
     * instance.
     */
    private VideoFrameRender mVideoFrameRender;
    /**
     * Stays null unless statistics were enabled at construction and onInitialize has run; every
     * use checks for null.
     */
    private RenderVideoStallStatistics mRenderVideoStallStatistics;
    /**
     * Kept untyped until onStart casts it to EglBase.Context; a value of another type fails there
     * and is reported as error 1205.
     */
    private Object mEglContext;
    private boolean mEnableRenderStatistics = false;
    private boolean mIsStart = false;
    private String mUserId;

    public String getUserId() {
        return mUserId;
    }

    /**
     * Cached flag state, defaulting to video enabled, nothing muted and network up, copied into
     * the statistics object when it is created.
     */
    private boolean mEnableVideo = true;
    private boolean mMuteAllVideo = false;
    private boolean mMuteUserVideo = false;
    private boolean mUserEnableVideo = true;
    private boolean mUserEnableLocalVideo = true;
    private boolean mUserMuteSelfVideo = false;
    private boolean mNetWorking = true;


    public ByteVideoSink(Object eglContext, String videoId, boolean isRenderStatistic){
        mVideoFrameRender = new VideoFrameRender(TAG);
        mEglContext = eglContext;
        mUserId = videoId;
        mEnableRenderStatistics = isRenderStatistic;
    }


    /**
     * Creates the statistics object keyed by the user id, only when enabled at construction; a
     * second onInitialize replaces it with a fresh one.
     */
    private void initRenderStatistics() {
        if (mEnableRenderStatistics) {
            mRenderVideoStallStatistics = new RenderVideoStallStatistics(mUserId);
            // Replays cached flags so setter calls made before onInitialize are not lost.
            initStallReport();
        }
    }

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


    /**
     * Constant answers to the engine's format queries; the drawing context reaches the renderer in
     * onStart instead.
     */
    @Override
    public int getBufferType() {
        return 0;
    }

    @Override
    public EGLContext getEGLContextHandle() {
        return null;
    }

    @Override
    public int getPixelFormat() {
        return 1;
    }

    @Override
    public boolean onInitialize() {
        // Must run before onStart for statistics to begin, since startStatistics is skipped while
        // the object is null.
        initRenderStatistics();
        return true;
    }

    @Override
    public boolean onStart() {
        // A second start returns false without posting another renderer init.
        if (mIsStart) {
            return false;
        }
        // Renderer setup runs asynchronously on the main thread, so onStart returns true and
        // frames may arrive before init has finished.
        new Handler(Looper.getMainLooper()).post(()->{
            try {
                mVideoFrameRender.init((EglBase.Context)mEglContext);
                mVideoFrameRender.onStart();
            } catch (Exception e) {
                OnerEventDispatcher.post(new SdkErrorEvent(0, 1205, "set render view error : "+e.toString()));
                OnerReport.error(1205, "set render view error : " + e.toString());
            }
        });

        // Statistics start on the calling thread right away, independent of whether the posted
        // renderer init succeeds.
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.startStatistics();
        }
        mIsStart = true;
        return true;
    }

    @Override
    public void onStop() {
        if (!mIsStart) {
            return;
        }
        // Only the statistics are stopped here; the renderer keeps its state until onDispose.
        mIsStart = false;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.stopStatistics();
        }
    }

    @Override
    public void onDispose() {
        // Disposes the renderer and clears the started flag, so a later onStop returns early
        // without touching the statistics.
        mVideoFrameRender.onDispose();
        mIsStart = false;
    }

    /**
     * Each setter updates its cached flag and forwards it to the statistics object if one exists,
     * so the value is kept either way.
     */
    public void setEnableVideo(boolean enable) {
        mEnableVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setEnableVideo(enable);
        }
    }

    /**
     * Muting all video also sets the per-user mute flag to the same value, so unmuting all clears
     * any earlier per-user mute as well.
     */
    public void setMuteAllVideo(boolean isMute) {
        mMuteAllVideo = isMute;
        mMuteUserVideo = isMute;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteAllVideo(isMute);
            mRenderVideoStallStatistics.setMuteUserVideo(isMute);
        }
    }

    public void setUserEnableVideo(String userId ,boolean enable) {
        mUserEnableVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableVideo(enable);
        }
    }

    public void setUserEnableLocalVideo(String userId, boolean enable) {
        mUserEnableLocalVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserEnableLocalVideo(enable);
        }
    }

    public void setUserMuteSelfVideo(String userId, boolean enable) {
        mUserMuteSelfVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setUserMuteSelfVideo(enable);
        }
    }

    public void setMuteUserVideo(String userId, boolean enable) {
        mMuteUserVideo = enable;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setMuteUserVideo(enable);
        }
    }

    public void setNetWorking(boolean networking) {
        mNetWorking = networking;
        if (mRenderVideoStallStatistics != null) {
            mRenderVideoStallStatistics.setNetWorking(networking);
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] data, ByteBuffer yuvBuf, int format, int width, int height, int rotation, long ts) {
        // count the frame for render stall statistics
        if(mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        if (null != mVideoFrameRender) {
            // Counting happens before this call, so a frame is recorded even if rendering throws.
            mVideoFrameRender.consumeByteArrayFrame(data, yuvBuf, format, width, height, rotation, ts);
        }
    }

    @Override
    public void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer yuvBuf, int format, int width, int height, int rotation, long ts) {
        if(mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeByteBufferFrame(buffer, yuvBuf, format, width, height, rotation , ts);
        }
    }

    @Override
    public void consumeTextureFrame(int textureId, ByteBuffer buffer, int format, int width, int height, int rotation, long ts, float[] matrix) {
        if(mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeTextureFrame(textureId, buffer, format, width, height, rotation, ts, matrix);
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] ydata, byte[] udata, byte[] vdata, int width, int height, int ystride, int ustride, int vstride, int rotation, long ts, ByteBuffer yuvBuf) {
        if(mRenderVideoStallStatistics != null && mEnableRenderStatistics) {
            mRenderVideoStallStatistics.rendVideoFrame();
        }
        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeYUVByteArrayFrame(ydata, udata, vdata, width, height, ystride, ustride, vstride, rotation, ts, yuvBuf);
        }
    }

    /**
     * The SurfaceView and TextureView overloads pass null as the renderer's second argument.
     */
    public void setRenderView(SurfaceView surfaceView) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(surfaceView , null);
        }
    }

    public void setRenderView(TextureView textureView) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(textureView , null);
        }
    }

    public void setMirrorMode(boolean enbale) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setMirror(enbale);
        }
    }

    public void setRenderView(Surface surface) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(surface);
        }
    }

}
