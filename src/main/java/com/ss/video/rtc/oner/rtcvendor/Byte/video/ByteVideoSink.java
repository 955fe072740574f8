/*
 * Renders video frames from the RTC engine into an Android view through a VideoFrameRender, and
 * reports render start, stop and per-frame events to a weakly held RenderCallback. onInitialize
 * creates one EglBase. onStart posts renderer setup on that EGL context to the main thread and
 * notifies the callback. onStop only notifies. onDispose disposes the renderer and releases the
 * EglBase. onInitialize, onDispose and the posted setup task all lock on the instance, so the
 * setup can tell whether the EglBase it was posted for has since been released or replaced. Each
 * consume method fires the per-frame callback and then hands the frame unchanged to the renderer.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.video;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.ui.VideoFrameRender;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.event.SdkErrorEvent;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.report.OnerReport;
import com.ss.video.rtc.oner.rtcvendor.RtcVendor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.webrtc.EglBase;

public class ByteVideoSink implements IVideoSink {
    private static final String TAG = "ByteVideoSink";

    private Object mEglContext;
    private EglBase mEglBase;
    /**
     * Set by onDispose and cleared by onInitialize; the posted start task checks it so it never
     * initializes the renderer on a released EglBase.
     */
    private boolean mEglBaseHasBeenReleased = false;
    private boolean mIsStart = false;
    private boolean isLocalVideo = false;
    /**
     * Makes onInitialize a no-op on repeat calls, and lets onDispose return early when nothing was
     * created.
     */
    private boolean mIsInit = false;

    private String mRoomId;
    private String mUserId;

    /**
     * Held weakly so the sink does not keep the callback's owner alive; every notification checks
     * get() for null first.
     */
    private WeakReference<RtcVendor.RenderCallback> mRenderCallback = null;

    private VideoFrameRender mVideoFrameRender;

    /**
     * The renderer is built here rather than in onInitialize, so setRenderView and setMirrorMode
     * work before the engine starts the sink.
     */
    public ByteVideoSink(Object context, String roomId, String userId, boolean isLocal, RtcVendor.RenderCallback renderCallback) {
        mVideoFrameRender = new VideoFrameRender(TAG);
        mEglContext = context;
        mRoomId = roomId;
        mUserId = userId;
        this.isLocalVideo = isLocal;
        this.mRenderCallback = new WeakReference<>(renderCallback);
    }

    @Override
    public int getPixelFormat() {
        return 1;
    }

    @Override
    public int getBufferType() {
        return 0;
    }

    @Override
    public EGLContext getEGLContextHandle() {
        // No EGL context is handed to the engine; rendering uses the EglBase created in
        // onInitialize instead.
        return null;
    }

    @Override
    public synchronized boolean onInitialize() {
        // A repeat call returns true without creating a second EglBase, so a live base is never
        // silently replaced.
        if (mIsInit) {
            return true;
        }
        mEglBase = EglBase.create();
        // Cleared so that a start after an earlier dispose and re-initialize is allowed to run its
        // setup.
        mEglBaseHasBeenReleased = false;
        mIsInit = true;
        return true;
    }

    @Override
    public boolean onStart() {
        // A second start without an onStop in between returns false and posts no second setup.
        if (mIsStart) {
            return false;
        }

        // Renderer setup is posted to the main looper, so onStart returns, and onVideoRenderStart
        // fires, before the renderer has actually been initialized.
        Handler handler = new Handler(Looper.getMainLooper());
        // Captures the base current at post time; if dispose and re-initialize swap in a new base
        // before the task runs, the comparison below makes the stale task exit.
        final EglBase eglBase = mEglBase;

        handler.post(()->{
            // Same lock as onInitialize and onDispose, so the EglBase cannot be released while the
            // renderer is being initialized on it.
            synchronized (ByteVideoSink.this) {
                if (mEglBaseHasBeenReleased || eglBase != mEglBase) {
                    return;
                }
                try {

                    mVideoFrameRender.init(mEglBase.getEglBaseContext());
                    mVideoFrameRender.onStart();

                } catch (Exception e) {

                    // String.valueOf turns a null exception message into the text "null" before
                    // logging.
                    Log.d("switch_test", String.valueOf(e.getMessage()));

                    // The reported room and user come from the engine, not from this sink's
                    // mRoomId and mUserId, and stay empty when no engine exists.
                    OnerEngineImpl onerEngineImpl = OnerEngineContext.instance().getEngine();

                    String roomId = "";
                    String userId = "";
                    if (onerEngineImpl !=null) {
                        roomId = onerEngineImpl.getRoomId();
                        userId = onerEngineImpl.getUserId();
                    }

                    // The failure is both posted as an SdkErrorEvent and reported through
                    // OnerReport with the same code and text. It is not rethrown, so onStart has
                    // already returned true.
                    OnerEventDispatcher.post(new SdkErrorEvent(
                            0,
                            1205,
                            "set render view error : " + e.toString()));


                    OnerReport.error(
                            1205,
                            "set render view error : " + e.toString(),
                            roomId,
                            userId
                    );
                }
            }
        });

        RtcVendor.RenderCallback startCallback = mRenderCallback != null ? mRenderCallback.get() : null;
        if (startCallback != null) {
            startCallback.onVideoRenderStart(mRoomId, mUserId);
        }

        mIsStart = true;
        return true;
    }

    @Override
    public void onStop() {
        // A stop without a matching start does nothing, so onVideoRenderStop fires at most once
        // per start.
        if (!mIsStart) {
            return;
        }

        // The renderer keeps its state here; it is only torn down in onDispose.
        mIsStart = false;

        if (mRenderCallback != null) {
            if (mRenderCallback.get() != null) {
                mRenderCallback.get().onVideoRenderStop(mRoomId, mUserId);
            }
        }

    }

    @Override
    public synchronized void onDispose() {
        // Disposes the renderer before releasing the EglBase it was initialized on. Without a
        // prior onInitialize there is nothing to release.
        if (!mIsInit) {
            return;
        }
        mVideoFrameRender.onDispose();

        if (null != mEglBase && !mEglBaseHasBeenReleased) {
            mEglBase.release();
            mEglBaseHasBeenReleased = true;
        }

        // Resetting both flags lets a later onInitialize create a fresh EglBase and a later
        // onStart post setup again.
        mIsStart = false;
        mIsInit = false;
    }

    public void setMirrorMode(boolean enable) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setMirror(enable);
        }
    }

    public void setRenderView(SurfaceView surfaceView) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(surfaceView,null);
        }
    }

    public void setRenderView(TextureView textureView) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(textureView,null);
        }
    }

    public void setRenderView(Surface surface) {
        if (null != mVideoFrameRender) {
            mVideoFrameRender.setRenderView(surface);
        }
    }
    /**
     * Each frame notifies onVideoFrameRender before forwarding, whether or not onStart has run;
     * the other consume methods below follow the same pattern.
     */
    @Override
    public void consumeByteBufferFrame(ByteBuffer y, ByteBuffer u, int format, int width, int height, int rotation, long timestamp) {

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeByteBufferFrame(y, u, format, width, height, rotation, timestamp);
        }
    }

    @Override
    public void consumeByteArrayFrame(byte[] bytes, ByteBuffer byteBuffer, int format, int width, int height, int rotation, long timestamp) {

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeByteArrayFrame(bytes, byteBuffer, format, width, height, rotation, timestamp);
        }
    }

    @Override
    public void consumeTextureFrame(int textureId, ByteBuffer textureType, int width, int height, int rotation, int format, long timestamp, float[] matrix) {

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeTextureFrame(textureId, textureType, width, height, rotation, format, timestamp, matrix);
        }
    }

    @Override
    public void consumeYUVByteArrayFrame(byte[] yArray, byte[] uArray, byte[] vArray, int yStride, int uStride, int vStride, int width, int height, int format, long timestamp, ByteBuffer byteBuffer) {

        if (mRenderCallback != null) {
            RtcVendor.RenderCallback renderCallback = mRenderCallback.get();
            if (renderCallback != null) {
                renderCallback.onVideoFrameRender(mRoomId, mUserId);
            }
        }

        if (null != mVideoFrameRender) {
            mVideoFrameRender.consumeYUVByteArrayFrame(yArray, uArray, vArray, yStride, uStride, vStride, width, height, format, timestamp, byteBuffer);
        }
    }

    public String getUserId() {
        return mUserId;
    }
}
