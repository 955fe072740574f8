/*
 * Connects a Flutter method channel to native media picking, camera capture, image cropping and
 * file upload, and answers each call through its MethodChannel.Result. register creates the
 * channel and sends every call through onMethodCall to one of three handlers; any other method
 * name gets notImplemented. The picker and camera handlers open the chooser service with a
 * ChooseFinishedListener that answers the Flutter result later, sometimes only after a crop step.
 * The upload handler chains a video upload and an image upload on one listener. The activity comes
 * from the registrar stored by register, so register must run before any call can open UI.
 */
package com.bytedance.ep.m_chooser

import android.Manifest
import android.media.ExifInterface
import android.net.Uri
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.bytedance.ep.i_chooser.ChooseFinishedListener
import com.bytedance.ep.i_chooser.ChooserConfig as ChooserOptions
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.i_imagecropper.IImageCropService
import com.bytedance.ep.i_imagecropper.ImageCropCallback
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import com.bytedance.ep.m_chooser.impl.media.MediaUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject
import java.io.File

object ChooserPlugin {

    /**
     * Set once by register; every handler reads the current activity from it at call time.
     */
    private var registrar: PluginRegistry.Registrar? = null
    private var channel: MethodChannel? = null

    fun register(pluginRegistry: PluginRegistry?, service: IChooserService) {
        // Without a registry no channel is created, so Flutter calls on this channel get no
        // handler.
        if (pluginRegistry == null) {
            return
        }
        registrar = pluginRegistry.registrarFor(ChooserPlugin::class.java.name)
        channel = MethodChannel(registrar?.messenger(), "ep_publish_method_channel")
        // The handler closes over the service passed here, so every routed call uses that same
        // IChooserService.
        channel?.setMethodCallHandler { call, result ->
            onMethodCall(service, call, result)
        }
    }

    private fun onMethodCall(
        service: IChooserService,
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        LogHelper.debug(TAG, "MethodChannel call , method : ${call.method} , argument : ${call.arguments}")
        when (call.method) {
            "gotoImagePickerChooser" -> gotoImagePickerChooser(call.arguments, result, service)
            "gotoImagePickerPhoto" -> takePhoto(call.arguments, result, service)
            "gotoPublishUpload" -> publishUpload(call.arguments, result)
            else -> result.notImplemented()
        }
    }

    private fun takePhoto(
        arguments: Any?,
        result: MethodChannel.Result,
        service: IChooserService
    ) {
        // A missing or non-map argument is not an error here: the map is null and every option
        // read from it below is null.
        val map = arguments as? Map<String, Any?>
        val permissionList = ArrayList<String>()
        permissionList.add(Manifest.permission.CAMERA)
        // The camera permission is requested before the chooser opens, and the chooser only opens
        // from onGranted.
        val activity = registrar?.activity() ?: return
        PermissionManager.create(activity)
            .requestPermissions(object : PermissionCallback {
                override fun onGranted(vararg permissions: String) {
                    val callback = ChooseFinishedListener { selectFiles, extra ->
                        onPictureTaken(result, selectFiles, extra)
                    }
                    // The camera flow always allows video and uses default type 1, whatever the
                    // arguments say; only title, confirm text and extras come from the map.
                    val builder = ChooserOptions.Builder()
                        .setTitle(map?.get("course_id") as? String)
                        .setConfirmText(map?.get("conversation_id") as? String)
                        .setAllowVideo(true)
                        .setDefaultType(1)
                        .setCallback(callback)
                        .setExtras(map?.get("log_extra") as? Map<String, Any?>)
                        .build()
                    service.selectPublishChooser(activity, builder)
                }

                override fun onDenied(vararg permissions: String) {
                    // A denial answers the pending Flutter result with an error instead of leaving
                    // it open.
                    result.error("open camera fail", "user deny the permission request", null)
                }
            }, *permissionList.toTypedArray())
    }

    private fun onPictureTaken(
        result: MethodChannel.Result,
        selectFiles: List<IChooserModel>,
        extra: Map<*, *>?
    ) {
        LogHelper.debug(TAG, "take picture success")
        // The reply has the same extras-and-medias shape as a normal selection, built by
        // buildResult.
        result.success(buildResult(selectFiles, extra))
    }

