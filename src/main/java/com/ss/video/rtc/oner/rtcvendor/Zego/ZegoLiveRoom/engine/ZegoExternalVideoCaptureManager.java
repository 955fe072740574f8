/*
 * Feeds frames produced by the caller into the SDK's external capture pipeline. The factory hands
 * out one device from create() and clears it in destroy(). pushExternalVideoFrame validates each
 * frame and routes it by format to one of three capture methods on the device. Each of those
 * methods posts its work to the device's handler thread, which is started in allocateAndStart and
 * torn down in stopAndDeAllocate, so client callbacks and all GL work run on that one thread. OES
 * frames are first drawn into a 2D texture inside a pbuffer EGL context that shares the caller's
 * context, while 2D textures are passed straight through.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.engine;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.log.ZLog;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.EglBase;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.EglBase10;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.EglBase14;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.GlRectDrawer;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.ve_gl.GlUtil;
import com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.video.ZegoLiveRoomVideoFrame;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 用户视频采集接口管理类。
 *
 * 客户可以实现自己的视频采集，将采集的视频数据打包为{@link ZegoLiveRoomVideoFrame}，
 * 传递给SDK进行推流。
 */

public class ZegoExternalVideoCaptureManager extends ZegoVideoCaptureFactory {

    static private final String TAG = ZegoExternalVideoCaptureManager.class.getSimpleName();
    /**
     * Read by supportBufferType each time the SDK queries it: true reports 0x08 and false reports
     * 0x01.
     */
    static private boolean sUseTexture = false;

    /**
     * Created up front so the first create() returns it, and recreated only after destroy() has
     * cleared it.
     */
    private ZegoExternalVideoCaptureManagerDevice mDevice = new ZegoExternalVideoCaptureManagerDevice();

    @Override
    protected synchronized com.zego.zegoavkit2.ZegoVideoCaptureDevice create(String s) {
        if (mDevice == null) {
            mDevice = new ZegoExternalVideoCaptureManagerDevice();
        }
        return mDevice;
    }

    @Override
    protected synchronized void destroy(com.zego.zegoavkit2.ZegoVideoCaptureDevice zegoVideoCaptureDevice) {
        // After this, every push returns false until create() makes a new device.
        mDevice = null;
    }

    /**
     * Returns true once the frame is queued on the device's worker thread, so true means accepted,
     * not delivered. mClient is null until allocateAndStart's posted task runs and again after
     * stopAndDeAllocate, so pushes outside that window return false.
     */
    synchronized boolean pushExternalVideoFrame(ZegoLiveRoomVideoFrame videoFrame) {
        if (mDevice == null || mDevice.mClient == null) {
            return false;
        }

        if (!validateVideoFrame(videoFrame)) {
            return false;
        }

        // 10: 2D texture frame, 11: OES texture frame, otherwise a byte buffer frame
        if (videoFrame.format == 10) {
            mDevice.onTexture2DCaptured(videoFrame.eglContext11, videoFrame.eglContext14, videoFrame.textureID, videoFrame.width, videoFrame.height, videoFrame.timeStamp);
        } else if (videoFrame.format == 11) {
            mDevice.onTextureOesCapture(videoFrame.eglContext11, videoFrame.eglContext14, videoFrame.textureID, videoFrame.width, videoFrame.height, videoFrame.transform, videoFrame.timeStamp);
        } else {
            // The frame's strides array must have at least four entries, or copying them throws.
            ZegoVideoCaptureDevice.VideoCaptureFormat format = new ZegoVideoCaptureDevice.VideoCaptureFormat();
            format.width = videoFrame.width;
            format.height = videoFrame.height;
            format.strides[0] = videoFrame.strides[0];
            format.strides[1] = videoFrame.strides[1];
            format.strides[2] = videoFrame.strides[2];
            format.strides[3] = videoFrame.strides[3];
            format.rotation = videoFrame.rotation;
            format.pixel_format = getZegoPixelFormat(videoFrame.format);

            // format 4 uses 4 bytes per pixel, the others are YUV 4:2:0
            int size = videoFrame.format == 4 ? format.width * format.height * 4 : format.width * format.height * 3 / 2;

            // The timestamp goes out with a time scale of 1000, whereas the texture paths pass it
            // with no scale.
            mDevice.onByteBufferFrameCaptured(videoFrame.buf, size, format, videoFrame.timeStamp, 1000);
        }
        return true;
    }

    /**
     * Changes only what supportBufferType returns on its next call.
     */
    static void setUseTexture(boolean useTexture) {
        sUseTexture = useTexture;
    }

