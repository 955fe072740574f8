/*
 * Forwards video frames to a VideoRenderTool, choosing a byte-buffer path or a texture path by the
 * frame's format code. Before a frame is handed on, any EGL context it carries is compared with
 * the one the tool was last set up with, and the tool is re-initialized for texture input when the
 * two differ. The first frame after construction, or after onLeaveChannel, also fires a
 * first-frame callback on the handler with the time elapsed since the value given to
 * setJoinChannelTime.
 */
package com.ss.video.rtc.oner.video.render;

import com.ss.video.rtc.oner.rtcvendor.RtcVendorHandler;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.OnerVideoFrame;

import java.lang.ref.WeakReference;

public class VideoRenderWrapper {

    private static final String TAG = "AgoraVideoRenderWrapper";

    /**
     * Last EGL context, of either EGL API, that the tool was initialized with, compared by
     * reference; null means the next frame that carries a context does a fresh init.
     */
    private Object mEglContext = null;
    private VideoRenderTool mRenderTool;
    /**
     * Held weakly; if the referent has been cleared, the first-frame callback is skipped and
     * isFirstFrame stays true, so a later frame can still fire it.
     */
    private WeakReference<RtcVendorHandler> mOnerHandler;
    private volatile boolean isFirstFrame = true;
    private volatile long mJoinChannelTime;

    public VideoRenderWrapper() {

    }

    /**
     * Clears the cached context so the new tool is initialized from the next frame's EGL context
     * rather than treated as ready.
     */
    public synchronized void setVideoRender(VideoRenderTool renderHelper) {
        mRenderTool = renderHelper;
        mEglContext = null;
    }



    public synchronized void renderVideoFrame(OnerVideoFrame videoFrame) {

        if (mRenderTool == null) {
            return;
        }

        if (mOnerHandler != null) {
            RtcVendorHandler handler = mOnerHandler.get();

            if (isFirstFrame && null != handler) {
                isFirstFrame = false;
                long firstFrameTime = System.currentTimeMillis();
                int elapsed = 0;
                // Elapsed stays 0 when the join time is not earlier than now; for example, a join
                // at 1000 ms and a first frame at 1250 ms give 250. The difference is cast to int.
                if (mJoinChannelTime < firstFrameTime) {
                    elapsed = (int) (firstFrameTime - mJoinChannelTime);
                }
                // The stride is passed in the position where a width is reported.
                handler.onFirstLocalVideoFrame(videoFrame.stride, videoFrame.height, elapsed);
            }
        }

        // When a frame carries both kinds of context, the EGL10 one is used.
        if (videoFrame.eglContext11 != null) {
            updateEglContext(videoFrame.eglContext11);
        } else if (videoFrame.eglContext14 != null) {
            updateEglContext(videoFrame.eglContext14);
        }

        // Formats 1, 3 and 4 carry pixel data in a buffer; 10 and 11 carry a texture.
        if (videoFrame.format == 1 ||
                videoFrame.format == 3 ||
                videoFrame.format == 4) {

            mRenderTool.consumeByteArrayFrame(
                    videoFrame.buf,
                    null, videoFrame.format,
                    videoFrame.stride, videoFrame.height,
                    videoFrame.rotation, videoFrame.timeStamp);
        } else if (videoFrame.format == 10 ||
                videoFrame.format == 11) {

            // Texture frames also pass the frame's transform; a frame whose format matches neither
            // branch is not rendered at all.
            mRenderTool.consumeTextureFrame(
                    videoFrame.textureID, null,
                    videoFrame.format,
                    videoFrame.stride, videoFrame.height,
                    videoFrame.rotation, videoFrame.timeStamp,
                    videoFrame.transform);
        }
    }

    /**
     * Only forgets the cached context, so the next frame with a context takes the fresh-init
     * branch of updateEglContext, which does not release the tool first.
     */
    public void release() {
        mEglContext = null;
    }

    public void setOnerHandlerRef(WeakReference<RtcVendorHandler> onerhandlerRef) {
        mOnerHandler = onerhandlerRef;
    }

    public void setJoinChannelTime(long joinChannelTime) {
        mJoinChannelTime = joinChannelTime;
    }

    /**
     * Re-arms the first-frame callback for the next channel.
     */
    public void onLeaveChannel() {
        isFirstFrame = true;
    }

    /**
     * Sets up the tool for OES texture input in a fixed order: init with the wrapped context, then
     * buffer type, then pixel format, then initialize. A context that differs by reference from
     * the cached one releases the tool first, and the same context does nothing.
     */
    private void updateEglContext(javax.microedition.khronos.egl.EGLContext eglContext) {
        if (mEglContext == null) {
            EglBase10.Context context = new EglBase10.Context(eglContext);
            mRenderTool.init(context);
            mRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mRenderTool.initialize();
            mEglContext = eglContext;
            OnerLogUtil.i(TAG, "create egl10 texture helper");
        } else if (mEglContext != eglContext) {
            mRenderTool.release();
            EglBase10.Context context = new EglBase10.Context(eglContext);
            mRenderTool.init(context);
            mRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mRenderTool.initialize();
            mEglContext = eglContext;
        }
    }

    /**
     * Same steps as the EGL10 overload, with the context wrapped in EglBase14.
     */
    private void updateEglContext(android.opengl.EGLContext eglContext) {
        if (mEglContext == null) {
            EglBase14.Context context = new EglBase14.Context(eglContext);
            mRenderTool.init(context);
            mRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mRenderTool.initialize();
            mEglContext = eglContext;
            OnerLogUtil.i(TAG, "create egl14 texture helper");
        } else if (mEglContext != eglContext) {
            mRenderTool.release();
            EglBase14.Context context = new EglBase14.Context(eglContext);
            mRenderTool.init(context);
            mRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mRenderTool.initialize();
            mEglContext = eglContext;
        }
    }

}