    private fun gotoImagePickerChooser(
        arguments: Any?,
        result: MethodChannel.Result,
        service: IChooserService
    ) {
        // Unlike takePhoto, this path needs a map and answers with an error if it gets anything
        // else.
        val map = arguments as? Map<String, Any?> ?: run {
            result.error("error", "need map argument", null)
            return
        }

        // applyLimits receives the whole argument map before any ChooserConfig field is read
        // below.
        ChooserConfig.applyLimits(map)

        val callback = ChooseFinishedListener { selectFiles, extra ->
            onSelectFinish(result, service, selectFiles, extra)
        }
        // assetsType picks the max-count value: 0 gives 8, 1 gives 1, any other value gives 13.
        val mediaFlags = when (ChooserConfig.assetsType) {
            0 -> 8
            1 -> 1
            else -> 13
        }
        // pageSource 3 turns on single choice and sets the column value to 0. For example,
        // assetsType 1 with pageSource 3 gives max count 1, single choice, and later a crop in
        // onSelectFinish.
        val isSingleChoice = ChooserConfig.pageSource == 3
        val maxGridCount = if (ChooserConfig.pageSource == 3) 0 else 1
        val activity = registrar?.activity() ?: return
        val builder = ChooserOptions.Builder()
            .setTitle(map["course_id"] as? String)
            .setConfirmText(map["conversation_id"] as? String)
            .setMaxCount(mediaFlags)
            .setColumnCount(maxGridCount)
            .setSingleChoice(isSingleChoice)
            .setSelectLimit(ChooserConfig.pageSource)
            .setDefaultType(ChooserConfig.availableCount)
            .setCallback(callback)
            .setExtras(map["log_extra"] as? Map<String, Any?>)
            .build()
        service.selectPublishChooser(activity, builder)

    }

    private fun onSelectFinish(
        result: MethodChannel.Result,
        service: IChooserService,
        selectFiles: List<IChooserModel>,
        extra: Map<*, *>?
    ) {
        LogHelper.debug(TAG, "Select finish , select file size : ${selectFiles.size}")
        // Only the assetsType 1 with pageSource 3 combination goes to cropping; every other
        // selection is returned to Flutter straight away.
        if (ChooserConfig.assetsType == 1 && ChooserConfig.pageSource == 3) {
            cropImage(selectFiles, result, service)
        } else {
            result.success(buildResult(selectFiles, extra))
        }
    }

    private fun cropImage(
        selectFiles: List<IChooserModel>,
        result: MethodChannel.Result,
        service: IChooserService
    ) {
        // Cropping needs an activity and at least one selection, and each missing precondition
        // answers the result with an error.
        val activity = registrar?.activity() ?: run {
            result.error("crop fail", "crop image fail because activity is not exist", null)
            return
        }
        if (selectFiles.isEmpty()) {
            result.error("crop fail", "crop image fail you must select image first", null)
            return
        }
        // Only the first selected model is cropped, even if more than one was chosen.
        val model = selectFiles[0] as? ChooserModelImpl ?: return
        // Guards the reply so the Flutter result is answered at most once, even if success or
        // error callbacks fire more than once.
        var handled = false
        val uri = Uri.fromFile(File(model.filePath))
        // The crop writes to a new JPEG in the image cache dir, named by the current time in
        // milliseconds.
        val outputFile = File(MediaUtils.getImageCacheDir(activity)!!, "${System.currentTimeMillis()}.jpg")
        val cropService = ServiceManager.getService(IImageCropService::class.java)
        cropService.cropImage(activity, uri, object : ImageCropCallback {
            override fun onCropSuccess(outputUri: Uri?) {
                LogHelper.debug(TAG, "Image crop success : $outputUri , handled = $handled")
                // The inner model's path is pointed at the cropped file before buildResult reads
                // the selection, so the reply describes the cropped image.
                model.model.setFilePath(outputFile.absolutePath)
                if (!handled) {
                    result.success(buildResult(selectFiles, null))
                    handled = true
                }
                // The chooser is closed after a success or an error, whether or not this callback
                // sent the reply.
                service.closeMediaChooser()
            }

            override fun onCropError(exception: String?) {
                LogHelper.debug(TAG, "Image crop fail : $exception , handled = $handled")
                if (!handled) {
                    result.error("crop fail", "crop image fail , msg : $exception", null)
                    handled = true
                }
                service.closeMediaChooser()
            }

            override fun onCropCancel() {
                LogHelper.debug(TAG, "Image crop cancel")
                // Cancelling clears the selection so the user can pick again; no reply is sent
                // here.
                service.clearSelectState()
            }
        }, Uri.fromFile(outputFile))
    }