    /**
     * Texture formats 10 and 11 need a nonzero texture ID and at least one EGL context, and every
     * other format except -1 needs a non-null buffer. Format -1 is rejected without logging.
     */
    private boolean validateVideoFrame(ZegoLiveRoomVideoFrame videoFrame) {
        if (videoFrame.format == -1) {
            return false;
        }

        if (videoFrame.format == 10 || videoFrame.format == 11) {
            if (videoFrame.textureID == 0) {
                ZLog.d(TAG, "videoFrame.textureID == 0");
                return false;
            } else if (videoFrame.eglContext11 == null && videoFrame.eglContext14 == null) {
                ZLog.d(TAG, "eglContext == null");
                return false;
            }
        } else {
            if (videoFrame.buf == null) {
                ZLog.d(TAG, "videoFrame.buf == null");
                return false;
            }
        }
        return true;
    }


    /**
     * The device object handed to the SDK. It owns the worker thread, the client reference and the
     * GL objects used to convert OES frames.
     */
    private static class ZegoExternalVideoCaptureManagerDevice extends ZegoVideoCaptureDevice {
        static private final String TAG = ZegoExternalVideoCaptureManagerDevice.class.getSimpleName();

        /**
         * Written on the worker thread but also read, without locking, by pushExternalVideoFrame
         * on the caller's thread.
         */
        private Client mClient = null;
        /**
         * Holds the last value reported to the SDK and is overwritten on every supportBufferType
         * call.
         */
        private int mSupportBufferType = 0x08;
        private android.os.HandlerThread mThread = null;
        private Handler mWorkThreadHandler = null;
        private EglBase mDummyContext;
        private GlRectDrawer mDummyDrawer;
        /**
         * The texture and framebuffer used as the OES conversion target, where zero means not
         * allocated; mTextureWidth and mTextureHeight hold the size currently allocated.
         */
        private int mTextureId = 0;
        private int mFrameBufferId = 0;
        private int mTextureWidth = 0;
        private int mTextureHeight = 0;

        @Override
        protected int supportBufferType() {
            mSupportBufferType = sUseTexture ? 0x08 : 0x01;
            return mSupportBufferType;
        }

