/*
 * Exposes two bridge methods that check their argument, hand one media upload to the
 * IUploadService found through ServiceManager, and answer the calling context with a success or
 * error result. Both methods go through startUpload, which prefers a video path over image paths
 * and wraps the result callback in UploadCallback. That listener turns the service's response
 * string into a JSONObject on success and reports false with no data on failure. In each method, a
 * PatchProxy call that reports isSupported makes the method return at once, without calling back.
 */
package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.m_web.json.toList
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeCallContext
import org.json.JSONArray
import org.json.JSONObject

class UploadBridge {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "upload.uploadImages")
    fun uploadImages(
        @BridgeContext context: BridgeCallContext,
        @BridgeParam(value = "image_paths") rawPaths: JSONArray?
    ) {
        if (PatchProxy.proxy(arrayOf(context, rawPaths), this, quickRedirect, false, 23721).isSupported) return
        // A null or empty array becomes null here, so the page gets an error result rather than an
        // empty upload.
        val paths = rawPaths?.toList()
            ?.takeIf { it.isNotEmpty() }
        if (paths == null) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        @Suppress("UNCHECKED_CAST")
        startUpload(paths as? List<String>, null) { success, data ->
            if (success) {
                // The service reports the uris as one comma-separated string; the page gets them as an array.
                val uris = data?.optString("uris")?.split(",")
                // For example, "a,b" becomes ["a","b"]; put then overwrites the string under the
                // same "uris" key, so the success payload carries the array in its place.
                val result = JSONArray(uris)
                context.callback(BridgeResult.createSuccessResult(data?.put("uris", result)))
            } else {
                context.callback(BridgeResult.createErrorResult())
            }
        }
    }

    @BridgeMethod(value = "upload.uploadVideo")
    fun uploadVideo(
        @BridgeContext context: BridgeCallContext,
        @BridgeParam(value = "video_path") videoPath: String?
    ) {
        if (PatchProxy.proxy(arrayOf(context, videoPath), this, quickRedirect, false, 23722).isSupported) return
        // Both null and "" are rejected before any upload starts.
        if (videoPath.isNullOrEmpty()) {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        startUpload(null, videoPath) { success, data ->
            if (success) {
                context.callback(BridgeResult.createSuccessResult(data))
            } else {
                context.callback(BridgeResult.createErrorResult())
            }
        }
    }

    private fun startUpload(
        images: List<String>?,
        videoPath: String?,
        callback: ((Boolean, JSONObject?) -> Unit)?
    ) {
        if (PatchProxy.proxy(
                arrayOf(images, videoPath, callback),
                this,
                quickRedirect,
                false,
                23723
            ).isSupported
        ) {
            return
        }
        val uploadService = ServiceManager.getService(IUploadService::class.java)
        if (uploadService != null) {
            val uploadListener = UploadCallback(callback)
            // A video path takes precedence over images, which are used only when the path is null
            // or empty.
            val uploadMedia = if (videoPath.isNullOrEmpty()) null else VideoMedia(videoPath)
            if (uploadMedia != null) {
                uploadService.uploadFile(uploadMedia, uploadListener)
            } else if (!images.isNullOrEmpty()) {
                uploadService.uploadFile(ImageMedia(images), uploadListener)
            }
        }

        // A failure is reported here only when the service is missing; upload errors arrive later
        // through the listener's onUploadFail.
        if (uploadService == null) {
            callback?.invoke(false, null)
        }
    }

    /**
     * Adapts UploadListener to the two-argument callback; progress, byte counts and status updates
     * are ignored.
     */
    class UploadCallback(private val callback: ((Boolean, JSONObject?) -> Unit)?) : UploadListener {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onPathReady(response: String) {
            if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 23715)
                    .isSupported
            ) {
                return
            }
            // JSONObject throws JSONException if the response is not a valid JSON object, so the
            // callback is not reached in that case.
            callback?.invoke(true, JSONObject(response))
        }

        override fun onUploadFail(errorCode: Int, tag: String, exception: Exception?) {
            if (PatchProxy.proxy(
                    arrayOf(errorCode, tag, exception),
                    this,
                    changeQuickRedirect,
                    false,
                    23716
                ).isSupported
            ) {
                return
            }
            // The error code, tag and exception are dropped; the caller only sees false with null
            // data.
            callback?.invoke(false, null)
        }

        override fun onProgress(progress: Int) {}

        override fun onBytesSent(bytes: Long) {}

        override fun onStatus(status: String) {}
    }
}
