/*
 * Uploads a batch of works media through the upload service and writes each returned uri back into
 * its model. submit replaces the list, then sends every model that is neither uploaded nor given a
 * uri: all images go together in one ImageMedia batch, and each video goes in its own VideoMedia.
 * Callbacks find their model again through pathToIndex. The PublishCallback hears success at once
 * when nothing is pending, and otherwise from onPathReady or onUploadFail.
 */
package com.bytedance.ep.m_publisher.upload

import com.bytedance.ep.i_publisher.PublishCallback
import com.bytedance.ep.i_publisher.model.WorksMediaModel
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.UploadMedia
import com.bytedance.ep.i_upload.UploadTask
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.news.common.service.manager.ServiceManager

class UploadManager2(private val listener: PublishCallback? = null) : UploadListener {

    private val uploadService = ServiceManager.getService(IUploadService::class.java)

    private val mediaList = mutableListOf<WorksMediaModel>()
    // keys are the image's position in the image batch or the video's path
    private val pathToIndex = mutableMapOf<Any, Int>()

    private var uploadTask: UploadTask? = null

    private val authConfig = UploadAuthConfig()
    private val spaceConfig = UploadSpaceConfig()

    /**
     * Cleared on each submit; onPathReady reports failure when it is set and success when it is
     * not.
     */
    private var hasFailed = false

    /**
     * Does not clear hasFailed; submit does that through replaceMedia.
     */
    fun reset() {
        mediaList.clear()
        pathToIndex.clear()
        uploadTask?.cancel()
    }

    private fun uploadPending() {
        val list = mutableListOf<UploadMedia>()
        val imagePaths = mutableListOf<String>()
        mediaList.forEachIndexed { index, media ->
            if (!media.isUploaded && media.uri.isEmpty()) {
                // type 0 is an image, type 1 a video
                if (media.type == 0) {
                    // The key is the image's index in imagePaths before it is added. Example: the
                    // third pending image gets key 2, which maps to its own mediaList index.
                    pathToIndex[imagePaths.size] = index
                    imagePaths.add(media.path)
                } else if (media.type == 1) {
                    pathToIndex[media.path] = index
                    list.add(VideoMedia(media.path))
                }
            }
        }
        if (imagePaths.isNotEmpty()) {
            list.add(ImageMedia(imagePaths))
        }
        if (list.isNotEmpty()) {
            // If the service lookup returned null, uploadTask becomes null and no upload starts.
            uploadTask = uploadService?.uploadFiles(list, this, authConfig, spaceConfig)
        } else {
            listener?.onSuccess()
        }
    }

    fun submit(worksMedias: List<WorksMediaModel>) {
        replaceMedia(worksMedias)
        uploadPending()
    }

    private fun replaceMedia(worksMedias: List<WorksMediaModel>) {
        // Cancelled before the list is replaced, because a running task's callbacks index into
        // mediaList through pathToIndex.
        uploadTask?.cancel()
        hasFailed = false
        pathToIndex.clear()
        mediaList.clear()
        mediaList.addAll(worksMedias)
    }

    override fun onBytesSent(totalBytesSent: Long) {}

    override fun onProgress(progress: Int) {
        hasFailed = true
    }

    override fun onStatus(path: String) {
        hasFailed = true
    }

    override fun onPathReady(response: String) {
        if (hasFailed) {
            listener?.onFailed()
        } else {
            listener?.onSuccess()
        }
    }

    override fun onSuccess(index: Int, uri: String?) {
        // A null or empty uri is ignored, so the model stays pending and a later submit sends it
        // again.
        if (uri.isNullOrEmpty()) {
            return
        }
        // Here index is the image's position in the ImageMedia batch, not its position in
        // mediaList.
        pathToIndex[index]?.let { ix ->
            mediaList[ix].uri = uri
            mediaList[ix].isUploaded = true
        }
    }

    override fun onPathUpdated(path: String, uri: String?) {
        if (uri.isNullOrEmpty()) {
            return
        }
        pathToIndex[path]?.let { ix ->
            mediaList[ix].uri = uri
            mediaList[ix].isUploaded = true
        }
    }

    override fun onUploadFail(type: Int, errType: String, e: Exception?) {
        // Every failure reaches the listener the same way, whatever its type or error.
        listener?.onFailed()
    }

    class UploadAuthConfig : UploadCredentials {
        override fun getAccessKey(): String {
            return "YOUR_ACCESS_KEY"
        }

        override fun getSecretKey(): String {
            return "YOUR_SECRET_KEY"
        }
    }

    class UploadSpaceConfig : UploadSecurityToken {
        override fun getAccessKeyId(): String {
            return "ep-works"
        }

        override fun getSecretAccessKey(): String {
            return "ep-works"
        }
    }
}
