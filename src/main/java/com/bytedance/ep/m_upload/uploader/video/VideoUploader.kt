/*
 * Uploads one local video file and reports the outcome to an UploadListener as a JSON string
 * holding the video id and cover uri, or as a failure code. Calling setListener starts the work:
 * it checks the path, creates the uploader, then fetches the file size and a security token off
 * the main thread. Back on the main thread it configures the uploader and starts it. The
 * uploader's callbacks then drive the listener and release the uploader. The uploader and scope
 * are per-instance state shared by setListener, cancel and closeUploader.
 */
package com.bytedance.ep.m_upload.uploader.video

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.ep.m_upload.uploader.BaseUploader
import com.bytedance.ep.m_upload.uploader.auth.AuthTokenCache
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.bduploader.BDVideoInfo
import com.ss.bduploader.BDVideoUploader
import com.ss.bduploader.BDVideoUploaderListener
import com.ss.bduploader.UploadEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 视频上传，上传成功后 [UploadListener.onPathReady] 返回一个 json：vid 为视频 id，image_cover_uri 为封面
 *     <pre>{"vid": "video_id", "image_cover_uri": "cover_id"}</pre>
 */
class VideoUploader(val videoMedia: VideoMedia) : BaseUploader<VideoMedia>() {

    // 视频上传封装类
    private var uploader: BDVideoUploader? = null
    /**
     * Runs on the main dispatcher, so uploader configuration and the listener's failure paths in
     * setListener run on the main thread; cancel() cancels only its children, so the scope stays
     * usable.
     */
    private val scope = MainScope()

    // 上传空间名配置
    private var uploadConfig: UploadSecurityToken? = null

    /**
     * 释放uploader对象
     */
    private fun closeUploader() {
        // The field is nulled last, so later cancel() or start() calls reach no uploader and do
        // nothing.
        uploader?.close()
        uploader?.setListener(null)
        uploader = null
    }

    /**
     * 上传事件通知
     */
    private fun flushEvents() {
        var eventObject: JSONObject?
        (UploadEventManager.instance.popAllEvents()).apply {
            // Entries that are not JSON objects become null and are skipped; each remaining object
            // is logged under its own "event" value.
            val lenEvent = this.length()
            for (i in 0 until lenEvent) {
                eventObject = try {
                    this.optJSONObject(i)

                } catch (e: Exception) {
                    null
                }
                eventObject?.also {
                    AppLogNewUtils.onEventV3(it.getString("event"), it)
                }
            }
        }
    }

    override fun cancel() {
        // This ends a pending token fetch before configuration begins; stop() errors are swallowed
        // so cancelling never throws.
        scope.coroutineContext.cancelChildren()
        runCatching {
            uploader?.stop()
        }
    }

    fun getSpaceName(): String {
        // With AppConfig ready the access key id is used, otherwise the secret access key; a null
        // config or empty value falls back to "ep-normal".
        return if (AppConfig.isReady()) {
            uploadConfig?.getAccessKeyId()?.takeIf { it.isNotEmpty() } ?: "ep-normal"
        } else {
            uploadConfig?.getSecretAccessKey()?.takeIf { it.isNotEmpty() } ?: "ep-normal"
        }
    }

    fun setUploadDepend(uploadConfig: UploadSecurityToken?) {
        // Read only by getSpaceName, so it must be set before the coroutine in setListener reaches
        // setSpaceName.
        this.uploadConfig = uploadConfig
    }

    override fun setListener(listener: UploadListener) {
        // Fails with code 2 before any uploader or coroutine is created.
        if (videoMedia.videoPath.isBlank()) {
            listener.onUploadFail(2, "upload video file is empty!")
            return
        }
        try {
            // Creation errors fail with code 3 and are also reported through EnsureManager.
            uploader = BDVideoUploader()
        } catch (throwable: Throwable) {
            listener.onUploadFail(3, "init BDVideoUploader failed!")
            EnsureManager.ensureNotReachHere(throwable, "init BDVideoUploader failed")
            return
        }
        scope.launch {
            var fileSize = 0L
            // Any exception from the size lookup or token fetch makes the result a failure, which
            // the null check below turns into code 1.
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    fileSize = CoverFileUtils.getFileSize(videoMedia.videoPath, "unit_mb")
                    AuthTokenCache.getSecurityToken(5)
                }
            }

