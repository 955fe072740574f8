package com.bytedance.ep.m_web.bridge

import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.m_web.json.toList
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.d
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.e
import org.json.JSONArray
import org.json.JSONObject

class UploadBridge {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(a = "upload.uploadImages")
    fun uploadImages(
        @BridgeContext context: e,
        @BridgeParam(a = "image_paths") rawPaths: JSONArray?
    ) {
        if (PatchProxy.proxy(arrayOf(context, rawPaths), this, quickRedirect, false, 23721).isSupported) return
        val paths = rawPaths?.toList()
            ?.takeIf { it.isNotEmpty() }
        if (paths == null) {
            context.a(BridgeResult.a(null as String?, null as JSONObject?))
            return
        }
        @Suppress("UNCHECKED_CAST")
        startUpload(paths as? List<String>, null) { success, data ->
            if (success) {
                // The service reports the uris as one comma-separated string; the page gets them as an array.
                val uris = data?.optString("uris")?.split(",")
                val result = JSONArray(uris)
                context.a(BridgeResult.a(data?.put("uris", result)))
            } else {
                context.a(BridgeResult.a(null as String?, null as JSONObject?))
            }
        }
    }

    @BridgeMethod(a = "upload.uploadVideo")
    fun uploadVideo(
        @BridgeContext context: e,
        @BridgeParam(a = "video_path") videoPath: String?
    ) {
        if (PatchProxy.proxy(arrayOf(context, videoPath), this, quickRedirect, false, 23722).isSupported) return
        if (videoPath.isNullOrEmpty()) {
            context.a(BridgeResult.a(null as String?, null as JSONObject?))
            return
        }
        startUpload(null, videoPath) { success, data ->
            if (success) {
                context.a(BridgeResult.a(data))
            } else {
                context.a(BridgeResult.a(null as String?, null as JSONObject?))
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
        val uploadService = d.a(IUploadService::class.java)
        if (uploadService != null) {
            val uploadListener = UploadCallback(callback)
            val uploadMedia = if (videoPath.isNullOrEmpty()) null else VideoMedia(videoPath)
            if (uploadMedia != null) {
                uploadService.uploadFileWithDefaults(uploadMedia, uploadListener)
            } else if (!images.isNullOrEmpty()) {
                uploadService.uploadFileWithDefaults(ImageMedia(images), uploadListener)
            }
        }

        if (uploadService == null) {
            callback?.invoke(false, null)
        }
    }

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
            callback?.invoke(true, JSONObject(response))
        }

        override fun onUploadFail(errorCode: Int, tag: String?, exception: Exception?) {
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
            callback?.invoke(false, null)
        }

        override fun onProgress(progress: Long) {}
    }
}
