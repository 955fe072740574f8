/*
 * Wraps a CameraCapturer. The constructor builds a SurfaceTextureHelper and takes the application
 * context. startCapture disposes any earlier capturer, creates one for the first device with the
 * requested facing, initializes it with the helper and context, and starts it at the given size
 * and rate. Any exception in the constructor, startCapture, stopCapture or release sets
 * mHasFatalException, after which start, stop and switch return at once. mIsVideoCaptureInited and
 * mIsVideoCaptureWorking decide whether stopCapture calls into the capturer. release stops and
 * disposes the capturer, then disposes the helper.
 */
package com.ss.video.rtc.oner.video.camera;

import android.content.Context;

import com.ss.video.rtc.oner.utils.OnerContextManager;
import com.ss.video.rtc.oner.utils.OnerLogUtil;
import com.ss.video.rtc.oner.video.render.EglBase;
import com.ss.video.rtc.oner.video.render.SurfaceTextureHelper;

import java.lang.ref.WeakReference;

public class VideoCapture {

    private final static String TAG = "VideoCapture";

    private CameraCapturer mVideoCapturer = null;
    private SurfaceTextureHelper mSurfaceTextureHelper;
    private WeakReference<Context> mContextRef = null;
    private CameraEventHandler mCameraEventsHandler = null;

    private boolean mIsFrontCamera = true;
    private boolean mIsVideoCaptureInited = false;
    private boolean mIsVideoCaptureWorking = false;
    /**
     * Only the constructor sets this back to false, so after a failure this instance no longer
     * starts, stops or switches. switchCamera's own catch leaves it unchanged.
     */
    private boolean mHasFatalException = false;
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean mEnableFormat = false;

    public static final int BACK_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;
    
    public VideoCapture(EglBase.Context context, CameraEventHandler handler) {
        try {
            OnerLogUtil.i(TAG, "VideoCapture Created...");
            mHasFatalException = false;
            // The context comes from OnerContextManager, not from the constructor argument. It is
            // held weakly, so startCapture returns without capturing once it has been collected.
            mContextRef = new WeakReference<Context>(OnerContextManager.instance().getContext());

            mSurfaceTextureHelper = SurfaceTextureHelper.create("LocalCapturer",context);

            mCameraEventsHandler = handler;
        } catch (Exception e) {
            mHasFatalException = true;
            OnerLogUtil.d(TAG, "VideoCapture constructor catch exception.\n" + e.getMessage());
        }
    }

    public void startCapture(int camera, int width, int height, int fps) {     
        try {
            OnerLogUtil.i(TAG, "startCapture...");
            // Size is recorded before the fatal and context checks, so it updates even when the
            // start returns early.
            mWidth = width;
            mHeight = height;

            if (mHasFatalException) {
                return;
            }

            if (mContextRef == null || mContextRef.get() == null) {
                return;
            }
            
            // On a restart the old capturer is disposed and both flags are cleared before a new
            // one is made, so only one capturer is held at a time.
            if (mVideoCapturer != null) {
                mVideoCapturer.dispose();
                mVideoCapturer = null;
                mIsVideoCaptureInited = false;
                mIsVideoCaptureWorking = false;
            }

            // Any value other than FRONT_CAMERA is treated as the back camera.
            mIsFrontCamera = camera == FRONT_CAMERA ? true : false;
            mVideoCapturer = createVideoCapturer(camera);
            if (mVideoCapturer != null) {
            	mVideoCapturer.initialize(mSurfaceTextureHelper,mContextRef.get());
            }
            mIsVideoCaptureInited = true;
            // Uses the stored format flag, so a value set through enableVideoCaptureFormate before
            // this call takes effect at start.
            startVideoCapture(width, height, fps, mEnableFormat);  
        } catch (Exception e) {
            mHasFatalException = true;
            OnerLogUtil.d(TAG, "VideoCapture startCapture catch exception.\n" + e.getMessage());
        }
    }