        @Override
        protected void allocateAndStart(ZegoVideoCaptureDevice.Client client) {
            ZLog.d(TAG, "allocateAndStart: client: " +  client);

            mThread = new HandlerThread("zegow-ecap");
            mThread.start();

            mWorkThreadHandler = new Handler(mThread.getLooper());
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mClient = client;
                }
            });
        }

        @Override
        protected void stopAndDeAllocate() {
            ZLog.d(TAG, "stopAndDeAllocate");

            final CountDownLatch barrier = new CountDownLatch(1);

            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mClient.destroy();
                    mClient = null;
                    // The GL objects exist only if the dummy context was created, since they were
                    // made while it was current on this thread.
                    if (mDummyContext != null) {
                        if (mTextureId != 0) {
                            GLES20.glDeleteTextures(1, new int[] {mTextureId}, 0);
                            mTextureId = 0;
                        }

                        if (mFrameBufferId != 0) {
                            GLES20.glDeleteFramebuffers(1, new int[] {mFrameBufferId}, 0);
                            mFrameBufferId = 0;
                        }

                        mDummyDrawer = null;
                        mDummyContext.release();
                        mDummyContext = null;
                    }
                    barrier.countDown();
                }
            });

            // Waits through interrupts so the worker task always finishes before the queue is
            // cleared; the interrupt status is restored afterwards.
            boolean interrupted = false;
            while (true) {
                try {
                    barrier.await();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            // Drops frame tasks queued behind the cleanup task; these would find mClient null and
            // do nothing anyway.
            mWorkThreadHandler.removeCallbacksAndMessages(null);
            // mWorkThreadHandler is not cleared, so a later allocateAndStart replaces it with a
            // handler on a fresh thread.
            mThread.quit();
            mThread = null;
        }

        /**
         * Like the other control overrides here, this ignores its arguments and returns 0, since
         * frames arrive only through pushes.
         */
        @Override
        protected int stopCapture() {
            return 0;
        }

        @Override
        protected int startPreview() {
            return 0;
        }

        @Override
        protected int stopPreview() {
            return 0;
        }

        @Override
        protected int setPowerlineFreq(int powerlineFreq) {
            return 0;
        }

        @Override
        protected int setFrontCam(int front) {
            return 0;
        }

        @Override
        protected int enableTorch(boolean enable) {
            return 0;
        }

        @Override
        protected int takeSnapshot() {
            return 0;
        }

        @Override
        protected int setView(View view) {
            return 0;
        }

        @Override
        protected int setViewMode(int mode) {
            return 0;
        }

        @Override
        protected int setViewRotation(int rotation) {
            return 0;
        }

        @Override
        protected int setCaptureRotation(int rotation) {
            return 0;
        }

        @Override
        protected int setFrameRate(int fps) {
            return 0;
        }

        @Override
        protected int setResolution(int width, int height) {
            return 0;
        }

        /**
         * The array is not copied, so changes the caller makes to it before the task runs reach
         * the client.
         */
        private void onByteBufferFrameCaptured(final byte[] data, final int size, final VideoCaptureFormat format, final long reference_time, final int reference_time_scale) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClient != null) {
                        mClient.onByteBufferFrameCaptured(data, size, format, reference_time, reference_time_scale);
                    }
                }
            });
        }

        @Override
        protected int startCapture() {
            return 0;
        }

        /**
         * Makes the shared dummy context current on the worker before handing over the caller's
         * texture ID unchanged, with flip mode reset to 0 for each frame.
         */
        private void onTexture2DCaptured(final EGLContext eglContext11, final android.opengl.EGLContext eglContext14, final int textureId, final int width,final int height, final double reference_time) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                   if (mClient != null) {
                       createDummyContextContextIfNeed(eglContext11, eglContext14);
                       mClient.setFlipMode(0);
                       mClient.onTextureCaptured(textureId, width, height, reference_time);
                   }
                }
            });
        }

        /**
         * Draws the caller's OES texture into the device's own 2D texture through its framebuffer
         * and then passes that texture's ID to the client. Frames are dropped while no dummy
         * context exists.
         */
        private void onTextureOesCapture(final EGLContext eglContext11, final android.opengl.EGLContext eglContext14, final int oesTextureId, final int width, final int height, final float[] transformMatrix,final double reference_time) {
            mWorkThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mClient != null) {
                        createDummyContextContextIfNeed(eglContext11, eglContext14);
                        if (mDummyContext != null) {
                            // The texture is sized from the first frame and reallocated whenever
                            // the frame dimensions change.
                            if (mTextureId == 0) {
                                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                mTextureId = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
                                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                                mFrameBufferId = GlUtil.generateFrameBuffer(mTextureId);
                                mTextureWidth = width;
                                mTextureHeight = height;
                            } else {
                                // For example, a switch from 1280x720 to 720x1280 reallocates the
                                // storage in place, keeping the same texture and framebuffer IDs.
                                if (width != mTextureWidth || height != mTextureHeight) {
                                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
                                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                                    mTextureWidth = width;
                                    mTextureHeight = height;
                                }
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId);
                            }

                            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                            // The viewport covers the full width by height, so the output matches
                            // the input frame size, and the drawer applies the transform matrix.
                            mDummyDrawer.drawOes(oesTextureId, transformMatrix, 0, 0, width, height, width, height);
                            // Unbinds the framebuffer so later GL work on this thread does not
                            // draw into the output texture.
                            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                            mClient.setFlipMode(0);
                            mClient.onTextureCaptured(mTextureId, width, height, reference_time);
                        }
                    }
                }
            });
        }

        /**
         * Creates the shared pbuffer context once, preferring the EGL14 context when both are
         * given; later frames reuse it even if they carry a different context. Validation ensures
         * at least one context is non-null for pushed frames.
         */
        private void createDummyContextContextIfNeed(EGLContext eglContext11, android.opengl.EGLContext eglContext14) {
            if (mDummyContext == null) {
                EglBase.Context eglBaseContext = null;
                if (eglContext14 != null) {
                    eglBaseContext = new EglBase14.Context(eglContext14);
                } else if (eglContext11 != null) {
                    eglBaseContext = new EglBase10.Context(eglContext11);
                }

                try {
                    mDummyContext = EglBase.create(eglBaseContext, EglBase.CONFIG_PIXEL_BUFFER);
                    mDummyContext.createDummyPbufferSurface();
                    mDummyContext.makeCurrent();
                } catch (RuntimeException e) {
                    if (mDummyContext != null) {
                        mDummyContext.release();
                    }
                    mDummyContext = null;
                    e.printStackTrace();
                }

                mDummyDrawer = new GlRectDrawer();
            }
        }
    }

    // Maps the frame format to the Zego pixel format; unknown formats map to 0
    private static int getZegoPixelFormat(int format) {
        // For example, frame format 4 becomes 5, formats 1 and 3 keep their values, and a value
        // such as 2 becomes 0.
        int zegoPrixelFormat = 0;
        switch (format) {
            case 1:
                zegoPrixelFormat = 1;
                break;
            case 3:
                zegoPrixelFormat = 3;
                break;
            case 4:
                zegoPrixelFormat = 5;
                break;
            default:
                break;
        }
        return zegoPrixelFormat;
    }
}
