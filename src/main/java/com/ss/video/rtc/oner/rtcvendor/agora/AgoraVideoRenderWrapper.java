/*
 * Forwards Agora video frames to a swappable render tool and reports the first frame to a weakly
 * held engine handler with the time since joining the channel. Before each frame, the tool is
 * initialized again whenever the frame carries an EGL context other than the one it last used. A
 * tool must be set with setVideoRender before frames are consumed. onLeaveChannel re-arms the
 * first-frame report for the next join.
 */
package com.ss.video.rtc.oner.rtcvendor.agora;

import android.opengl.EGLContext;

import com.ss.video.rtc.oner.utils.OnerLogUtil;

import io.agora.rtc.gl.EglBase10;
import io.agora.rtc.gl.EglBase14;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.AgoraVideoFrame;

import java.lang.ref.WeakReference;

public class AgoraVideoRenderWrapper {

    private static final String TAG = "AgoraVideoRenderWrapper";

    /**
     * Context the tool was last initialized with, compared by reference; null means the next
     * frame's context triggers a fresh init.
     */
    private Object mEglContext = null;

    private AgoraRenderTool mAgoraRenderTool;

    /**
     * A cleared reference makes the first-frame report a no-op.
     */
    private WeakReference<AgoraRtcEngineHandler> mAgoraEngineHandler;

    private volatile long mJoinChannelTime;

    /**
     * Stays true until a frame is reported; onLeaveChannel sets it back.
     */
    private volatile boolean isFirstFrame = true;

    public void onLeaveChannel(){
        isFirstFrame = true;
    }

    public void setJoinChannelTime(long joinChannelTime){
        mJoinChannelTime = joinChannelTime;
    }

    public void setOnerHandlerRef(AgoraRtcEngineHandler rtcEngineHandler){
        mAgoraEngineHandler = new WeakReference<AgoraRtcEngineHandler>(rtcEngineHandler);
    }

    /**
     * Clearing mEglContext forces the new tool to be initialized on the next frame instead of
     * assuming the old context is already bound to it.
     */
    public synchronized void setVideoRender(AgoraRenderTool agoraRenderTool) {
        mAgoraRenderTool = agoraRenderTool;
        mEglContext = null;
    }

    /**
     * The first context initializes the tool; a different reference releases and re-initializes
     * it; the same reference does nothing.
     */
    private void updateEglContext(EGLContext eglContext) {
        if (null == mEglContext) {
            EglBase14.Context context = new EglBase14.Context(eglContext);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();

            mEglContext = eglContext;
            OnerLogUtil.i(TAG, "create egl14 texture helper");
        } else {
            if (mEglContext != eglContext) {
                mAgoraRenderTool.release();
                EglBase14.Context context = new EglBase14.Context(eglContext);
                mAgoraRenderTool.init(context);
                mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
                mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
                mAgoraRenderTool.initialize();
                mEglContext = eglContext;
            }
        }
    }

    /**
     * Same flow for EGL 1.x contexts through EglBase10, sharing mEglContext with the EGL14
     * overload.
     */
    private void updateEglContext(javax.microedition.khronos.egl.EGLContext eglContext1x) {
        if (null == mEglContext) {
            EglBase10.Context context = new EglBase10.Context(eglContext1x);
            mAgoraRenderTool.init(context);
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();

            mEglContext = eglContext1x;
        } else {
            if (mEglContext != eglContext1x) {
                mEglContext = eglContext1x;
                mAgoraRenderTool.release();
                EglBase10.Context context = new EglBase10.Context(eglContext1x);
                mAgoraRenderTool.init(context);
                mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
                mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
                mAgoraRenderTool.initialize();
                mEglContext = eglContext1x;
            }
        }
    }

    public synchronized void renderVideoFrame(AgoraVideoFrame frame) {
        // Returning here also leaves isFirstFrame true, so the report waits for a frame that
        // actually reaches a tool.
        if (mAgoraRenderTool == null) return;

        // Without a handler reference the flag is not cleared, so the report is still pending for
        // later frames.
        if (isFirstFrame && mAgoraEngineHandler != null){
            isFirstFrame = false;

            long now = System.currentTimeMillis();
            // Join at 1000 ms and now 1350 ms gives 350; a join time not earlier than now gives 0.
            int elapsed = mJoinChannelTime < now ? (int) (now - mJoinChannelTime) : 0;

            AgoraRtcEngineHandler handler = mAgoraEngineHandler.get();
            if (handler != null) {
                handler.onFirstLocalVideoFrame(frame.stride,frame.height,elapsed);
            }
        }
        // When both contexts are present the EGL 1.x one is used; with neither, the tool keeps its
        // current context.
        if (frame.eglContext11 != null) {
            updateEglContext(frame.eglContext11);
        } else if (frame.eglContext14 != null) {
            updateEglContext(frame.eglContext14);
        }

        // byte-buffer formats go to the byte array path, texture formats to the texture path
        if (frame.format == 1
                || frame.format == 3
                || frame.format == 4) {
            mAgoraRenderTool.consumeByteArrayFrame(frame.buf, frame.format, frame.stride, frame.height, frame.rotation, frame.timeStamp, 0, 0);
        } else if (frame.format == 10
                || frame.format == 11) {
            // Frames in any other format are dropped without reaching the tool.
            mAgoraRenderTool.consumeTextureFrame(frame.textureID, frame.format, frame.stride, frame.height, frame.rotation, frame.timeStamp, frame.transform, 0, 0);
        }
    }
}
