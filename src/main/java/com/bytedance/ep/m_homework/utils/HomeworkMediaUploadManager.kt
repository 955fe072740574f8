/*
 * Uploads homework materials one at a time through IUploadService, keeping a FIFO queue of
 * materials not yet uploaded. The manager is its own UploadListener, so every success, failure or
 * early exit calls processNext, which starts the next item or ends the batch once the queue is
 * empty. The flags uploading and uploadFailed and the field currentModel describe the running
 * batch and the item being sent. The listener hears onPageChanged when a batch starts,
 * onModelChanged or onModelRemoved for each item, and onLoadingChanged when the batch ends,
 * preceded by onDataReset if an item failed.
 */
package com.bytedance.ep.m_homework.utils

import android.content.Context
import android.text.TextUtils
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.UploadMedia
import com.bytedance.ep.i_upload.UploadTask
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.m_homework.answer.controller.AnswerListener
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_homework.model.VisualMaterial
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.business_model.upload.UploadImageResponse
import com.bytedance.ep.rpc_idl.business_model.upload.UploadVideoResponse
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.utils.UrlUtils
import java.lang.ref.WeakReference
import java.util.LinkedList

class HomeworkMediaUploadManager(private val context: Context, callback: AnswerListener) :
    UploadListener {
    private var currentModel: Material? = null
    /**
     * Held weakly, so every callback is guarded with get()?. and is skipped once the listener is
     * gone.
     */
    private val callbackRef: WeakReference<AnswerListener> = WeakReference(callback)
    private val pendingModels = LinkedList<Material>()
    private var uploadTask: UploadTask? = null
    private val uploadService: IUploadService? = ServiceManager.getService(IUploadService::class.java)
    private var uploading = false
    private var uploadFailed = false

    fun enqueueModels(
        list: List<Material>,
        forceUpload: Boolean = false
    ) {
        // Materials already marked Success are dropped, so enqueueing the same list twice does not
        // re-send finished uploads.
        pendingModels.addAll(list.filter { it.upload != UploadState.Success })
        // When idle, a new batch starts. When forced during a batch, the running task is cancelled
        // and the next queued item starts, and onPageChanged does not fire again because uploading
        // stays true.
        if (!uploading || forceUpload) {
            if (uploading) uploadTask?.cancel()
            uploadFailed = false
            processNext()
        }
    }

    private fun processNext() {
        if (pendingModels.isEmpty()) {
            // End-of-batch events fire only if a batch was actually running. onLoadingChanged
            // receives true when at least one item failed.
            if (uploading) {
                if (uploadFailed) {
                    callbackRef.get()?.onDataReset()
                }
                callbackRef.get()?.onLoadingChanged(uploadFailed)
                uploadFailed = false
            }
            uploading = false
            currentModel = null
            uploadTask?.cancel()

            return
        }
        if (!uploading) {
            uploadFailed = false
            callbackRef.get()?.onPageChanged()
        }
        uploading = true

        // The loop skips null entries, which LinkedList accepts.
        var next = pendingModels.poll()

        // skip null entries until a model is found or the queue is drained
        while (next == null && pendingModels.isNotEmpty()) next = pendingModels.poll()
        if (next == null)
            return
        currentModel = next

        // With no network, a local failure with code 4 is raised, and it follows the same path as
        // a service failure.
        if (NetworkUtils.isNetworkAvailable(context))
            startUpload(next)
        else
            onUploadFail(4, "network is not available!", null)

    }

    private fun startUpload(material: Material) {
        // A missing local path fails the item without contacting the service and moves straight to
        // the next item.
        if (material.localUrl.isNullOrEmpty()) {
            material.upload = UploadState.Failure
            uploadFailed = true
            callbackRef.get()?.onModelRemoved(material)
            processNext()
            return
        }
        uploadTask = uploadService?.uploadFile(buildUploadSource(material), this)
    }

    private fun buildUploadSource(material: Material): UploadMedia {
        val path = material.localUrl
        val filePathList = listOf(path)
        // types 0 and 2 are uploaded as a path list, all others as a single path
        return when (material.type) {
            0, 2 -> ImageMedia(filePathList)
            else -> VideoMedia(path)
        }
    }

    override fun onPathReady(json: String) {
        // The JSON is read first as a video response. If vid is empty, it is read as an image
        // response. If neither has an id, the item is marked failed.
        val response = GsonHolder.gson.fromJson(json, UploadVideoResponse::class.java)
        if (!TextUtils.isEmpty(response.vid)) {
            currentModel?.let {
                it.uri = response.vid

                if (it is VisualMaterial) {
                    // An existing thumbnail is kept. The cover URL fills it only when it is blank
                    // and the cover URL is valid.
                    if (it.thumbnailUrl.isNullOrBlank() && UrlUtils.isValidUrl(response.coverUrl)) {
                        it.thumbnailUrl = response.coverUrl
                    }
                }

                it.upload = UploadState.Success
                callbackRef.get()?.onModelChanged(it)
            }
            processNext()
            return
        } else {
            val imgResponse = GsonHolder.gson.fromJson(json, UploadImageResponse::class.java)
            if (!TextUtils.isEmpty(imgResponse.uri)) {
                currentModel?.let {
                    it.uri = imgResponse.uri
                    it.upload = UploadState.Success
                    callbackRef.get()?.onModelChanged(it)
                }
                processNext()
                return
            }
        }
        uploadFailed = true
        currentModel?.let {
            it.upload = UploadState.Failure
            callbackRef.get()?.onModelRemoved(it)
        }
        processNext()
    }

    /**
     * A failure marks only the current item, and the batch then continues with the remaining
     * queue.
     */
    override fun onUploadFail(code: Int, message: String, e: Exception?) {
        LogHelper.d("HomeworkMediaUploadManager", "upload failed error code: $code")
        LogHelper.d("HomeworkMediaUploadManager", "upload failed error message: $message")
        LogHelper.d("HomeworkMediaUploadManager", "upload failed exception: ${e?.message}")

        currentModel?.let { model ->
            model.upload = UploadState.Failure
            uploadFailed = true
            callbackRef.get()?.onModelRemoved(model)
        }

        processNext()
    }

    /**
     * Progress is forwarded together with the item currently uploading.
     */
    override fun onBytesSent(bytes: Long) {
        currentModel?.let { model ->
            callbackRef.get()?.onAnswerUpdated(bytes, model)
        }
    }

    override fun onStatus(status: String) {
    }

    /**
     * Cancels the task and empties the queue, but does not change uploading or currentModel.
     */
    fun cancelUpload() {
        uploadTask?.cancel()
        pendingModels.clear()
    }
}
