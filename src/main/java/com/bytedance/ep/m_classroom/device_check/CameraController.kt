/*
 * Drives the device-check camera preview on a SurfaceView. The preview starts when the surface is
 * created, and the camera is released when the surface is destroyed or when either button is
 * tapped. Opening looks up the device index for the chosen facing and sets NV21 preview and
 * picture sizes picked by findBestSize. It then attaches the surface and sets a display
 * orientation derived from the screen rotation. The camera field is shared between the surface
 * callback, the buttons and startCamera, and each of them nulls it after release so the next start
 * opens a fresh camera.
 */
package com.bytedance.ep.m_classroom.device_check

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.services.apm.api.EnsureManager

class CameraController(private val activity: Activity,
                       private val root: View,
                       private val listener: CameraToggleListener?) {
    /**
     * Facing constant, not a device index; cameraIndexFor maps it to an index each time one is
     * needed.
     */
    private var cameraId = CameraInfo.CAMERA_FACING_FRONT
    /**
     * Target picture size, given as width 2160 by height 3840; findBestSize treats a supported
     * size of 3840x2160 as the exact match.
     */
    private var pictureWidth = 2160
    private var pictureHeight = 3840
    private var displayOrientation = 0
    private var parameters: Camera.Parameters? = null

    private var camera: Camera? = null

    init {
        // Both buttons release the camera before notifying the listener, passing false for the
        // negative button and true for the positive one.
        root.findViewById<TextView>(ClassroomResources.Id.device_checker_camera_negative_button).setOnClickListener {
            camera?.stopPreview()
            camera?.release()
            camera = null
            listener?.onCameraToggled(false)
        }

        root.findViewById<TextView>(ClassroomResources.Id.device_checker_camera_positive_button).setOnClickListener {
            camera?.stopPreview()
            camera?.release()
            camera = null
            listener?.onCameraToggled(true)
        }

        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                startCamera()
            }

            override fun surfaceChanged(holder: SurfaceHolder,
                                        format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                camera?.stopPreview()
                camera?.release()
                camera = null
            }
        })
    }

    private val surfaceView: SurfaceView
        get() = root.findViewById(ClassroomResources.Id.device_camera_surface_view)

    fun updatePermissionViews(hasPermission: Boolean) {
        surfaceView.visibility = if (hasPermission) View.VISIBLE else View.GONE
        root.findViewById<View>(ClassroomResources.Id.device_checker_camera_permission_text_first).visibility = if (hasPermission) View.GONE else View.VISIBLE
        root.findViewById<View>(ClassroomResources.Id.device_checker_camera_permission_text_second).visibility = if (hasPermission) View.GONE else View.VISIBLE
    }

    private fun startPreviewSafely() {
        try {
            camera?.setPreviewDisplay(surfaceView.holder)
            updateDisplayOrientation(activity)
            camera?.startPreview()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }

    }

    /**
     * An already open camera is only reconfigured; otherwise a camera for cameraId is opened.
     * Preview is attempted in either case and does nothing when opening failed, because camera
     * stays null.
     */
    fun startCamera() {
        if (camera == null) {
            openCamera(cameraId)
        } else {
            configureCamera(camera!!)
        }
        startPreviewSafely()
    }

    /**
     * Front camera example: sensor orientation 270 on an unrotated screen gives (270+0)%360=270,
     * mirrored to (360-270)%360=90. Back camera example: orientation 90 with the screen rotated 90
     * gives (90-90+360)%360=0.
     */
    private fun updateDisplayOrientation(activity: Activity) {
        val info = CameraInfo()
        Camera.getCameraInfo(cameraIndexFor(cameraId), info)
        val rotation = activity.windowManager.defaultDisplay.rotation
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror of front camera
            displayOrientation = (info.orientation + degrees) % 360
            displayOrientation = (360 - displayOrientation) % 360
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360
        }
        camera?.setDisplayOrientation(displayOrientation)
    }

    /**
     * True when any camera reports the given facing; openCamera checks this before calling
     * cameraIndexFor and Camera.open.
     */
    private fun hasCameraFacing(id: Int): Boolean {
        val cameraInfo = CameraInfo()
        val size = Camera.getNumberOfCameras()
        if (size > 0) {
            for (i in 0 until size) {
                Camera.getCameraInfo(i, cameraInfo)
                if (cameraInfo.facing == id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the first device index with that facing, or -1 when none matches.
     */
    private fun cameraIndexFor(facing: Int): Int {
        val cameraInfo = CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, cameraInfo)
            if (cameraInfo.facing == facing) {
                return i
            }
        }
        return -1
    }

    private fun configureCamera(camera: Camera) {
        try {
            this.parameters = camera.parameters
            this.parameters!!.previewFormat = ImageFormat.NV21
            // The preview size is matched to the surface's current size in pixels.
            val w = surfaceView.width
            val h = surfaceView.height
            var bestSize: Camera.Size? = findBestSize(w, h, this.parameters!!.supportedPreviewSizes)
            if (bestSize != null) {
                this.parameters!!.setPreviewSize(bestSize.width, bestSize.height)
            }
            bestSize = findBestSize(pictureWidth, pictureHeight, this.parameters!!.supportedPictureSizes)
            if (bestSize != null) {
                this.parameters!!.setPictureSize(bestSize.width, bestSize.height)
            }
            // Parameter changes take effect only once the edited copy is written back to the
            // camera.
            camera.parameters = this.parameters
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    /**
     * Returns false when no camera has that facing or opening throws; startCamera ignores the
     * result.
     */
    private fun openCamera(facing: Int): Boolean {
        val hasCameraFacing = hasCameraFacing(facing)
        if (hasCameraFacing) {
            try {
                camera = Camera.open(cameraIndexFor(facing))
                if (camera != null) {
                    configureCamera(camera!!)
                }
            } catch (e: Exception) {
                EnsureManager.ensureNotReachHere(e)
                return false
            }

        }
        return hasCameraFacing
    }

    // Picks an exact rotated match, otherwise the size whose aspect ratio is closest
    // to the target, accepting only differences below the target ratio itself.
    private fun findBestSize(dstWidth: Int, dstHeight: Int, sizes: List<Camera.Size>): Camera.Size? {
        var opt: Camera.Size? = null
        // The target ratio is height over width, and it is compared with each size's width over
        // height. A portrait target of 1080x1920 gives r≈1.778, which matches landscape 1280x720
        // with d=0, while 1920x1080 returns at once as the exact rotated match.
        val r = dstHeight.toDouble() / dstWidth
        var delta = r
        for (s in sizes) {
            if (s.width == dstHeight && s.height == dstWidth) {
                return s
            }
            val d = Math.abs(s.width.toDouble() / s.height - r)
            if (d < delta) {
                // Only strictly smaller differences win, so among sizes with equal ratios the
                // first one listed is kept.
                delta = Math.abs(d)
                opt = s
            }
        }
        return opt
    }

    interface CameraToggleListener {
        fun onCameraToggled(startCamera: Boolean)
    }

}
