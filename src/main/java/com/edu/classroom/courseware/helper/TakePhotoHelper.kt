/*
 * Takes still JPEG photos with the Camera2 API on a dedicated handler thread and hands the bytes
 * to a listener. takePhoto queues a CaptureTask. When no run is active, it also starts the camera
 * thread and enqueues messages that open the camera, build request templates, create image readers
 * and create the capture session, and then it schedules a delayed capture message. Camera and
 * session callbacks run on the main handler and publish the device, characteristics and session
 * through the SyncFuture fields that later messages read. Each JPEG image is paired with a capture
 * result from resultQueue, delivered, and its task removed. When the task list empties, a finish
 * message on the main thread releases everything.
 */
package com.edu.classroom.courseware.helper

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Size
import android.view.OrientationEventListener
import android.view.Surface
import androidx.core.content.ContextCompat
import com.edu.classroom.base.sdkmonitor.CameraSdkMonitor
import com.edu.classroom.courseware.api.log.CoursewareLoggers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * Serves as the camera thread's Handler.Callback: each step of the camera pipeline is a message
 * code handled in handleMessage, so steps run one at a time in the order they were sent.
 */
class TakePhotoHelper(private val context: Context) : Handler.Callback {
    /**
     * Filled by initCameraIds. If several cameras face the same way, the last one in cameraIdList
     * wins; the fields stay null when no camera of that facing exists.
     */
    private var frontCameraId: String? = null
    private var frontCharacteristics: CameraCharacteristics? = null
    private var backCameraId: String? = null
    private var backCharacteristics: CameraCharacteristics? = null
    /**
     * Volatile because a fresh future is created on the camera thread by message 1, while
     * CameraStateCallback completes it on the main thread.
     */
    @Volatile
    private var cameraDeviceFuture: SyncFuture<CameraDevice?>? = null
    /**
     * Completed in onOpened with the characteristics matching the opened id, or with null by
     * abandonOpen.
     */
    @Volatile
    private var characteristicsFuture: SyncFuture<CameraCharacteristics?>? = null
    /**
     * Created on the camera thread by message 3 and completed on the main thread by whichever
     * SessionStateCallback method fires.
     */
    @Volatile
    private var sessionFuture: SyncFuture<CameraCaptureSession?>? = null
    private var cameraThread: HandlerThread? = null
    private var cameraHandler: Handler? = null
    private var imageReader: ImageReader? = null
    /**
     * Holds the surface of the JPEG imageReader; it is the still-capture target and the first
     * session output.
     */
    private var previewSurface: Surface? = null
    private var captureRequestBuilder: CaptureRequest.Builder? = null
    private var listener: TakePhotoHelper.TakePhotoListener? = null
    /**
     * Set by every takePhoto call. It decides which camera id message 1 opens and which capture
     * delay scheduleCapture uses.
     */
    private var isFrontCamera: Boolean = false
    /**
     * True from the first scheduled capture until releaseCameras. While it is true, takePhoto
     * skips camera setup and only queues another capture.
     */
    @Volatile
    private var isCapturing: Boolean = false
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    /**
     * Created only when the device supports YUV_420_888 output. When it is null, message 6 never
     * starts the repeating preview.
     */
    private var yuvImageReader: ImageReader? = null
    private var yuvSurface: Surface? = null
    private val cameraManager: CameraManager by lazy {
        this.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * Camera, session and capture callbacks, the delayed capture triggers and the finish message
     * all run on the main looper through this handler.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper(), MainThreadHandlerCallback())

    init {
        Executors.newSingleThreadExecutor()
    }

    /**
     * Hands capture results from CaptureImageStateCallback on the main thread to PhotoSaver on the
     * camera thread. take() waits until a result arrives, so an image that appears before its
     * result holds the camera thread until then.
     */
    private val resultQueue: BlockingQueue<CaptureResult> = LinkedBlockingDeque<CaptureResult>()
    /**
     * Enabled by takePhoto and disabled by releaseCameras; message 9 reads its latest angle.
     */
    private val deviceOrientationListener: TakePhotoHelper.DeviceOrientationListener by lazy {
        DeviceOrientationListener(this.context)
    }
    private val photoSaver = PhotoSaver()
    /**
     * Holds one entry per pending takePhoto and is guarded by synchronized(captureTasks).
     * PhotoSaver removes the head for each delivered photo, and an empty list triggers the finish
     * message.
     */
    private val captureTasks = LinkedList<TakePhotoHelper.CaptureTask>()