            val securityToken = result.getOrNull()
            if (securityToken != null) {
                // Example: with AppConfig ready, boe is 1, so setOpenBoe(true) and
                // setEnableHttps(1 xor 1 = 0); otherwise boe is 0, giving false and 1.
                val boe = if (AppConfig.isReady()) {
                    1
                } else {
                    0
                }
                val configuredUploader = uploader?.apply {

                    setTopAccessKey(securityToken.accessKeyId)
                    setTopSecretKey(securityToken.secretAccessKey)
                    setTopSessionToken(securityToken.sessionToken)
                    setSpaceName(getSpaceName())
                    setUploadDomain("video-upload.example")
                    setOpenBoe(boe != 0)
                    setEnableHttps(boe.xor(1))
                    setEnableLogCallBack(true)

                    // Without uploadDepend the slice size, retry count, socket count, network
                    // types and big-file mode keep the uploader's own defaults.
                    uploadDepend?.also {
                        setServerParameter(it.filePath)

                        setSliceSize(it.limits.maxWidth)
                        setFileRetryCount(it.limits.maxQuality)
                        setSocketNum(it.limits.frameRate)
                        // Only when boe is 0 and cropping is enabled is type 403 set to 0 and 404
                        // to 1; every other case sets the opposite.
                        if (boe == 0 && it.limits.isCropEnabled) {
                            setNetworkType(403, 0)
                            setNetworkType(404, 1)
                        } else {
                            setNetworkType(403, 1)
                            setNetworkType(404, 0)
                        }
                        // Example: a size of 300 against a maxHeight of 200 enables big-file mode;
                        // an equal size does not.
                        if (fileSize > it.limits.maxHeight) {
                            setEnableBigFile(1)
                        }
                    }
                    setPathName(videoMedia.videoPath)
                    setListener(object : BDVideoUploaderListener {
                        override fun onLog(what: Int, code: Int, info: String?) {
                            LogHelper.d(TAG, "what=$what, code=$code, info=$info")
                        }

                        override fun onNotify(what: Int, parameter: Long, info: BDVideoInfo?) {
                            LogHelper.d(TAG, "what=$what, parameter=$parameter, tosKey=${info?.mTosKey}, videoId=${info?.mVideoId}")
                            when (what) {
                                // 上传完成
                                0 -> {
                                    // The uploader is released before the listener hears the
                                    // result, and events are flushed afterwards.
                                    closeUploader()
                                    // A missing info or blank video id is reported as failure code
                                    // 0, not as success.
                                    if (info == null || info.mVideoId.isNullOrBlank()) {
                                        listener.onUploadFail(0, "vid is null")
                                    } else {
                                        val tempJsonObject = JSONObject()
                                        // A failed put leaves the object partly filled, yet
                                        // onPathReady is still called with it.
                                        runCatching {
                                            tempJsonObject.put("vid", info.mVideoId)
                                            tempJsonObject.put("image_cover_uri", info.mCoverUri)
                                        }
                                        listener.onPathReady(tempJsonObject.toString())
                                    }
                                    flushEvents()
                                }
                                // 上传进度
                                1 -> {
                                    listener.onBytesSent(parameter)
                                }
                                // 上传失败
                                2 -> {
                                    closeUploader()
                                    // Falls back to code 0 when info or its error code is null.
                                    listener.onUploadFail(info?.mErrorCode?.toInt()
                                            ?: 0,
                                            "BDImageXUploader onfail is called!")
                                    flushEvents()
                                }
                                // 取消上传
                                3 -> {
                                    closeUploader()
                                    // Unlike completion and failure, cancellation does not flush
                                    // events.
                                    listener.onUploadFail(0, "cancel upload!")
                                }
                                else -> {
                                }
                            }
                        }

                        override fun getStringFromExtern(i: Int): String {
                            return ""
                        }

                        override fun videoUploadCheckNetState(what: Int, code: Int): Int {
                            // Returns 1 only when uploadDepend exists and isAsync is true, else 0.
                            return if (uploadDepend?.isAsync == true) 1 else 0
                        }

                        override fun onUploadVideoStage(stage: Int, timestamp: Long) {
                            LogHelper.d(TAG, "stage=$stage, timestamp=$timestamp")
                        }

                    })
                }

                // Reached only if the uploader was closed while the token was being fetched;
                // start() below then does nothing.
                if (configuredUploader == null) {
                    closeUploader()
                    listener.onUploadFail(1, "getAuth error!")
                }
                uploader?.start()
            } else {
                closeUploader()
                listener.onUploadFail(1, "getAuth error!")
            }
        }


    }

    companion object {
        private const val TAG = "VideoUploader"
    }
}
