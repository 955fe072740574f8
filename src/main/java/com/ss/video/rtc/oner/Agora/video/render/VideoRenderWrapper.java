/*
 * Feeds AgoraVideoFrames into an AgoraRenderTool. The tool is rebuilt on a fresh EGL base whenever
 * the frame's shared EGL context changes. renderVideoFrame is the entry point: on the first frame
 * after a join, or after onLeaveChannel, it reports size and time since setJoinChannelTime to a
 * weakly held handler. It then syncs the EGL context and dispatches by format to byte-array or
 * texture consumption. renderVideoFrame reads mOnerHandler directly once a tool is set, so
 * setOnerHandlerRef must be called before frames arrive.
 */
package com.ss.video.rtc.oner.Agora.video.render;

import android.opengl.EGLContext;

import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.AgoraVideoFrame;

import java.lang.ref.WeakReference;

public class VideoRenderWrapper {
    private static final String TAG = "VideoRenderWrapper";

    /**
     * While this is null, renderVideoFrame drops every frame.
     */
    private AgoraRenderTool mAgoraRenderTool;
    /**
     * This holds the shared context the current EGL base was built on, of either EGL10 or EGL14
     * type, and is compared by identity. Null forces a fresh build on the next frame.
     */
    private Object mEglContext = null;
    private EglBase mEglBase;
    /**
     * This is volatile because onLeaveChannel writes it without taking the lock that
     * renderVideoFrame holds.
     */
    private volatile boolean isFirstFrame = true;
    private volatile long mJoinChannelTime;
    private WeakReference<OnerEngineHandlerProxy> mOnerHandler;

    /**
     * If the context is unchanged, nothing happens. On a change, the tool is released before the
     * EGL base it was initialised on, then both are recreated on the new context.
     */
    private void updateEglContext(EGLContext sharedContext) {
        if (null == mEglContext) {
            releaseEglBase();
            mEglBase = EglBase.createEgl14(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
            mAgoraRenderTool.init(mEglBase.getEglBaseContext());
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = sharedContext;
            OnerLogUtil.i(TAG, "create egl14 texture helper");
        } else if (mEglContext != sharedContext) {
            mAgoraRenderTool.release();
            releaseEglBase();
            mEglBase = EglBase.createEgl14(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
            mAgoraRenderTool.init(mEglBase.getEglBaseContext());
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = sharedContext;
        }
    }

    /**
     * This is the EGL10 counterpart of the EGL14 overload and follows the same
     * release-then-rebuild order.
     */
    private void updateEglContext(javax.microedition.khronos.egl.EGLContext sharedContext) {
        if (null == mEglContext) {
            releaseEglBase();
            mEglBase = EglBase.createEgl10(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
            mAgoraRenderTool.init(mEglBase.getEglBaseContext());
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = sharedContext;
            OnerLogUtil.i(TAG, "create egl10 texture helper");
        } else if (mEglContext != sharedContext) {
            mEglContext = sharedContext;
            mAgoraRenderTool.release();
            releaseEglBase();
            mEglBase = EglBase.createEgl10(sharedContext, EglBase.CONFIG_PIXEL_BUFFER);
            mAgoraRenderTool.init(mEglBase.getEglBaseContext());
            mAgoraRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
            mAgoraRenderTool.setPixelFormat(MediaIO.PixelFormat.TEXTURE_OES);
            mAgoraRenderTool.initialize();
            mEglContext = sharedContext;
        }
    }

    /**
     * The field is nulled after release so that a second call does nothing.
     */
    private void releaseEglBase() {
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }
    }

    /**
     * The next rendered frame will fire onFirstLocalVideoFrame again.
     */
    public void onLeaveChannel() {
        isFirstFrame = true;
    }

    /**
     * Synchronized with setVideoRender, so the tool cannot be swapped while a frame is being
     * consumed.
     */
    public synchronized void renderVideoFrame(AgoraVideoFrame frame) {
        if (mAgoraRenderTool == null) {
            return;
        }
        OnerEngineHandlerProxy handler = mOnerHandler.get();
        if (isFirstFrame && handler != null) {
            isFirstFrame = false;
            long currTime = System.currentTimeMillis();
            int elapsed = 0;
            // The elapsed time stays 0 unless the join time is in the past. For example, a join at
            // 1000 and now at 1250 gives 250.
            if (mJoinChannelTime < currTime) {
                elapsed = (int) (currTime - mJoinChannelTime);
            }
            // Stride is passed in the width position.
            handler.onFirstLocalVideoFrame(frame.stride, frame.height, elapsed);
        }
        // When both contexts are set, the EGL10 one wins.
        if (frame.eglContext11 != null) {
            updateEglContext(frame.eglContext11);
        } else if (frame.eglContext14 != null) {
            updateEglContext(frame.eglContext14);
        }
        // formats 1, 3, 4 carry pixel data in buf; 10, 11 are textures
        switch (frame.format) {
            case 1:
            case 3:
            case 4:
                // A format value outside these cases matches nothing, and the frame is not
                // rendered.
                mAgoraRenderTool.consumeByteArrayFrame(frame.buf, frame.format, frame.stride, frame.height, frame.rotation, frame.timeStamp);
                break;

            case 10:
            case 11:
                // Only the texture path receives the transform matrix.
                mAgoraRenderTool.consumeTextureFrame(frame.textureID, frame.format, frame.stride, frame.height, frame.rotation, frame.timeStamp, frame.transform);
                break;
        }
    }

    /**
     * This is expected in epoch milliseconds, since it is compared with System.currentTimeMillis.
     */
    public void setJoinChannelTime(long time) {
        mJoinChannelTime = time;
    }

    /**
     * Clearing mEglContext makes the next frame build a fresh EGL base and initialise the new tool
     * on it.
     */
    public synchronized void setVideoRender(AgoraRenderTool videoRender) {
        mAgoraRenderTool = videoRender;
        mEglContext = null;
    }

    public void setOnerHandlerRef(WeakReference<OnerEngineHandlerProxy> onerHandler) {
        mOnerHandler = onerHandler;
    }

}