    /**
     * Rounds the device angle to the nearest multiple of 90, then adds it to the sensor
     * orientation for a back lens or subtracts it for a front lens (LENS_FACING 0). Example: a
     * back sensor at 90 with the device at 350 rounds to 360, giving (90+360+360)%360 = 90. A
     * front sensor at 270 with the device at 100 rounds to 90, giving (270-90+360)%360 = 180. An
     * angle of -1 is OrientationEventListener's unknown value and yields 0.
     */
    private fun computeJpegOrientation(characteristics: CameraCharacteristics, deviceOrientation: Int): Int {
        if (deviceOrientation == -1) {
            return 0
        }
        val sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
        val naturalizedOrientation = (deviceOrientation + 45) / 90 * 90
        val lensFacing: Int? = characteristics.get(CameraCharacteristics.LENS_FACING)
        return (sensorOrientation + (if (lensFacing == 0) -naturalizedOrientation else naturalizedOrientation) + 360) % 360
    }

    /**
     * Returns null when there is no stream configuration map, no output sizes for the class, or no
     * size that fits within width by height.
     */
    private fun chooseOutputSize(
        characteristics: CameraCharacteristics,
        targetClass: Class<*>,
        width: Int,
        height: Int
    ): Size? {
        val scalerStreamConfigurationMap: StreamConfigurationMap? = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
        val outputSizes: Array<Size>? = scalerStreamConfigurationMap?.getOutputSizes(targetClass)
        val bestSize: Size? = this.chooseSize(outputSizes, width, height)
        return bestSize
    }

    // Prefers a size with the requested aspect ratio, otherwise the first one that fits.
    private fun chooseSize(choices: Array<Size>?, width: Int, height: Int): Size? {
        // The ratio match uses exact float equality, and both passes return the first fitting
        // entry in array order rather than the largest. Example: for a 1920 by 1080 target, the
        // first pass takes the first 16:9 size no larger than that, and a 1440 by 1080 size is
        // used only if no 16:9 size fits.
        val expectRatio = width.toFloat() / height
        if (choices != null) {
            for (size in choices) {
                val ratio: Float = size.width.toFloat() / size.height
                if (ratio == expectRatio && size.height <= height && size.width <= width) {
                    return size
                }
            }

            for (size in choices) {
                if (size.height <= height && size.width <= width) {
                    return size
                }
            }
        }

        return null
    }

    /**
     * Message 8 carries the requested width and height in arg1 and arg2 for the image-reader step.
     */
    private fun sendImageSizeMessage(with: Int, height: Int) {
        cameraHandler?.obtainMessage(8, with, height)?.sendToTarget()
    }

    /**
     * Closes the device passed in or, when none is passed, the device held by cameraDeviceFuture.
     */
    private fun closeCamera(cameraDevice: CameraDevice? = null) {
        val realDevice: CameraDevice? = cameraDevice
            ?: cameraDeviceFuture?.get()
        realDevice?.close()
        CoursewareLoggers.logger.debug(
            java.lang.StringBuilder()
                .append("realCloseCamera :")
                .append(realDevice?.hashCode() ?: 0)
                .toString()
        )
    }

    /**
     * Quitting the camera thread drops its pending setup messages. Both futures are then completed
     * with null before everything is released.
     */
    private fun abandonOpen() {
        cameraThread?.quit()
        cameraDeviceFuture?.setResult(null)
        characteristicsFuture?.setResult(null)
        releaseCameras()
    }

    /**
     * takePhoto calls this first so that a finish message queued by an earlier run cannot release
     * the camera the new request needs.
     */
    private fun removeAllTaskFinishMessage() {
        mainHandler.removeMessages(MSG_ALL_TASK_FINISH)
    }

    /**
     * Message 9 performs the still capture using the current session and capture builder.
     */
    private fun sendCaptureMessage() {
        cameraHandler?.sendEmptyMessage(9)
    }

    private fun sendCreateRequestBuildersMessage() {
        cameraHandler?.sendEmptyMessage(MSG_CREATE_REQUEST_BUILDERS)
    }

    private fun sendCreateSessionMessage() {
        cameraHandler?.sendEmptyMessage(3)
    }

    /**
     * Requires initCameraIds to have found a camera of the chosen facing; otherwise the !! throws.
     */
    private fun sendOpenCameraMessage() {
        val cameraId = (if (isFrontCamera) frontCameraId else backCameraId)!!
        cameraHandler?.obtainMessage(1, cameraId)?.sendToTarget()
    }

