/*
 * Connects camera capture to a native effect engine. The constructor loads the native libraries
 * and creates the engine with the shared EGL context and mInternalHandler. Camera frames travel
 * from VideoCapture through mCameraEventHandler into the engine via nativePushVideoVideo. Engine
 * callbacks forward processed frames and effect states to the weakly held listener. Hand-detection
 * results are only stored, then delivered by a polling chain on the worker thread at a set
 * interval. release stops capture and destroys the engine, setting its handle back to -1.
 */
package com.ss.video.rtc.oner.video.effect;

import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.nativeEngine.NativeFunctions;
import com.ss.video.rtc.oner.utils.LibraryLoaderHelper;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.utils.OnerThreadpool;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.camera.CameraEventHandler;
import com.ss.video.rtc.oner.video.camera.VideoCapture;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoProcessManager {

    private final static String TAG = "VideoProcessManager";

    private VideoCapture mVideoCapture = null;
    private boolean mIsCameraWorking = false;
    private WeakReference<NativeEngineEventHandler> mListenner = null;
    private EglBase.Context mShareEglContext = null;
    /**
     * -1 means no engine; camera frames are not pushed while it holds this value.
     */
    private long mNativeEngine = -1;
    private boolean mEnableFormat = false;
    private boolean mIsStartCallBack = false;
    /**
     * Overwritten by each engine callback and read by the polling chain. It stays set after
     * stopHandDetect.
     */
    private OnerHandDetectResult mLocalResult = null;
    private int mDetectTime = DEFAULT_DETECT_TIME;
    /**
     * Identifies the current polling chain. Each startHandDetect installs a new token, so tasks
     * scheduled by an earlier start see a mismatch and do not run. For example, after
     * startHandDetect(50) and then startHandDetect(200), the pending 50 ms task finds a different
     * token and stops; only the 200 ms chain continues.
     */
    private volatile Object mDetectToken = null;
    private static final int DEFAULT_DETECT_TIME = 100;

    private  CameraEventHandler mCameraEventHandler = new CameraEventHandler() {

        @Override
        public void onCameraStarted() {
            OnerLogUtil.i(TAG, "onCameraStarted");
        }

        @Override
        public void onCameraStopped() {
            OnerLogUtil.i(TAG, "onCameraStopped");
        }

        @Override
        public void onCameraCaptured( RtcTextureVideoFrame frame) {
            // Passes both source and destination sizes from the frame. Frames that arrive before
            // the engine exists or after release are dropped.
            if (mNativeEngine != -1) {
			    NativeFunctions.nativePushVideoVideo(mNativeEngine, frame,
						frame.srcWidth, frame.srcHeight, frame.dstWidth, frame.dstHeight);
            }
        }

        @Override
        public void onCameraError(String errorMsg) {
            OnerLogUtil.e(TAG, "onCameraError: " + errorMsg);
        }

        @Override
        public void onCameraDisconnected() {
            OnerLogUtil.i(TAG, "onCameraDisconnected");
        }

        @Override
        public void onCameraClosed() {
            OnerLogUtil.i(TAG, "onCameraClosed");
        }

        @Override
        public void onCameraConfig(int width, int height, int fps, int deviceID) {

        }

        @Override
        public void onCameraSwitchDone(boolean isFrontCamera) {
            OnerLogUtil.i(TAG, "onCameraSwitchDone isFrontCamera : " + isFrontCamera);
        }

        @Override
        public void onCameraSwitchError(String errorMsg) {
            OnerLogUtil.e(TAG, "onCameraSwitchError : " + errorMsg);
        }
    };

    private NativeEngineEventHandler mInternalHandler = new NativeEngineEventHandler() {
        @Override
        public void onVideoFrameUpdate(RtcTextureVideoFrame videoFrame) {
            if (mListenner == null || mListenner.get() == null) {
                return;
            }
            
            mListenner.get().onVideoFrameUpdate(videoFrame);
        }

        @Override
        public void onNetworkTestResult(int statusCode, int errorCode, float estimatedBitrate) {
        }

        @Override
        public void onEffectStateChanged(int type, int state) {
            if (mListenner == null || mListenner.get() == null) {
                return;
            }

            mListenner.get().onEffectStateChanged(type, state);
        }

        // Not forwarded here. The poll delivers at most one result per interval and repeats the
        // last stored result if none has arrived since.
        @Override
        public void onHandDetectResult(OnerHandDetectResult result) {
            mLocalResult = result;
        }
    };

    public VideoProcessManager(EglBase.Context eglContext, NativeEngineEventHandler handler) {
        // Libraries load before nativeCreateOnerEngine, because JNI native methods need their
        // library loaded first.
        loadLib();
        mListenner = new WeakReference<NativeEngineEventHandler>(handler);
        mShareEglContext = eglContext;
        mNativeEngine =  NativeFunctions.nativeCreateOnerEngine(mInternalHandler, eglContext.getNativeEglContext());
    }

    public void startCapture(int width, int height, int frameRate) {

        OnerLogUtil.i(TAG, "startCapture w: " + width + ", h: " + height);
        // A second start while the camera runs is ignored. Each real start creates a new
        // VideoCapture, so it gets a new SurfaceTextureHelper, and it always opens the front
        // camera.
        if (mIsCameraWorking) {
            return;
        }
        OnerLogUtil.i(TAG, "startCapture 1");

        mVideoCapture = new VideoCapture(mShareEglContext, mCameraEventHandler);
        // The format flag is applied before startCapture, so the first start already uses it.
        mVideoCapture.enableVideoCaptureFormate(mEnableFormat);
        mVideoCapture.startCapture(VideoCapture.FRONT_CAMERA, width, height, frameRate);

        mIsCameraWorking = true;
    }

    public void stopCapture() {
        if (mIsCameraWorking && mVideoCapture != null) {
            mVideoCapture.stopCapture();
            mVideoCapture.release();
        }
        
        mIsCameraWorking = false;
        mVideoCapture = null;
        // The format flag is reset, so setEnableVideoFormat must be called again before the next
        // start if it is wanted.
        mEnableFormat = false;
    }
    
    public boolean isCameraWorking() {
        // Reports false once the capture object is gone, whatever the working flag says.
        return  mVideoCapture == null ? false : mIsCameraWorking;
    }

    public void switchCamera() {
        if (!mIsCameraWorking) {
            return;
        }

        if (mVideoCapture != null) {
            mVideoCapture.switchCamera();
        }
    }

    public void setEnableVideoFormat(boolean enable) {
        mEnableFormat = enable;

        if (mVideoCapture != null) {
            mVideoCapture.enableVideoCaptureFormate(enable);
        }
    }

    public void initEffectWithPath(String assetsPath) {
        OnerLogUtil.i(TAG, "initEffectWithPath 1  " + assetsPath);
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startEffect failed.");
        }
        OnerLogUtil.i(TAG, "initEffectWithPath 2  " + assetsPath);
        NativeFunctions.nativeInitVideoEffect(mNativeEngine, assetsPath);
    }

    public void initEffectWithHandle(long effectHandle) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startEffect failed.");
        }
        NativeFunctions.nativeInitVideoEffectWithHandle(mNativeEngine, effectHandle);
    }

    public void setVideoEffectPath(List<String> paths) {
        OnerLogUtil.i(TAG, "setVideoEffectPath 1  " + paths.toString());
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, setVideoEffectPath failed.");
        }
        OnerLogUtil.i(TAG, "setVideoEffectPath 2  " + paths.toString());
        NativeFunctions.nativeSetVideoEffectPath(mNativeEngine, paths);
    }

    public void addVideoEffectPath(List<String> paths) {
        OnerLogUtil.i(TAG, "addVideoEffectPath 1  " + paths.toString());
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, addVideoEffectPath failed.");
        }
        OnerLogUtil.i(TAG, "addVideoEffectPath 2  " + paths.toString());
        NativeFunctions.nativeAddVideoEffectPath(mNativeEngine, paths);
    }

    public void removeVideoEffectPath(List<String> paths) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, removeVideoEffectPath failed.");
        }
        NativeFunctions.nativeRemoveVideoEffectPath(mNativeEngine, paths);
    }

    public void updateVideoEffect(String nodePath, String key, float value) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, updateVideoEffect failed.");
        }
        NativeFunctions.nativeUpdateVideoEffect(mNativeEngine, nodePath, key, value);
    }

    public void enableEffect(boolean enable) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, stopEffect failed.");
        }
        NativeFunctions.nativeEnableEffect(mNativeEngine, enable);
    }

    public void startHandDetect(int time) {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, startHandDetect failed.");
        }
        OnerLogUtil.i(TAG, "startHandDetect 1  " + time);
        NativeFunctions.nativeEnableHandDetect(mNativeEngine, true);

        mIsStartCallBack = true;

        // Non-positive times fall back to the default: startHandDetect(0) polls every 100 ms,
        // while startHandDetect(30) polls every 30 ms.
        if (time <= 0) {
            mDetectTime = DEFAULT_DETECT_TIME;
        } else {
            mDetectTime = time;
        }
        final Object token = new Object();
        mDetectToken = token;
        OnerThreadpool.postToWorkDelayed(()->{ if (token == mDetectToken) checkHandDetectResult(); }, mDetectTime, TimeUnit.MILLISECONDS);
    }

    public void stopHandDetect() {
        if (mNativeEngine == -1) {
            OnerLogUtil.i(TAG, "native engine is invalid, stopHandDetect failed.");
        }
        NativeFunctions.nativeEnableHandDetect(mNativeEngine,false);
        // The token is left in place; the next pending task still runs once but returns at the
        // mIsStartCallBack check, which ends the chain.
        mIsStartCallBack = false;
    }

    public void release() {
        // Capture is stopped before the engine is destroyed, so the camera stops supplying frames
        // first.
        stopCapture();
        mIsStartCallBack = false;
        if (mNativeEngine != -1) {
            NativeFunctions.nativeDestroyOnerEngine(mNativeEngine);
            mNativeEngine = -1;
        }
    }

    /**
     * Each run delivers one result and then schedules the next with the same interval, for as long
     * as the started flag and the token both hold.
     */
    private void checkHandDetectResult() {
        if (!mIsStartCallBack) {
            return ;
        }
        getHandDetectResult();
        final Object token = mDetectToken;
        OnerThreadpool.postToWorkDelayed(()-> { if (token == mDetectToken) checkHandDetectResult(); },mDetectTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Copies the first handCount entries into a new object, so the listener gets its own result
     * rather than the one the engine callback stored. When nothing has been stored yet, a newly
     * constructed result is delivered with nothing copied into it.
     */
    private void getHandDetectResult() {
        OnerHandDetectResult result = new OnerHandDetectResult();
        if (mLocalResult != null) {
            result.handCount = mLocalResult.handCount;
            for (int i = 0; i < result.handCount; i++) {
                result.setHandInfo(i, mLocalResult.handInfo[i].left,
                        mLocalResult.handInfo[i].top,
                        mLocalResult.handInfo[i].right,
                        mLocalResult.handInfo[i].bottom,
                        mLocalResult.handInfo[i].action,
                        mLocalResult.handInfo[i].score);
            }
        }

        if (mListenner != null) {
            NativeEngineEventHandler handler = mListenner.get();
            if (handler != null) {
                handler.onHandDetectResult(result);
            }
        }
    }

    private void loadLib() {
        String[] libNames = {"bytertc", "x264","onerrtc"};
        // A failure is logged and does not stop the remaining libraries from loading; a missing
        // library then shows up later, at the first native call.
        for (int i =0; i < 3; i++) {
            try {
                LibraryLoaderHelper.loadLibrary(libNames[i]);
            } catch (Throwable e) {
                OnerLogUtil.e(TAG, "Load library failed: " + libNames[i]);
                OnerLogUtil.e(TAG, e.getMessage());
            }
        }
    }
}