    public void stopCapture() {
        try {
            OnerLogUtil.i(TAG, "stopCapture...");
            if (mHasFatalException) {
                return;
            }
            
            if (mVideoCapturer != null) {
                // The capturer is stopped only if it actually started. Clearing the working flag
                // makes a second stopCapture a no-op.
                if (mIsVideoCaptureInited && mIsVideoCaptureWorking) {
                    mVideoCapturer.stopCapture();
                    mIsVideoCaptureWorking = false;
                }
            }

        } catch (Exception e) {
            mHasFatalException = true;
            OnerLogUtil.d(TAG, "VideoCapture stopCapture catch exception.\n" + e.getMessage());
        }
    }

    /**
     * The fatal flag is not checked here, so resources are still disposed after a failure. The
     * inner stopCapture returns early in that case, and disposal follows.
     */
    public void release() {
        try {
            if (mVideoCapturer != null) {
                stopCapture();
                mVideoCapturer.dispose();
                mVideoCapturer = null;
            }

            if (mSurfaceTextureHelper != null) {
                mSurfaceTextureHelper.dispose();
                mSurfaceTextureHelper = null;
            }
            mIsVideoCaptureInited = false;
            mIsVideoCaptureWorking = false;
        } catch (Exception e) {
            mHasFatalException = true;
            OnerLogUtil.d(TAG, "VideoCapture release catch exception.\n" + e.getMessage());
        }
    }

    public void switchCamera() {
        try {
            if (mHasFatalException) {
                return;
            }

            if (mVideoCapturer == null || !mIsVideoCaptureInited) {
                return;
            }
            // The facing flag is flipped before the switch is requested, so getCameraFace reports
            // the new side right away.
            mIsFrontCamera = !mIsFrontCamera;
            mVideoCapturer.switchCamera();
        } catch (Exception e) {
            OnerLogUtil.d(TAG, "VideoCapture release catch exception.\n" + e.getMessage());
        }
    }

    public int getCameraFace() {
        return mIsFrontCamera ? FRONT_CAMERA : BACK_CAMERA;
    }

    public void enableVideoCaptureFormate(boolean enable) {
        // Remembered for the next startCapture and also pushed to the current capturer, if one
        // exists.
        mEnableFormat = enable;
        if (mVideoCapturer != null) {
	        	mVideoCapturer.setEnableVideoFormate(enable);
        }
    }
    
    /**
     * Returns null when no device matches, when every matching device yields no capturer, or when
     * the enumerator throws IllegalArgumentException. For example, with devices [back, front] and
     * camera == FRONT_CAMERA, the back device is skipped and the front one's capturer is returned.
     * If createCapturer returns null, the loop moves on to the next device.
     */
    private CameraCapturer createVideoCapturer(int camera) {
        try {
            CameraEnumerator enumerator = new CameraEnumerator(true);
            
            final String[] deviceNames = enumerator.getDeviceNames();
            
            // Returns the first device of the requested facing that yields a capturer.
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {

                    if (camera == FRONT_CAMERA) {
                        CameraCapturer videoCapturer = enumerator.createCapturer(deviceName, mCameraEventsHandler);
                        if (videoCapturer != null) {
                            return videoCapturer;
                        }
                    }
                }
                
                if (enumerator.isBackFacing(deviceName)) {
                    
                    if (camera == BACK_CAMERA) {
                        CameraCapturer videoCapturer = enumerator.createCapturer(deviceName, mCameraEventsHandler);
                        if (videoCapturer != null) {
                            return videoCapturer;
                        }
                    }
                }
            }
            
            return null;
        } catch (IllegalArgumentException e) {
            OnerLogUtil.i(TAG, "Create VideoCapture fail : " + e.getMessage());
            return null;
        }
    }
    
    /**
     * An IllegalArgumentException from the capturer is logged and leaves mIsVideoCaptureWorking
     * false, so stopCapture will not call stop on it. Other exceptions reach startCapture's catch
     * and set the fatal flag.
     */
    private void startVideoCapture(int width, int height, int fps, boolean enable) {
        OnerLogUtil.i(TAG, "startVideoCapture... ");
        do {
	        if (mVideoCapturer != null) {
	        		try {
		            mVideoCapturer.startCapture(width, height, fps, enable);
		            mIsVideoCaptureWorking = true;
	        		} catch (IllegalArgumentException e) {
	        		    OnerLogUtil.i(TAG, "VideoCapture startCapture fail : " + e.getMessage());
			}
	        }
        } while(false);
    }
}
