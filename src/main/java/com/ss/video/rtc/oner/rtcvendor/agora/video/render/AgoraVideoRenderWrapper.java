/*
 * Forwards locally captured video frames to a render tool, keeping the tool bound to the EGL
 * context each frame carries and reporting the first frame once per channel session.
 * renderVideoFrame runs under the object lock. It reports the first frame with the delay since the
 * recorded join time, rebinds the tool when the frame has an EGL 1.0 or 1.4 context, then passes
 * the frame to byte-array or texture consumption by format. setOnerHandlerRef is expected to be
 * called before frames arrive, and onLeaveChannel re-arms the first-frame report.
 */
package com.ss.video.rtc.oner.rtcvendor.Agora.video.render;

import android.opengl.EGLContext;

import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import io.agora.rtc.gl.EglBase10;
import io.agora.rtc.gl.EglBase14;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.AgoraVideoFrame;

import java.lang.ref.WeakReference;

public class AgoraVideoRenderWrapper {
    private static final String TAG = "AgoraVideoRenderWrapper";

    private AgoraRenderTool mAgoraRenderTool;
    /**
     * Last EGL context (either API) the tool was set up with; null means the tool still needs
     * setup, and later contexts are compared by identity.
     */
    private Object mEglContext = null;
    /**
     * Volatile because onLeaveChannel resets it without taking the object lock.
     */
    private volatile boolean isFirstFrame = true;
    private WeakReference<RtcVendorHandler> mOnerHandler;
    private volatile long mJoinChannelTime;

    public synchronized void setVideoRender(AgoraRenderTool render) {
        mAgoraRenderTool = render;
        // Clearing the stored context makes the next frame that carries a context run full setup
        // on the new tool.
        mEglContext = null;
    }

    public synchronized void renderVideoFrame(AgoraVideoFrame videoFrame) {
        if (mAgoraRenderTool == null) {
            return;
        }

        // The handler is held weakly; once it is collected the first-frame report is skipped but
        // rendering continues.
        RtcVendorHandler onerHandler = mOnerHandler.get();
        if (isFirstFrame && onerHandler != null) {
            isFirstFrame = false;
            long now = System.currentTimeMillis();
            int offset = 0;
            // Example: joined at 1000 ms, first frame at 1250 ms gives offset 250; a join time at
            // or after now leaves offset 0.
            if(mJoinChannelTime < now) {
                offset = (int)(now - mJoinChannelTime);
            }
            // The stride is passed as the frame width.
            onerHandler.onFirstLocalVideoFrame(videoFrame.stride, videoFrame.height, offset);
        }

        // The EGL 1.0 context wins when both are set; a frame with neither leaves the current
        // binding unchanged.
        if (videoFrame.eglContext11 != null) {
            updateEglContext(videoFrame.eglContext11);
        } else if (videoFrame.eglContext14 != null) {
            updateEglContext(videoFrame.eglContext14);
        }

        final int format = videoFrame.format;
        // 1, 3, 4: byte-array formats; 10, 11: texture formats
        if (format == 1 || format == 3 || format == 4) {
            mAgoraRenderTool.consumeByteArrayFrame(videoFrame.buf, videoFrame.format, videoFrame.stride,
                    videoFrame.height, videoFrame.rotation, videoFrame.timeStamp);
        } else if (format == 10 || format == 11) {
            mAgoraRenderTool.consumeTextureFrame(videoFrame.textureID, videoFrame.format,
                    videoFrame.stride, videoFrame.height, videoFrame.rotation, videoFrame.timeStamp,
                    videoFrame.transform);
        }
    }

    /**
     * Must be set before the first rendered frame, because renderVideoFrame reads this reference
     * without a null check.
     */
    public void setOnerHandlerRef(WeakReference<RtcVendorHandler> onerHandler) {
        mOnerHandler = onerHandler;
    }

    /**
     * Baseline for the first-frame offset.
     */
    public void setJoinChannelTime(long time) {
        mJoinChannelTime = time;
    }

    public void onLeaveChannel() {
        isFirstFrame = true;
    }

    /**
     * A null stored context triggers first-time setup, a different one releases the tool before
     * setting it up again, and the same context does nothing, so setup runs only when the context
     * changes.
     */
    private void updateEglContext(EGLContext eglContext) {
        if (mEglContext == null) {
            final EglBase14.Context context = new EglBase14.Context(eglContext);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = eglContext;
            OnerLogUtil.i(TAG, "create egl14 texture helper");
        } else if (mEglContext != eglContext) {
            mAgoraRenderTool.release();
            final EglBase14.Context context = new EglBase14.Context(eglContext);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = eglContext;
        }
    }

    /**
     * Same rebinding rules as the EGL 1.4 overload, wrapping the context for EGL 1.0 instead.
     */
    private void updateEglContext(javax.microedition.khronos.egl.EGLContext eglContext) {
        if (mEglContext == null) {
            final EglBase10.Context context = new EglBase10.Context(eglContext);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = eglContext;
            OnerLogUtil.i(TAG, "create egl10 texture helper");
        } else if (mEglContext != eglContext) {
            mEglContext = eglContext;
            mAgoraRenderTool.release();
            final EglBase10.Context context = new EglBase10.Context(eglContext);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = eglContext;
        }
    }
}