    /**
     * Scans every camera once per setup and remembers the id and characteristics for each facing.
     * Cameras with other lens facings are ignored.
     */
    private fun initCameraIds() {
        val cameraIdList = cameraManager.cameraIdList
        for (id in cameraIdList) {
            val characteristics = cameraManager.getCameraCharacteristics(id)
            if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                frontCameraId = id
                frontCharacteristics = characteristics
            } else if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                backCameraId = id
                backCharacteristics = characteristics
            }
        }
    }

    /**
     * The current futures are captured before posting, so the close acts on this run's session and
     * device even if new futures are created later. The posted close still runs, because
     * quitSafely delivers messages that are already due. Then the readers are closed, queued tasks
     * are dropped and isCapturing is reset, so the next takePhoto sets up from scratch.
     */
    private fun releaseCameras() {
        val oldSession = sessionFuture
        val oldDevice = cameraDeviceFuture
        cameraHandler?.post {
            oldSession?.get()?.close()
            oldDevice?.get()?.close()
        }
        stopCameraThread()
        deviceOrientationListener.disable()
        imageReader?.close()
        yuvImageReader?.close()
        synchronized(captureTasks) { captureTasks.clear() }
        isCapturing = false
        CoursewareLoggers.logger.info("releaseAll camera")
    }

    /**
     * Stops any previous thread first so that only one camera handler exists; the new handler
     * routes messages to this class's handleMessage.
     */
    private fun startCameraThread() {
        stopCameraThread()
        cameraThread = HandlerThread("CameraThread")
        cameraThread?.start()
        val looper = cameraThread!!.looper
        cameraHandler = Handler(looper, this)
    }

    /**
     * For the back camera, the YUV preview starts on the first capture of a run and the capture
     * waits 1500 ms. The front camera gets no preview and waits 1000 ms. The delay is posted on
     * the main handler, which forwards message 9 to whatever camera handler exists at that moment,
     * so a release in between makes it a no-op.
     */
    private fun scheduleCapture() {
        if (!isFrontCamera) {
            if (!isCapturing) {
                sendStartPreviewMessage()
            }
            mainHandler.postDelayed({ sendCaptureMessage() }, 1500L)
        } else {
            mainHandler.postDelayed({ sendCaptureMessage() }, 1000L)
        }
        isCapturing = true
    }

    private fun sendStartPreviewMessage() {
        cameraHandler?.sendEmptyMessage(6)
    }

    /**
     * Clearing the handler turns every send call into a no-op until the next startCameraThread.
     */
    private fun stopCameraThread() {
        cameraThread?.quitSafely()
        cameraThread = null
        cameraHandler = null
    }

    /**
     * Goes through the main handler so the empty check and the release happen on the main thread,
     * and a new takePhoto can still cancel them.
     */
    fun notifyAllTasksFinished() {
        mainHandler.sendEmptyMessage(MSG_ALL_TASK_FINISH)
    }

    /**
     * Only the latest listener receives callbacks, and a missing width or height defaults to 1920
     * or 1080. While a run is active, the open camera and session are reused and only a new task
     * and capture are scheduled. Otherwise the setup messages are enqueued in the order open,
     * builders, image readers, session, and handleMessage processes them in sequence.
     */
    fun takePhoto(isFront: Boolean, listener: TakePhotoListener, width: Int? = null, height: Int? = null) {
        removeAllTaskFinishMessage()
        CoursewareLoggers.logger.debug("takePhoto frontCamera :$isFront    curIsCapture : $isCapturing cameraHandler : $cameraHandler")
        isFrontCamera = isFront
        val targetWidth = width ?: 1920
        val targetHeight = height ?: 1080
        this.listener = listener
        deviceOrientationListener.enable()
        synchronized(captureTasks) { captureTasks.offer(CaptureTask(System.currentTimeMillis(), isFront, targetWidth, targetHeight)) }
        if (!isCapturing) {
            startCameraThread()
            initCameraIds()
            sendOpenCameraMessage()
            sendCreateRequestBuildersMessage()
            sendImageSizeMessage(targetWidth, targetHeight)
            sendCreateSessionMessage()
        }
        scheduleCapture()
    }

    /**
     * Tears everything down whether or not tasks are still pending.
     */
    fun releaseAllForce() {
        CoursewareLoggers.logger.info("releaseAllForce")
        releaseCameras()
    }

    /**
     * Runs on the camera thread. Each case reads what earlier steps left in fields or futures, and
     * returning false lets Handler's own handleMessage run afterwards.
     */
    override fun handleMessage(msg: Message?): Boolean {
        CoursewareLoggers.logger.info("Camera Handle message: ${msg?.what}")
        when (msg?.what) {
            // open camera
            1 -> {
                // New futures are created for each open so that this open's callbacks complete
                // them; openCamera delivers those callbacks on the main handler.
                cameraDeviceFuture = SyncFuture()
                characteristicsFuture = SyncFuture()
                val cameraId = msg!!.obj as String
                val callback = CameraStateCallback()
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    cameraManager.openCamera(cameraId, callback, mainHandler)
                } else {
                    listener?.onPermissionDenied()
                    cameraThread?.quit()
                    stopCameraThread()
                    mainHandler.post { releaseCameras() }
                    CameraSdkMonitor.reportCameraPermissionDenied()
                }
            }
            MSG_CREATE_REQUEST_BUILDERS -> {
                // Needs the opened device. If the open failed, the builders stay null, and
                // messages 8 and 9 then skip their work.
                val device = cameraDeviceFuture?.get()
                CoursewareLoggers.logger.info("MSG_CREATE_REQUEST_BUILDERS : ${device?.hashCode()}")
                if (device != null) {
                    previewRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                    captureRequestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                }
            }
            // create image readers for the requested size
            8 -> {
                val characteristics = characteristicsFuture?.get()
                val builder = captureRequestBuilder
                if (characteristics != null && builder != null) {
                    // The JPEG reader holds at most one image, so PhotoSaver must consume each
                    // image before the next capture can deliver one.
                    val size = chooseOutputSize(characteristics, ImageReader::class.java, msg!!.arg1, msg.arg2)!!
                    imageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.JPEG, 1)
                    imageReader?.setOnImageAvailableListener(photoSaver, cameraHandler)
                    previewSurface = imageReader?.surface
                    val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    // The YUV reader uses the same size with three buffers, and
                    // DiscardImageListener only drains its frames.
                    if (map != null && map.isOutputSupportedFor(ImageFormat.YUV_420_888)) {
                        yuvImageReader = ImageReader.newInstance(size.width, size.height, ImageFormat.YUV_420_888, 3)
                        yuvImageReader?.setOnImageAvailableListener(DiscardImageListener(), cameraHandler)
                        yuvSurface = yuvImageReader?.surface
                    }
                }
            }
            // create capture session
            3 -> {
                // Session outputs are the JPEG surface plus the YUV surface when one exists; any
                // request must target only surfaces configured here.
                val callback = SessionStateCallback()
                sessionFuture = SyncFuture()
                val device = cameraDeviceFuture?.get()
                val surfaces: MutableList<Surface> = ArrayList()
                surfaces.add(previewSurface!!)
                if (yuvSurface != null) {
                    surfaces.add(yuvSurface!!)
                }
                device?.createCaptureSession(surfaces, callback, mainHandler)
            }
            // start preview
            6 -> {
                // Adds the YUV surface to both builders and starts the repeating preview only when
                // a YUV reader exists; otherwise nothing runs before the still capture.
                val device = cameraDeviceFuture?.get()
                val session = sessionFuture?.get()
                val previewBuilder = previewRequestBuilder!!
                val captureBuilder = captureRequestBuilder!!
                if (device != null && session != null) {
                    if (yuvSurface != null) {
                        previewBuilder.addTarget(yuvSurface!!)
                        captureBuilder.addTarget(yuvSurface!!)
                        session.setRepeatingRequest(previewBuilder.build(), PreviewCaptureCallback(), mainHandler)
                    }
                }
            }
            // stop preview
            7 -> {
                // Stops the repeating preview request on the current session.
                sessionFuture?.get()?.stopRepeating()
            }
            // capture still image
            9 -> {
                // Orientation is read when message 9 runs, so it reflects how the device is held
                // at capture time. The result goes to CaptureImageStateCallback on the main
                // handler.
                val characteristics = characteristicsFuture?.get()
                val session = sessionFuture?.get()
                val builder = captureRequestBuilder
                val surface = previewSurface
                if (session != null && builder != null && surface != null && characteristics != null) {
                    val jpegOrientation = computeJpegOrientation(characteristics, deviceOrientationListener.orientation)
                    builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation)
                    builder.set(CaptureRequest.JPEG_QUALITY, 100.toByte())
                    builder.addTarget(surface)
                    if (yuvSurface != null) {
                        builder.addTarget(yuvSurface!!)
                    }
                    session.capture(builder.build(), CaptureImageStateCallback(), mainHandler)
                }
            }
            // close camera
            2 -> {
                // Closes the device held by cameraDeviceFuture.
                closeCamera()
            }
            // close session
            4 -> {
                // Closes the session held by sessionFuture.
                sessionFuture?.get()?.close()
            }
        }
        CoursewareLoggers.logger.info("Camera Handle message: ${msg?.what} done")
        return false
    }

    /**
     * Identifies one pending photo request by creation time, facing and size. The shown code uses
     * it only for its presence in captureTasks, to decide when all work is done.
     */
    class CaptureTask(private val taskId: Long, private val isFront: Boolean, private val with: Int, private val height: Int) {

        /**
         * Returns true for the same instance or when all four fields match, which keeps it
         * consistent with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is TakePhotoHelper.CaptureTask) {
                    if (this.taskId == other.taskId) {
                        if (this.isFront == other.isFront) {
                            if (this.with == other.with) {
                                if (this.height == other.height) {
                                    return true
                                }
                            }
                        }
                    }
                }

                return false
            } else {
                return true
            }
        }

        /**
         * Combines the fields with the usual 31 multiplier, counting the boolean as 1 or 0.
         */
        override fun hashCode(): Int {
            return ((this.taskId.hashCode() * 31 + (if (isFront) 1 else 0)) * 31 + with.hashCode()) * 31 + height.hashCode()
        }

        override fun toString(): String {
            return "CaptureTask(taskId=$taskId, isFront=$isFront, with=$with, height=$height)"
        }
    }

    /**
     * Keeps the latest angle in degrees, or -1 when it is unknown; it reads 0 until the first
     * event arrives.
     */
    private inner class DeviceOrientationListener(ctx: Context) : OrientationEventListener(ctx) {
        var orientation: Int = 0
            private set

        override fun onOrientationChanged(orientation: Int) {
            this.orientation = orientation
        }
    }

    /**
     * Handles only the finish message. If tasks were queued in the meantime it does nothing;
     * otherwise it releases the camera and reports completion.
     */
    private inner class MainThreadHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            CoursewareLoggers.logger.info("MainThreadHandlerCallback Handle message: ${msg?.what}")

            if (msg?.what == MSG_ALL_TASK_FINISH) {
                CoursewareLoggers.logger.info("MSG_ALL_TASK_FINISH taskQueue.isEmpty(): ${captureTasks.isEmpty()}")
                if (!captureTasks.isEmpty()) {
                    return false
                } else {
                    releaseCameras()
                    listener?.onAllTasksFinished()
                }
            }

            CoursewareLoggers.logger.info("MainThreadHandlerCallback Handle message: ${msg?.what}  done")
            return false
        }
    }

    /**
     * onCameraError and onAllTasksFinished are called on the main thread. onPhotoTaken and
     * onPermissionDenied are called on the camera thread.
     */
    interface TakePhotoListener {
        fun onCameraError(error: String)

        fun onPhotoTaken(photo: ByteArray)

        fun onAllTasksFinished()

        fun onPermissionDenied()
    }

    /**
     * Registered with openCamera by message 1, so its methods run on the main handler.
     */
    private inner class CameraStateCallback : CameraDevice.StateCallback() {
        override fun onClosed(camera: CameraDevice) {
            val logText = "  CameraStateCallback  onClosed camera : "
            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append(logText)
                    .append(camera.hashCode())
                    .append(" ")
                    .toString()
            )
        }

        override fun onDisconnected(camera: CameraDevice) {
            val logText = "  CameraStateCallback  onDisconnected camera : "
            val isMain: Boolean = Looper.myLooper() == Looper.getMainLooper()

            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append(logText)
                    .append(camera.hashCode())
                    .append("  is main :  ")
                    .append(isMain)
                    .toString()
            )
            // On a disconnect, the device is closed directly, the run is abandoned and the
            // listener is told; releaseCameras drops any pending capture tasks.
            this@TakePhotoHelper.closeCamera(camera)
            abandonOpen()
            listener?.onCameraError("  CameraStateCallback  onDisconnected camera : $camera ")
            CameraSdkMonitor.reportCameraDisconnected()
        }

        override fun onError(camera: CameraDevice, error: Int) {
            closeCamera(camera)
            abandonOpen()
            listener?.onCameraError("   CameraStateCallback  onError camera : $camera    error : $error ")
            CameraSdkMonitor.reportCameraError()
        }

        /**
         * Publishes the device and its characteristics for the camera-thread messages that read
         * the futures.
         */
        override fun onOpened(camera: CameraDevice) {
            val logText: String = "CameraStateCallback  onOpened camera : "
            val futureHash: String? = cameraDeviceFuture?.hashCode()?.toString()
            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append(logText)
                    .append(camera.hashCode())
                    .append("  cameraDeviceFuture  : ")
                    .append(futureHash)
                    .toString()
            )
            cameraDeviceFuture?.setResult(camera)
            characteristicsFuture?.setResult(findCharacteristics(camera.getId()))
        }

        /**
         * Matches the opened id against the ids found by initCameraIds. Any other id gives null,
         * which makes messages 8 and 9 skip their work.
         */
        private fun findCharacteristics(id: String): CameraCharacteristics? {
            return when (id) {
                frontCameraId -> frontCharacteristics
                backCameraId -> backCharacteristics
                else -> null
            }
        }
    }

    /**
     * Every callback completes sessionFuture with the session, including a failed configuration,
     * so messages that read it get a session object either way.
     */
    private inner class SessionStateCallback : CameraCaptureSession.StateCallback() {
        override fun onClosed(session: CameraCaptureSession) {
            sessionFuture?.setResult(session)
            val logText: String = "SessionStateCallback  onClosed session : "
            val sessionHash: String = session.hashCode().toString()
            val fuckHash: String? = sessionFuture?.get()?.hashCode()?.toString()
            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append(logText)
                    .append(sessionHash)
                    .append("     fuck : ")
                    .append(fuckHash)
                    .toString()
            )
        }

        override fun onConfigureFailed(session: CameraCaptureSession) {
            sessionFuture?.setResult(session)
            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append("SessionStateCallback  onConfigureFailed session : ")
                    .append(session.hashCode())
                    .append(" avalible : ")
                    .append(session.isReprocessable)
                    .toString()
            )
        }

        override fun onConfigured(session: CameraCaptureSession) {
            sessionFuture?.setResult(session)
            CoursewareLoggers.logger.info(
                java.lang.StringBuilder()
                    .append("SessionStateCallback  onConfigured session : ")
                    .append(session.hashCode())
                    .append("  avalible : ")
                    .append(session.isReprocessable)
                    .toString()
            )
        }
    }

    /**
     * Queues each still-capture result for PhotoSaver, which pairs one result with each JPEG
     * image.
     */
    private inner class CaptureImageStateCallback() : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
            resultQueue.put(result)
            CoursewareLoggers.logger.info("CaptureImageStateCallback  onCaptureCompleted")
        }

        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            CoursewareLoggers.logger.info("CaptureImageStateCallback  onCaptureStarted")
        }
    }

    /**
     * Attached to the repeating preview request and adds nothing beyond the default callback
     * behaviour.
     */
    private inner class PreviewCaptureCallback : CameraCaptureSession.CaptureCallback() {
        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
            super.onCaptureCompleted(session, request, result)
        }

        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
        }
    }

    /**
     * Registered on the JPEG reader with the camera handler, so it runs on the camera thread for
     * each encoded image.
     */
    private inner class PhotoSaver : ImageReader.OnImageAvailableListener {

        override fun onImageAvailable(imageReader: ImageReader) {
            val image = imageReader.acquireNextImage()

            // take() waits for a capture result, so images and results pair up in arrival order.
            val result = resultQueue.take()

            if (image != null && result != null) {
                image.use {
                    // A JPEG image has a single plane holding the encoded file. Its remaining
                    // bytes are copied out before use closes the image.
                    val buffer = it.planes[0].buffer
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)

                    listener?.onPhotoTaken(bytes)

                    // Each delivered photo removes one task. The last one sends the finish
                    // message, which releases the camera only if no new task arrives first.
                    synchronized(captureTasks) {
                        captureTasks.poll()

                        if (captureTasks.isEmpty()) {
                            notifyAllTasksFinished()
                        }
                    }
                }
            }
        }

        init {
            val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/cpl_Camera"
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
        }
    }

    // Drains preview frames so the YUV reader does not stall.
    private inner class DiscardImageListener() : ImageReader.OnImageAvailableListener {
        override fun onImageAvailable(imageReader: ImageReader) {
            imageReader.acquireNextImage()?.use { image ->

            }
        }
    }

    companion object {
        /**
         * Message codes used alongside the literal codes in handleMessage; 13 goes to the main
         * handler, and all the others go to the camera handler.
         */
        private const val MSG_CREATE_REQUEST_BUILDERS = 12
        private const val MSG_ALL_TASK_FINISH = 13
    }
}
