/*
 * Runs stand-alone device checks outside a call: a network test on a native engine handle created
 * per test, a camera preview drawn through a caller-supplied view, and microphone-recording and
 * playback tests on an audio device manager that is created on first use and then shared. Results
 * come back through three listener fields and are passed on to the handler proxy. A boolean flag
 * per test makes a repeated start call a no-op and lets destroy stop only what is running. The EGL
 * context made in the constructor is shared by capture and rendering and released by destroy, so
 * destroy must be the last call.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;

import com.bytedance.bae.base.ContextUtils;
import com.ss.video.rtc.engine.IRtcAudioDeviceManager;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.oner.audio.AudioVolumeInfo;
import com.ss.video.rtc.oner.handler.OnerEngineHandlerProxy;
import com.ss.video.rtc.oner.nativeEngine.NativeEngineEventHandler;
import com.ss.video.rtc.oner.nativeEngine.NativeFunctions;
import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.oner.video.OnerVideoCanvas;
import com.ss.video.rtc.oner.video.OnerVideoFrame;
import com.ss.video.rtc.oner.video.camera.CameraEventHandler;
import com.ss.video.rtc.oner.video.camera.VideoCapture;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.MediaIO;
import com.ss.video.rtc.oner.video.render.RendererCommon;
import com.ss.video.rtc.oner.video.render.VideoRenderTool;
import com.ss.video.rtc.oner.video.render.VideoRenderWrapper;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

public class DeviceTestManager {
    private static final String TAG = DeviceTestManager.class.getSimpleName();
    private OnerEngineHandlerProxy mHandler = null;
    private Context mContext = null;
    /**
     * A value of -1 means no native engine exists; startNetworkTest creates one and
     * stopNetworkTest destroys it and resets this.
     */
    private long mNativeEngine = -1;
    private boolean mNetworkStart = false;
    private VideoCapture mVideoCapture = null;
    private EglBase mShareEglContext = null;
    private boolean mVideoStart = false;
    private VideoRenderWrapper mExtSourceRender = null;
    private VideoRenderTool mVideoRenderTool = null;
    private IRtcAudioDeviceManager mByteRtcAudioDeviceManager = null;
    private boolean mAudioRecordStart = false;
    private boolean mAudioPlayStart = false;
    /**
     * Three states rather than a boolean: INIT means the caller never chose, so playback leaves
     * the device's own speakerphone setting alone.
     */
    private int mEnableSpeakerphone = SpeakerphoneState.INIT;
    /**
     * Defaults of 360x240 at 15 fps; they are read only when a video test starts.
     */
    private int mVideoWidth = 360;
    private int mVideoHigh = 240;
    private int mVideoFps = 15;

    /**
     * The EGL context is created here rather than per test, so the capture and the render tool
     * built in each video test share one context and camera textures can be drawn directly.
     */
    public DeviceTestManager(OnerEngineHandlerProxy handler, Context context) {
        mHandler = handler;
        mShareEglContext = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
        mContext = context;
    }

    public void init() {

    }

    /**
     * Tests are stopped before the EGL context is released because video capture and rendering
     * still use that context.
     */
    public void destroy() {
        OnerLogUtil.i(TAG, "destroy");
        if (mNetworkStart) {
            stopNetworkTest();
        }
        if (mVideoStart) {
            stopVideoDeviceTest();
        }
        if (mAudioRecordStart) {
            stopAudioRecordingDeviceTest();
        }
        if (mAudioPlayStart) {
            stopPlaybackDeviceTest();
        }

        if (mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager = null;
        }
        if (mShareEglContext != null) {
            mShareEglContext.release();
            mShareEglContext = null;
        }
    }

    /**
     * The engine is created only when no handle exists and no test is running, so a second call
     * while a test runs is ignored and its duration is not applied.
     */
    public void startNetworkTest(int duration) {
        OnerLogUtil.i(TAG, "startNetworkTest : " + duration);
        // Load failures are only logged inside loadLib, so execution always continues to the
        // native calls.
        loadLib();
        if (mNativeEngine == -1 && !mNetworkStart) {
            OnerLogUtil.i(TAG, "startNetworkTest crea " + duration);
            // The handler passed here is how results come back, through onNetworkTestResult.
            mNativeEngine = NativeFunctions.nativeCreateOnerEngine(mNativeEngineEventHandler, 0);
            NativeFunctions.nativeStartNetworkTest(mNativeEngine, duration);
            mNetworkStart = true;
        }
    }

    public void stopNetworkTest() {
        OnerLogUtil.i(TAG, "stopNetworkTest ");
        // The test is stopped before the engine is destroyed, since the stop call still needs a
        // live handle.
        if (mNativeEngine != -1 && mNetworkStart) {
            NativeFunctions.nativeStopNetworkTest(mNativeEngine);
            NativeFunctions.nativeDestroyOnerEngine(mNativeEngine);
            OnerLogUtil.i(TAG, "stopNetworkTest nativeDestroyOnerEngine");
        }
        // Reset unconditionally, so calling this when no test runs just clears the state.
        mNetworkStart = false;
        mNativeEngine = -1;
    }

    /**
     * Only stores the values; a capture already running keeps its size, and the next
     * startVideoDeviceTest uses them.
     */
    public void setVideoTestResulation(int width, int height, int fps) {
        mVideoWidth = width;
        mVideoHigh = height;
        mVideoFps = fps;
    }

    public void startVideoDeviceTest(int cameraIndex, OnerVideoCanvas canvas) {
        OnerLogUtil.i(TAG, "startVideoDeviceTest ");
        // The flag is set before capture starts, and capture starts before the renderer exists;
        // frames that arrive in between are dropped by the null check in onCameraCaptured.
        if (mVideoCapture == null && !mVideoStart) {
            mVideoStart = true;
            mVideoCapture = new VideoCapture(mShareEglContext.getEglBaseContext(), mCameraEventHandler);
            mVideoCapture.startCapture(cameraIndex, mVideoWidth, mVideoHigh, mVideoFps);
            createTestRender(cameraIndex, canvas);
        }
    }

    public void stopVideoDeviceTest() {
        OnerLogUtil.i(TAG, "stopVideoDeviceTest ");
        // Capture is stopped first so no more frames reach the render wrapper; clearing
        // mVideoStart also makes onCameraCaptured ignore any late frame before the renderers are
        // released.
        if (mVideoStart && mVideoCapture != null) {
            mVideoCapture.stopCapture();
            mVideoCapture.release();
        }
        mVideoStart = false;
        mVideoCapture = null;
        if (mVideoRenderTool != null) {
            mVideoRenderTool.release();
            mVideoRenderTool = null;
        }
        if (mExtSourceRender != null) {
            mExtSourceRender.release();
            mExtSourceRender = null;
        }
    }

    public void startAudioRecordingDeviceTest(int intervalInMs) {
        OnerLogUtil.i(TAG, "startAudioRecordingDeviceTest ");
        if (mAudioRecordStart) {
            return;
        }
        // The manager is shared with the playback test and is created by whichever test starts
        // first; ContextUtils must be initialized with the context before it is created.
        if (mByteRtcAudioDeviceManager == null) {
            ContextUtils.initialize(mContext);
            mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
        }
        // Volume readings arrive through mAudioDeviceEventHandler and are forwarded to the
        // handler.
        mByteRtcAudioDeviceManager.startAudioRecordingDeviceTest(intervalInMs);
        mAudioRecordStart = true;
    }

    public void stopAudioRecordingDeviceTest() {
        OnerLogUtil.i(TAG, "stopAudioRecordingDeviceTest ");
        if (mAudioRecordStart && mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.stopAudioRecordingDeviceTest();
        }
        mAudioRecordStart = false;
    }

    public void startPlaybackDeviceTest(String audioFile) {
        OnerLogUtil.i(TAG, "startPlaybackDeviceTest ");
        if (mAudioPlayStart) {
            return;
        }
        if (mByteRtcAudioDeviceManager == null) {
            ContextUtils.initialize(mContext);
            mByteRtcAudioDeviceManager = RtcEngine.createAudioDeviceManager(mAudioDeviceEventHandler);
        }
        // A choice made through setEnableSpeakerphone before the manager existed is applied here;
        // for example setEnableSpeakerphone(false) stores DISABLE (-1), so this passes false.
        if (mEnableSpeakerphone != SpeakerphoneState.INIT) {
            mByteRtcAudioDeviceManager.setEnableSpeakerphone(mEnableSpeakerphone == SpeakerphoneState.ENABLE);
        }
        mByteRtcAudioDeviceManager.startPlaybackDeviceTest(audioFile);
        mAudioPlayStart = true;
    }

    public void stopPlaybackDeviceTest() {
        OnerLogUtil.i(TAG, "stopPlaybackDeviceTest ");
        if (mAudioPlayStart && mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.stopPlaybackDeviceTest();
        }
        mAudioPlayStart = false;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        // The choice is always stored, so it also reaches a manager created later by
        // startPlaybackDeviceTest.
        mEnableSpeakerphone = enabled ? SpeakerphoneState.ENABLE : SpeakerphoneState.DISABLE;
        OnerLogUtil.i(TAG, "setEnableSpeakerphone : " + mEnableSpeakerphone);
        if (mByteRtcAudioDeviceManager != null) {
            mByteRtcAudioDeviceManager.setEnableSpeakerphone(enabled);
        }
    }


    private void loadLib() {
        String[] libRtcPlayer = {"onerrtc"};

        for (int i = 0; i < libRtcPlayer.length; i++) {
            try {
                // Any Throwable, including a link error, is caught and only logged, so callers
                // never see a load failure.
                LibraryLoaderHelper.loadLibrary(libRtcPlayer[i]);
            } catch (Throwable e) {
                OnerLogUtil.e(TAG, "Load library failed: " + libRtcPlayer[i]);
                OnerLogUtil.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * Only network results are forwarded; the effect, hand-detection and frame callbacks are left
     * empty.
     */
    private NativeEngineEventHandler mNativeEngineEventHandler = new NativeEngineEventHandler() {
        @Override
        public void onEffectStateChanged(int state, int errcode) {
        }

        @Override
        public void onHandDetectResult(OnerHandDetectResult result) {
        }

        @Override
        public void onVideoFrameUpdate(RtcTextureVideoFrame frame) {
        }

        @Override
        public void onNetworkTestResult(int net_quality, int rtt, float loss) {
            if (mHandler != null) {
                OnerLogUtil.i(TAG, "onNetworkTestResult, quality: " + net_quality + " ,rtt: "
                        + rtt + " ,lostRate: " + loss);
                mHandler.onNetworkTestResult(net_quality, rtt, loss);
            }
        }
    };


    /**
     * A recording test reports one volume value, which is wrapped in a one-element array with an
     * empty id and also passed as the total volume.
     */
    private IRtcAudioDeviceManager.IRtcAudioDeviceEventHandler mAudioDeviceEventHandler = new IRtcAudioDeviceManager.IRtcAudioDeviceEventHandler() {
        @Override
        public void onRecordingAudioVolumeIndication(int volume) {
            if (mHandler != null) {
                AudioVolumeInfo infos[] = new AudioVolumeInfo[1];
                AudioVolumeInfo info = new AudioVolumeInfo("", volume);
                infos[0] = info;
                mHandler.onAudioVolumeIndication(infos, volume);

            }
        }
    };

    private CameraEventHandler mCameraEventHandler = new CameraEventHandler() {

        @Override
        public void onCameraConfig(int facing, int width, int height, int frameRate) {
        }

        @Override
        public void onCameraStarted() {
            OnerLogUtil.i(TAG, "onCameraStarted");
        }

        @Override
        public void onCameraStopped() {
            OnerLogUtil.i(TAG, "onCameraStopped");
        }

        // Converts each captured camera texture into the frame type the render wrapper accepts;
        // the Android matrix is converted to the renderer's transform form, and the frame width is
        // used as the stride.
        @Override
        public void onCameraCaptured(RtcTextureVideoFrame frame) {
            if (mVideoStart && mExtSourceRender != null) {
                OnerVideoFrame testFrame = new OnerVideoFrame();
                testFrame.textureID = frame.textureId;
                testFrame.eglContext14 = frame.eglContext14;
                testFrame.transform = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(frame.mat);
                testFrame.rotation = frame.rotation;
                testFrame.stride = frame.width;
                testFrame.height = frame.height;
                // external OES texture format
                testFrame.format = 11;
                mExtSourceRender.renderVideoFrame(testFrame);
            }
        }

        @Override
        public void onCameraError(String errorMsg) {
            OnerLogUtil.i(TAG, "onCameraError: " + errorMsg);
        }

        @Override
        public void onCameraSwitchError(String s) {
            OnerLogUtil.i(TAG, "onCameraSwitchError  " + s);
        }

        @Override
        public void onCameraSwitchDone(boolean u) {
        }

        @Override
        public void onCameraDisconnected() {
            OnerLogUtil.i(TAG, "onCameraDisconnected ");
        }

        @Override
        public void onCameraClosed() {
            OnerLogUtil.i(TAG, "onCameraClosed ");
        }

    };


    /**
     * The render tool uses the SurfaceView when one is set and otherwise the TextureView.
     */
    private void createTestRender(int cameraIndex, OnerVideoCanvas canvas) {
        mExtSourceRender = new VideoRenderWrapper();
        if (canvas.surfaceView != null) {
            mVideoRenderTool = new VideoRenderTool(canvas.surfaceView, "", "", null);
        } else {
            mVideoRenderTool = new VideoRenderTool(canvas.textureView, "", "", null);
        }
        // The wrapper is given the tool only after it is initialized with the shared EGL context
        // and set to texture buffers, so no frame is rendered through a half-configured tool.
        mExtSourceRender.setVideoRender(null);
        mVideoRenderTool.init(mShareEglContext.getEglBaseContext());
        mVideoRenderTool.setBufferType(MediaIO.BufferType.TEXTURE);
        // mirror the preview for the front camera
        if (cameraIndex == 1) {
            mVideoRenderTool.setMirror(true);
        }
        mExtSourceRender.setVideoRender(mVideoRenderTool);
    }

    /**
     * Integer states for mEnableSpeakerphone, with INIT at 0 meaning no choice yet.
     */
    static class SpeakerphoneState {
        public static int DISABLE = -1;
        public static int INIT = 0;
        public static int ENABLE = 1;
    }
}
