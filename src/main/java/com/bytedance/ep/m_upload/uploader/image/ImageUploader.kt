/*
 * Uploads every image path of an ImageMedia through one BDImageXUploader and reports progress and
 * results to an UploadListener. setListener checks the list and builds the uploader, then a
 * main-scope coroutine fetches a security token on the IO dispatcher, configures keys, service ID,
 * paths, domain and uploadDepend options, installs a callback and starts. Per-file keys collected
 * by the callback are joined into a JSON "uris" string on overall success. Both the success and
 * failure notifications release the uploader and flush recorded upload events to analytics.
 * setCredentials must run before the token arrives for its values to reach resolveServiceId.
 */
package com.bytedance.ep.m_upload.uploader.image

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.m_upload.uploader.BaseUploader
import com.bytedance.ep.m_upload.uploader.auth.AuthTokenCache
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.common.lib.AppLogNewUtils
import com.ss.bduploader.BDImageXInfo
import com.ss.bduploader.BDImageXUploader
import com.ss.bduploader.BDImageXUploaderListener
import com.ss.bduploader.UploadEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ImageUploader(private val imageMedia: ImageMedia) : BaseUploader<ImageMedia>() {
    companion object {
        private const val TAG = "ImageXUploader"
    }
    /**
     * Read only by resolveServiceId while the coroutine configures the uploader.
     */
    private var params: UploadCredentials? = null
    /**
     * Set in setListener and cleared by releaseUploader, so the coroutine re-reads it and skips
     * configuring or starting once it is null.
     */
    private var uploader: BDImageXUploader? = null
    /**
     * cancel() cancels only this scope's children, so the scope itself stays usable for a later
     * setListener call.
     */
    private val scope = MainScope()
    fun getImageMedia(): ImageMedia{
        return imageMedia
    }
    fun setCredentials(params: UploadCredentials?){
        this.params = params
    }

    override fun setListener(listener: UploadListener) {
        val list = imageMedia.imageList
        // A null or empty list fails with code 2 before any uploader is created.
        if (list.isNullOrEmpty()) {
            listener.onUploadFail(2, "upload image list is empty!")
            return
        }

        // A constructor failure is reported with code 3 and also passed to EnsureManager.
        val uploader = try {
            BDImageXUploader()
        } catch (t: Throwable) {
            listener.onUploadFail(3, "init BDImageXUploader failed!")
            EnsureManager.ensureNotReachHere(t, "init BDImageXUploader failed")
            return
        }

        this.uploader = uploader
        scope.launch {
            // runCatching plus getOrNull turns any token-fetch exception into null, which ends in
            // the code 1 failure below.
            val token = withContext(Dispatchers.IO) {
                kotlin.runCatching {
                    AuthTokenCache.getSecurityToken(4)
                }
            }.getOrNull()

            // Stays false unless start() is reached; a missing token or a cleared uploader both
            // end in the code 1 failure and a release.
            var started = false
            if (token != null) {
                val isBoeMode = AppConfig.isReady()
                val imgUploader = this@ImageUploader.uploader
                if (imgUploader != null) {
                    imgUploader.setTopAccessKey(token.accessKeyId)
                    imgUploader.setTopSecretKey(token.secretAccessKey)
                    imgUploader.setTopSessionToken(token.sessionToken)
                    imgUploader.setServiceID(resolveServiceId())
                    val imgList = getImageMedia().imageList
                    imgUploader.setFilePath(imgList.size, imgList.toTypedArray())

                    // A true isBoeMode turns HTTPS off and selects the staging upload domain.
                    imgUploader.setOpenBoe(isBoeMode)
                    imgUploader.setEnableHttps(!isBoeMode)
                    if (isBoeMode) {
                        imgUploader.setUploadDomain("staging-openapi.example")
                    } else {
                        imgUploader.setUploadDomain("imagex.bytedanceapi.com")
                    }

                    // Applied only when uploadDepend is set. The compressed, non-BOE case sets
                    // type 403 to 0 and 404 to 1, and every other case swaps them.
                    uploadDepend?.let { depend ->
                        imgUploader.setServerParameter(depend.filePath)
                        imgUploader.setMaxConcurrentFileNum(depend.options.quality)
                        imgUploader.setFileRetryCount(depend.options.maxRetries)
                        if (!isBoeMode && depend.options.isCompressed) {
                            imgUploader.setNetworkType(403, 0)
                            imgUploader.setNetworkType(404, 1)
                        } else {
                            imgUploader.setNetworkType(403, 1)
                            imgUploader.setNetworkType(404, 0)
                        }
                    }

                    // One slot per image, filled by file index on event 6; a slot with no reported
                    // key stays empty, so keys k0 and k2 out of three join as "k0,,k2".
                    val sucPics = Array(getImageMedia().imageList.size) { "" }

                    imgUploader.setListener(object : BDImageXUploaderListener {
                        override fun imageXUploadCheckNetState(p0: Int, p1: Int): Int {
                            // Returns 1 only when uploadDepend exists and is async; a null
                            // uploadDepend gives 0.
                            return if (uploadDepend?.isAsync == true) {
                                1
                            } else {
                                0
                            }
                        }

                        override fun onLog(p0: Int, p1: Int, p2: String) {
                            LogHelper.d(
                                TAG,
                                "what=$p0, code=$p1, info=$p2"
                            )
                        }

                        override fun onNotify(p0: Int, p1: Long, p2: BDImageXInfo?) {
                            LogHelper.d(
                                TAG,
                                "what=$p0, parameter=$p1, info=${p2?.mImageTosKey}"
                            )
                            // 0 is overall success, 2 failure, 7 progress by file index, 1 bytes
                            // sent and 6 one file finished; other codes are only logged.
                            when (p0) {
                                0 -> {
                                    releaseUploader()
                                    // 成功
                                    val uris = kotlin.runCatching { JSONObject().put("uris", sucPics.joinToString(",")) }
                                        .getOrDefault(JSONObject())
                                    listener.onPathReady(uris.toString())
                                    reportEvents()
                                }
                                2 -> {
                                    // 失败
                                    releaseUploader()
                                    // The error code comes from the info object, or 0 when it is
                                    // absent.
                                    listener.onUploadFail(p2?.mErrorCode?.toInt() ?: 0, "BDImageXUploader onfail is called!")
                                    reportEvents()
                                }
                                7 -> {
                                    listener.onProgress(p2?.mFileIndex ?: -1)
                                }
                                1 -> {
                                    listener.onBytesSent(p1)
                                }
                                6 -> {
                                    // 一个文件上传完成，请记录文件信息
                                    if (p2 != null && p2.mFileIndex > -1 && p2.mImageTosKey.isNotBlank()){
                                        listener.onSuccess(p2.mFileIndex, p2.mImageTosKey)
                                        sucPics[p2.mFileIndex] = p2.mImageTosKey
                                    }
                                }
                            }
                        }

                    })
                }

                val startImgUploader = this@ImageUploader.uploader
                if (startImgUploader != null) {
                    startImgUploader.start()
                    started = true
                }
            }

            if (!started) {
                listener.onUploadFail(1, "getAuth error!")
                releaseUploader()
            }
        }
    }

    /**
     * A second call does nothing, because the field is null after the first.
     */
    private fun releaseUploader() {
        uploader?.close()
        uploader?.setListener(null)
        uploader = null
    }

    override fun cancel() {
        // This stops a token fetch or configuration that is still pending, and runCatching
        // swallows any exception thrown by stop().
        scope.coroutineContext.cancelChildren()
        kotlin.runCatching {
            uploader?.stop()
        }
    }

    private fun reportEvents() {
        // 获取所有事件
        val ret: JSONArray = UploadEventManager.instance.popAllEvents() ?: return
        val len = ret.length()
        for (i in 0 until len) {
            var obj: JSONObject? = null
            try {
                // Entries that are not JSON objects come back as null and are skipped.
                obj = ret.optJSONObject(i);
            } catch (e: Exception) {

            }
            if (obj != null) {
                kotlin.runCatching {
                    // getString throws when the "event" key is missing, and runCatching then skips
                    // that entry.
                    val eventName: String? = obj.getString("event")
                    AppLogNewUtils.onEventV3(eventName, obj)
                }
            }
        }
    }

    private fun resolveServiceId(): String {
        // When AppConfig is not ready the credentials' secret key is used, otherwise their access
        // key; a null or empty value falls back to a fixed ID.
        return if (AppConfig.isReady().not()) {
            params?.getSecretKey()?.takeIf {
                it.isNullOrEmpty().not()
            } ?: "jow9h3l7b2"
        } else {
            params?.getAccessKey()?.takeIf {
                it.isNullOrEmpty().not()
            } ?: "4vmikqj5pb"
        }
    }
}
