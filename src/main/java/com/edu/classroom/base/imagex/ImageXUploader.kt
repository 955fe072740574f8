/*
 * Uploads a batch of local files with one TTImageXUploader: each per-file event adds an ImageInfo
 * to a list, and any failure event sets a flag. When the finish event arrives, the list, the flag
 * and the failure text go to the caller's callback. Only one uploader is kept at a time; a new
 * call stops and closes any previous one first. Staging configuration changes the upload host and
 * turns HTTPS off.
 */
package com.edu.classroom.base.imagex

import com.edu.classroom.base.config.ClassroomConfig2
import com.google.gson.Gson
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.UploadEventManager

/**
 * 封装 ImageX 批量上传
 */
object ImageXUploader {

    private var uploader: TTImageXUploader? = null

    fun uploadImages(
        token: String,
        paths: Array<String>,
        uploadFinish: (MutableList<ImageInfo>, Boolean, String) -> Unit
    ) {
        // The listener captures these locals, so they hold this call's state only; failInfo stays
        // "no" unless a failure was seen.
        val finishArray = mutableListOf<ImageInfo>()
        var hasFail = false
        var failInfo = "no"
        uploader?.let {
            it.stop()
            it.close()
        }
        uploader = null
        uploader = TTImageXUploader().apply {
            setImageUploadDomain(
                if (ClassroomConfig2.instance.getNetworkConfig().isStaging) {
                    "upload-test.example"
                } else {
                    "imagex.bytedanceapi.com"
                }
            )
            setFilePath(paths.size, paths)
            setUploadToken(token)
            setEnableHttps(if (ClassroomConfig2.instance.getNetworkConfig().isStaging) 0 else 1)
            // The failure allowance grows with batch size; for example, 3 paths give 30.
            setMaxFailTime(paths.size * 10)
            setSliceTimeout(10)
            setSliceReTryCount(2)

            setListener { type, extendValue, info ->
                when (type) {
                    // upload finished: report the result and release this uploader
                    0 -> {
                        if (hasFail) {
                            failInfo = UploadEventManager.instance.popAllImageEvents().toString()
                        }
                        uploadFinish.invoke(finishArray, hasFail, failInfo)
                        stop()
                        close()
                    }
                    // one file uploaded
                    3 -> {
                        val uri = info.mStoreUri
                        val fileIndex = info.mFileIndex
                        // Results are appended in event order, and fileIndex is kept so each one
                        // can be matched back to its entry in paths.
                        val metaInfo =  Gson().fromJson(info.mMediaInfo, ImageMetaInfo::class.java)
                        ImageInfo(uri, fileIndex, metaInfo).apply {
                            finishArray.add(this)
                        }
                    }
                    // upload failed
                    4 -> {
                        hasFail = true
                    }
                }
            }
        }

        uploader?.start()
    }
}