    private fun publishUpload(medias: Any?, result: MethodChannel.Result) {
        if (medias !is Map<*, *>) {
            result.error("upload fail", "unknown arguments", null)
            return
        }

        // The map is cast only after the is-check above, so only its values are unchecked.
        @Suppress("UNCHECKED_CAST")
        medias as Map<String, Any?>

        @Suppress("UNCHECKED_CAST")
        val imagePaths = medias["image_paths"] as? List<String>
        val videoPaths = medias["video_paths"] as? List<*>
        val coverPaths = medias["cover_paths"] as? List<*>

        // At least one image or video path is needed. cover_paths is read here but not used below.
        if (imagePaths.isNullOrEmpty() && videoPaths.isNullOrEmpty()) {
            result.error("upload fail", "didn't find image or video in arguments", null)
            return
        }

        val uploadService = ServiceManager.getService(IUploadService::class.java)
        val imageMedia = if (imagePaths.isNullOrEmpty()) {
            null
        } else {
            ImageMedia(imagePaths)
        }
        val videoMedia = if (videoPaths.isNullOrEmpty()) {
            null
        } else {
            // Only the first video path is uploaded.
            VideoMedia(videoPaths[0] as String)
        }
        // True while the upload in progress is the video. onSuccess uses it to tell the video
        // response from the image response.
        var handled = false

        val resultMap = HashMap<String, Any>()
        val uploadCallback = object : UploadListener {
            override fun onBytesSent(progress: Long) {
                LogHelper.debug(TAG, "progress : $progress")
            }

            // Trace for one image and one video: the video goes first with handled true, so
            // video_id comes from "vid" and the image upload starts on this same listener. Its
            // success then sees handled false, adds img_uris from "uris" and replies. With only a
            // video, img_uris is parsed from the video response.
            override fun onSuccess(code: Int, response: String?) {
                LogHelper.debug(TAG, "response : $response")
                if (handled) {
                    resultMap["video_id"] = parseJsonString(response, "vid")
                    if (imageMedia != null) {
                        uploadService.uploadFile(imageMedia, this)
                    } else {
                        resultMap["img_uris"] = parseJsonString(response, "uris")
                        result.success(resultMap)
                    }
                } else {
                    resultMap["img_uris"] = parseJsonString(response, "uris")
                    result.success(resultMap)
                }
                handled = false
            }

            override fun onUploadFail(errorCode: Int, errorLog: String, exception: Exception?) {
                LogHelper.debug(TAG, "errorCode : $errorCode , errorLog : $errorLog , exception : $exception")
                // Every failure callback replies with an error, using the numeric code as the
                // error code string.
                result.error(errorCode.toString(), errorLog.toString(), null)
            }

            override fun onStatus(status: String) {}
        }

        // When both kinds are present the video is always uploaded first; the image upload is
        // started from onSuccess.
        if (videoMedia != null) {
            handled = true
            uploadService.uploadFile(videoMedia, uploadCallback)
        } else if (imageMedia != null) {
            uploadService.uploadFile(imageMedia, uploadCallback)
        }
    }

    private fun buildResult(selectFiles: List<IChooserModel>, extra: Map<*, *>?): Map<*, *> {
        return mapOf(
            "extras" to extra,
            "medias" to buildMediaList(selectFiles)
        )
    }

    /**
     * A chooser model type of 1 is a video. The output maps use the opposite numbering: type 0 for
     * video and 1 for image.
     */
    private fun buildMediaList(selectFiles: List<IChooserModel>): List<Map<*, *>> {
        return selectFiles.map {
            if (it.type == 1) {
                buildVideoMap(it)
            } else {
                buildImageMap(it)
            }
        }.toList()
    }

    private fun buildImageMap(model: IChooserModel): Map<*, *> {
        val map = mutableMapOf<String, Any?>(
            "id" to model.getId(),
            "type" to 1,
            "local_path" to model.getFilePath(),
            "mime" to (model.getMimeType() ?: MediaUtils.getMimeType(model.getFilePath())),
            "size" to model.getFileSize()
        )

        // The returned triple holds width, height and rotation, with the model's own width and
        // height passed in as well.
        val media = MediaUtils.getMediaSizeAndRotation(
            model.getFilePath(),
            1,
            model.getWidth(),
            model.getHeight()
        )
        // For images the rotation is an EXIF orientation value. A 4000x3000 photo tagged
        // ORIENTATION_ROTATE_90 is reported as width 3000 and height 4000.
        if (isRotated(1, media.third)) {
            map["width"] = media.second
            map["height"] = media.first
        } else {
            map["width"] = media.first
            map["height"] = media.second
        }
        return map
    }

    private fun buildVideoMap(model: IChooserModel): Map<*, *> {
        val map = mutableMapOf<String, Any?>(
            "id" to model.getId(),
            "type" to 0,
            "local_path" to model.getFilePath(),
            "mime" to (model.getMimeType() ?: MediaUtils.getMimeType(model.getFilePath())),
            "size" to model.getFileSize(),
            "duration" to model.getDuration()
        )
        val media = MediaUtils.getMediaSizeAndRotation(
            model.getFilePath(),
            0,
            model.getWidth(),
            model.getHeight()
        )
        if (isRotated(0, media.third)) {
            map["width"] = media.second
            map["height"] = media.first
        } else {
            map["width"] = media.first
            map["height"] = media.second
        }
        // The thumbnail is built from the unswapped first and second values. If it cannot be made,
        // the model's own thumbnail is used as the cover.
        val thumb = MediaUtils.createVideoThumb(
            registrar?.activity(),
            model.getFilePath(),
            media.first,
            media.second
        )
        map["cover"] = thumb ?: model.getThumbnail()
        return map
    }

    /**
     * 解析
     */
    private fun parseJsonString(json: String?, field: String): String {
        // Reads one field as a string from the upload response text.
        return JSONObject(json).optString(field)
    }

    /**
     * Video rotation is compared in degrees (90 or 270), and image rotation against the EXIF
     * orientation constants, so the same number means different things for the two types.
     */
    private fun isRotated(type: Int, rotation: Int): Boolean {
        return if (type == 0) {
            rotation == 90 || rotation == 270
        } else {
            rotation == ExifInterface.ORIENTATION_ROTATE_270 || rotation == ExifInterface.ORIENTATION_ROTATE_90
        }
    }

    private const val TAG = "ChooserService"
}
