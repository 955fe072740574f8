/*
 * Exposes web-bridge calls that let a page pick images or videos, take a photo or open a media
 * gallery, with every answer going back through the call's BridgeCallContext callback. The two
 * select calls first hand the page's limits to the chooser service through setLimit. They then
 * open the publish chooser with a config whose callback turns the chosen items into a JSON array
 * of file paths. Taking a photo first asks for the camera permission, and its callback class opens
 * the chooser in camera mode for a single item. Opening the gallery turns the page's JSON media
 * entries into MediaModel objects and reports success as soon as the gallery has been started.
 */
package com.bytedance.ep.m_web.bridge

import android.Manifest
import android.app.Activity
import com.bytedance.bd.permission.wapper.PermissionCallback
import com.bytedance.bd.permission.wapper.PermissionManager
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.i_gallery.MediaModelList
import com.bytedance.ep.m_web.json.toList
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeCallContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state; each request's context travels into the chooser or permission callbacks, which
 * send the final answer.
 */
class MediaBridge {
    @BridgeMethod("media.selectImage")
    fun selectImage(@BridgeContext context: BridgeCallContext,
                    @BridgeParam("total_count") totalCount: Int,
                    @BridgeParam("available_count") availableCount: Int,
                    @BridgeParam("max_image_size", intValue = 10) storageSize: Int,
                    @BridgeParam("max_image_scale", doubleValue = 5.0) maxScale: Double,
                    @BridgeParam("min_image_scale", doubleValue = 0.2) minScale: Double,
                    @BridgeParam("max_image_width", longValue = Long.MAX_VALUE) maxWidth: Long,
                    @BridgeParam("max_image_height", longValue = Long.MAX_VALUE) maxHeight: Long,
                    @BridgeParam("image_format_list") imageFormatArray: JSONArray?) {
        // A request that allows no images is refused before any limits are set, for example
        // total_count 9 with available_count 0.
        if (totalCount <= 0 || availableCount <= 0) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // Limits are passed before the activity check, so they reach the service even when the
        // request then fails; if the service is missing, this step is skipped without an error.
        ServiceManager.getService(IChooserService::class.java)?.apply {
            // When the page sends no image_format_list, the format list defaults to jpg and png; a
            // sent array is converted with the toList extension.
            setLimit(mapOf("assets_type" to 1, // 图片
                    "total_count" to totalCount,
                    "current_count" to availableCount,
                    "storage_size" to storageSize,
                    "max_scale" to maxScale,
                    "min_scale" to minScale,
                    "max_width" to maxWidth,
                    "max_height" to maxHeight,
                    "image_format_list" to (imageFormatArray?.run { toList() }
                            ?: listOf("jpg", "png"))))
        }
        // The chooser needs a hosting activity, so without one the call fails at once.
        val activity = context.activity
        if (activity == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // The service is looked up again because the earlier safe call gave no way to report its
        // absence.
        val service = ServiceManager.getService(IChooserService::class.java)
        if (service == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // The max count is read back from the service through getTotalCount instead of using
        // totalCount directly; the chosen items are forwarded to onImagesSelected.
        val config = ChooserConfig.Builder()
                .setDefaultType(1)
                .setColumnCount(1)
                .setMaxCount(service.getTotalCount())
                .setCallback { mediaList, attachments -> onImagesSelected(context, mediaList, attachments) }
                .setSingleChoice(false)
                .build()
        // The bridge method returns here, and the result is sent later from the chooser callback.
        service.selectPublishChooser(activity, config)
    }

    /**
     * Works like selectImage but for videos: assets_type 0, an extra video_time limit taken from
     * max_video_duration, a storage size defaulting to 500 and a different default chooser type.
     */
    @BridgeMethod("media.selectVideo")
    fun selectVideo(@BridgeContext context: BridgeCallContext,
                    @BridgeParam("total_count") totalCount: Int,
                    @BridgeParam("available_count") availableCount: Int,
                    @BridgeParam("max_video_size", intValue = 500) maxVideoSize: Int,
                    @BridgeParam("max_video_duration", intValue = 5) maxVideoDuration: Int,
                    @BridgeParam("max_video_scale", doubleValue = 5.0) maxScale: Double,
                    @BridgeParam("min_video_scale", doubleValue = 0.2) minScale: Double,
                    @BridgeParam("max_video_width", longValue = Long.MAX_VALUE) maxWidth: Long,
                    @BridgeParam("max_video_height", longValue = Long.MAX_VALUE) maxHeight: Long,
                    @BridgeParam("video_format_list") videoFormatArray: JSONArray?) {
        // As for images, a zero or negative count on either side is answered with an error.
        if (totalCount <= 0 || availableCount <= 0) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        ServiceManager.getService(IChooserService::class.java)?.apply {
            setLimit(mapOf("assets_type" to 0, // 视频
                    "total_count" to totalCount,
                    "current_count" to availableCount,
                    "storage_size" to maxVideoSize,
                    "video_time" to maxVideoDuration,
                    "max_scale" to maxScale,
                    "min_scale" to minScale,
                    "max_width" to maxWidth,
                    "max_height" to maxHeight,
                    "video_format_list" to (videoFormatArray?.run { toList() }
                            ?: listOf("", "", "", ""))))
        }
        val activity = context.activity
        if (activity == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        val service = ServiceManager.getService(IChooserService::class.java)
        if (service == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // Chosen videos go to onVideosSelected, which builds the same paths array as the image
        // flow.
        val config = ChooserConfig.Builder()
                .setDefaultType(8)
                .setColumnCount(1)
                .setMaxCount(service.getTotalCount())
                .setCallback { mediaList, attachments -> onVideosSelected(context, mediaList, attachments) }
                .setSingleChoice(false)
                .build()
        service.selectPublishChooser(activity, config)
    }

    /**
     * Nothing opens until the camera permission is answered: TakePhotoPermissionCallback opens the
     * chooser on grant and reports an error on denial.
     */
    @BridgeMethod("media.takePhoto")
    fun takePhoto(@BridgeContext context: BridgeCallContext) {
        val permissions = listOf(Manifest.permission.CAMERA)

        val activity = context.activity

        if (activity == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }

        // The permission list is spread into the vararg parameter of requestPermissions.
        PermissionManager.create(activity).requestPermissions(TakePhotoPermissionCallback(context, activity), *permissions.toTypedArray())
    }

    /**
     * initial_index defaults to -1, which counts as missing, so the page must send an index; it is
     * handed to the gallery unchanged.
     */
    @BridgeMethod("media.openGallery")
    fun openGallery(@BridgeContext context: BridgeCallContext,
                    @BridgeParam("medias") mediaList: JSONArray?,
                    @BridgeParam("initial_index", intValue = -1) initIndex: Int) {
        if (mediaList == null || mediaList.length() <= 0 || initIndex == -1) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        val activity = context.activity
        if (activity == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        val service = ServiceManager.getService(IGalleryService::class.java)
        if (service == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // Entries that are not JSON objects are skipped, so the parsed list can be shorter than
        // medias.
        val parsedMediaList = mediaList.run {
            val result = ArrayList<MediaModel>()
            for (i in 0 until length()) {
                val json = try {
                    optJSONObject(i)
                } catch (e: Exception) {
                    null
                } ?: continue
                result.add(MediaModel().also {
                    // Every gallery item built here is marked as not downloadable.
                    it.canDownload = false

                    // type defaults to 1 (image); type 0 builds a video with one URL, its size and
                    // a cover image, and any other type still adds a model with neither set.
                    when (json.optInt("type", 1)) {
                        0 -> { // 视频
                            it.videoModel = VideoModel().also {
                                it.urlList = listOf(VideoModel.VideoUrl(json.optString("video_url")))

                                // optInt gives 0 when the page leaves out the width or the height.
                                it.width = json.optInt("video_width")
                                it.height = json.optInt("video_height")

                                it.mCoverImage = Image(urlList = listOf(ImageUrl(json.optString("video_cover_url"))), isGif = false)
                            }
                        }
                        1 -> { // 图片
                            it.imageModel = Image(urlList = listOf(ImageUrl(json.optString("image_url"))), isGif = false)
                        }
                    }
                })

            }

            result
        }
        val params = GalleryParams()
        params.media = MediaModelList().also {
            it.mediaList = parsedMediaList
            it.initialIndex = initIndex
        }
        service.startGallery(activity, params)
        // Success is reported right after startGallery, not when the gallery is closed.
        context.callback(BridgeResult.createSuccessResult())
    }

    /**
     * Keeps the bridge context and activity so that the chooser can be opened and answered once
     * the permission result arrives.
     */
    class TakePhotoPermissionCallback(private val bridgeContext: BridgeCallContext,
                                      private val activity: Activity) : PermissionCallback {
        /**
         * Opens the chooser in camera mode with a max count of one, and the result goes to
         * onSingleImageSelected.
         */
        override fun onGranted(vararg permissions: String) {
            val service = ServiceManager.getService(IChooserService::class.java)
            if (service == null) {
                bridgeContext.callback(BridgeResult.createErrorResult())
                return
            }
            val config = ChooserConfig.Builder()
                    .setCameraMode(true)
                    .setMaxCount(1)
                    .setCallback { mediaList, attachments -> onSingleImageSelected(bridgeContext, mediaList, attachments) }
                    .build()
            service.selectPublishChooser(activity, config)
        }

        /**
         * Any denial ends the call with an error result.
         */
        override fun onDenied(vararg permissions: String) {
            bridgeContext.callback(BridgeResult.createErrorResult())
        }

        /**
         * Answers with a single path key, unlike the paths array of the select flows, taking the
         * path from the first chosen item.
         */
        private fun onSingleImageSelected(bridgeContext: BridgeCallContext, mediaList: List<IChooserModel>, attachments: Map<String, Any?>) {
            bridgeContext.callback(BridgeResult.createSuccessResult(JSONObject().apply {
                put("path", mediaList.first().filePath)
            }))
        }
    }

    /**
     * Result builders for the select flows, called from the chooser callbacks in selectImage and
     * selectVideo.
     */
    companion object {
        /**
         * Items with a null file path are dropped, so three picks with one missing path give a
         * paths array of two.
         */
        private fun onVideosSelected(bridgeContext: BridgeCallContext, mediaList: List<IChooserModel>, attachments: Map<String, Any?>) {
            bridgeContext.callback(BridgeResult.createSuccessResult(JSONObject().apply {
                put("paths", JSONArray(mediaList.map { it.filePath }.filterNotNull()))
            }))
        }

        /**
         * Same output shape as onVideosSelected: a paths array with null paths removed.
         */
        private fun onImagesSelected(bridgeContext: BridgeCallContext, mediaList: List<IChooserModel>, attachments: Map<String, Any?>) {
            bridgeContext.callback(BridgeResult.createSuccessResult(JSONObject().apply {
                put("paths", JSONArray(mediaList.map { it.filePath }.filterNotNull()))
            }))
        }
    }
}
