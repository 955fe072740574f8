/*
 * Uploads a mixed list of image and video media as one job and reports a single combined result to
 * the caller's listener. The constructor sorts the media by type, with one image uploader for the
 * whole image list and one video uploader per video, and sizes the progress base from their
 * counts. Credentials and tokens are passed on to these uploaders, and setListener then attaches a
 * wrapping listener to each of them. Those listeners share the success and fail counters, the
 * progress sum and the response object, and whichever callback finishes last decides between
 * onPathReady with the merged JSON and onUploadFail.
 */
package com.bytedance.ep.m_upload.uploader.multi

import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.ep.i_upload.UploadMedia
import com.bytedance.ep.i_upload.VideoMedia
import com.bytedance.ep.i_upload.auth.UploadCredentials
import com.bytedance.ep.i_upload.auth.UploadSecurityToken
import com.bytedance.ep.m_upload.uploader.BaseUploader
import com.bytedance.ep.m_upload.uploader.image.ImageUploader
import com.bytedance.ep.m_upload.uploader.video.VideoUploader
import com.bytedance.ep.rpc_idl.assist.format.GsonHolder
import com.bytedance.ep.rpc_idl.business_model.upload.UploadImageResponse
import com.bytedance.ep.rpc_idl.business_model.upload.UploadMultiMediaResponse
import com.bytedance.ep.rpc_idl.business_model.upload.UploadVideoResponse
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.sdk.bridge.BridgeLogger
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

/**
 * 同时上传一组图片和多个视频：
 * 图片统一交给一个ImageXUploader批量上传，每个视频各用一个VideoUploader，
 * 全部结束后汇总为一个结果回调给上层。
 */
internal class MultiUploader(uploadMedias: List<UploadMedia>) : BaseUploader<VideoMedia>() {

    /**
     * Counters are clamped to imageCount or videoCount when changed, so repeated callbacks cannot
     * push them past the totals that the finished and failed checks compare against.
     */
    private var imageSuccessCount = 0
    private var imageFailCount = 0
    private var videoSuccessCount = 0
    private var videoFailCount = 0
    /**
     * Sum of finished items, each adding 100 once it reports 100, divided by totalCount to give
     * the overall percentage.
     */
    private var completedProgress = 0L
    /**
     * Filled by the image and video listeners and serialized as a whole when the job completes.
     */
    private val uploadResponse: UploadMultiMediaResponse = UploadMultiMediaResponse()

    // 图片的处理是否完毕
    private var imagesFinished = true

    // 进度总和
    private var totalCount: Double = 1.0

    // 本次图片列表的数量
    private var imageCount = 0

    // 本次视频列表的数量
    private var videoCount = 0

    // 图片模块，理论上一组内部含有1个uploader对象
    private var imageUploader: ImageUploader? = null

    // 视频模块，理论上一组内部含有多个uploader对象
    private var videoUploaders: MutableList<VideoUploader>? = null

    /**
     * Builds the uploaders and counts before any listener exists. imagesFinished stays true when
     * there are no images, so a video-only job can complete on videos alone.
     */
    init {
        val imageMedias = uploadMedias.filterIsInstance<ImageMedia>()
        val videoMedias = uploadMedias.filterIsInstance<VideoMedia>()

        // Only in local test channels, more than one ImageMedia throws. Elsewhere the extra ones
        // are tolerated.
        if (imageMedias.size > 1 && ChannelUtil.isLocalTest()) {
            throw IllegalStateException("图片原生支持支持批量上传，禁止创建多个ImageMedia实例")
        }
        // uploaders
        if (imageMedias.isNotEmpty()) {
            val uploaders: MutableList<ImageUploader> = mutableListOf()
            // One uploader is created per ImageMedia, each from the first ImageMedia, and only the
            // last one is kept.
            imageMedias.forEach { _ ->
                uploaders.add(createUploader(imageMedias.first()) as ImageUploader)
            }
            imageUploader = uploaders.lastOrNull()
            // count
            if (imageUploader != null) {
                imagesFinished = false
                // The image part counts per image in that media's list, not per ImageMedia. For
                // example, one ImageMedia holding 3 images plus 2 videos gives totalCount 5.
                imageCount = imageUploader!!.getImageMedia().imageList.size
            }
        }

        // uploaders
        if (videoMedias.isNotEmpty()) {
            videoUploaders = mutableListOf()
            videoMedias.forEach {
                videoUploaders!!.add(createUploader(it) as VideoUploader)
            }
        }

        // count
        videoCount = videoMedias.size

        // totalProgress
        totalCount = (imageCount + videoCount).toDouble()
    }

    companion object

    /**
     * True when every video has reported either success or failure. With no videos, 0 == 0 makes
     * this true.
     */
    private fun allVideosFinished(): Boolean {
        return videoSuccessCount + videoFailCount == videoCount
    }

    /**
     * With zero videos this is also true, so an image-only failure leads to onUploadFail.
     */
    private fun allVideosFailed(): Boolean {
        return videoFailCount == videoCount
    }

    private fun allImagesFailed(): Boolean {
        return imageFailCount == imageCount
    }

    /**
     * Exceptions from cancelling are caught and dropped.
     */
    override fun cancel() {
        kotlin.runCatching {
            imageUploader?.cancel()
            videoUploaders?.forEach {
                it.cancel()
            }
        }
    }

    private fun notifyUploadComplete(listener: UploadListener) {
        BridgeLogger.debug("MultiUploader", "all notifyUploadComplete ... ")
        // Reports success with the merged response as JSON, holding whatever image and video parts
        // have arrived.
        listener.onPathReady(GsonHolder.gson.toJson(uploadResponse))
    }

    private fun notifyUpdateFail(listener: UploadListener) {
        BridgeLogger.debug("MultiUploader", "all notifyUpdateFail ... ")
        // Overall failure carries type 0 and an empty path.
        listener.onUploadFail(0, "")
    }

    /**
     * Credentials reach only the image uploader, and the token in setUploadDepend reaches only the
     * video uploaders.
     */
    fun setUploadCredentials(credentials: UploadCredentials) {
        imageUploader?.setCredentials(credentials)
    }

    fun setUploadDepend(token: UploadSecurityToken) {
        videoUploaders?.forEach {
            it.setUploadDepend(token)
        }
    }

    override fun setListener(listener: UploadListener) {
        runCatching {
            // If this check on the application context returns false, failure is reported at once
            // and no uploader gets a listener.
            if (!BaseNetworkUtils.c(AppHolder.applicationContext)) {
                // 网路判断
                notifyUpdateFail(listener)
                return
            }
            // 图片部分
            imageUploader?.setListener(object : UploadListener {
                override fun onStatus(status: String) {}

                // Example with totalCount 3: an image reporting 100 makes completedProgress 100,
                // so the caller sees 33. Other values are forwarded without being added.
                override fun onBytesSent(progress: Long) {
                    if (progress == 100L) completedProgress += progress
                    listener.onBytesSent((completedProgress / totalCount).toLong())
                    BridgeLogger.debug("MultiUploader", "image onProgressChanged , progress = $progress , all = ${(completedProgress / totalCount).toLong()}")
                }

                // A whole-image failure marks every image as failed. Success is still reported if
                // any video succeeded.
                override fun onUploadFail(type: Int, path: String, error: Exception?) {
                    imagesFinished = true
                    BridgeLogger.debug("MultiUploader", "image onUploadFail")
                    imageFailCount = imageCount
                    if (allVideosFinished()) {
                        if (allVideosFailed()) {
                            notifyUpdateFail(listener)
                        } else {
                            notifyUploadComplete(listener)
                        }
                    }
                }

                // The image uploader's onProgress is treated as one image failing. Its index is
                // counted as a failure and forwarded to the caller.
                override fun onProgress(path: Int) {
                    super.onProgress(path)
                    imageFailCount++
                    imageFailCount = minOf(imageFailCount, imageCount)
                    BridgeLogger.debug("MultiUploader", "image onSingleImgUploadFail, index = $path")
                    listener.onProgress(path)
                }

                override fun onSuccess(path: Int, result: String?) {
                    super.onSuccess(path, result)
                    imageSuccessCount++
                    imageSuccessCount = minOf(imageSuccessCount, imageCount)
                    BridgeLogger.debug("MultiUploader", "image onSingleImgUploadSuccess, index = $path")
                    listener.onSuccess(path, result)
                }

                // If all videos are done, success is reported unless both images and videos all
                // failed. Otherwise the last video callback makes the final call, since
                // imagesFinished is now true.
                override fun onPathReady(response: String) {
                    uploadResponse.uploadImageResponse =
                        GsonHolder.gson.fromJson(response, UploadImageResponse::class.java)
                    imagesFinished = true
                    BridgeLogger.debug("MultiUploader", "image onUploadComplete")
                    if (allVideosFinished()) {
                        if (!allImagesFailed()) {
                            notifyUploadComplete(listener)
                        } else {
                            if (!allVideosFailed()) {
                                notifyUploadComplete(listener)
                            } else {
                                notifyUpdateFail(listener)
                            }
                        }
                    }
                }
            })
            // 视频部分
            videoUploaders?.forEach {
                it.setListener(object : UploadListener {
                    override fun onStatus(status: String) {}

                    // Captures this uploader's local video path for the path update and failure
                    // callbacks below.
                    private val path = it.videoMedia.videoPath // 各个自己的视频地址代表

                    override fun onBytesSent(progress: Long) {
                        // The overall value is computed before a 100 is added, so the finishing
                        // video is not counted twice. Example: completedProgress 100, video at 50,
                        // totalCount 3 gives 50.
                        listener.onBytesSent(((completedProgress + progress) / totalCount).toLong())
                        if (progress == 100L) completedProgress += progress
                        BridgeLogger.debug("MultiUploader", "video（${path}） onProgressChanged , progress = $progress , all = ${((completedProgress + progress) / totalCount).toLong()}")
                    }

                    override fun onPathReady(response: String) {
                        BridgeLogger.debug("MultiUploader", "video onSingleVideoUploadSuccess, path = $path")
                        // A video counts as a success only when its response arrives, not when
                        // progress reaches 100.
                        videoSuccessCount++
                        videoSuccessCount = minOf(videoSuccessCount, videoCount)
                        val videoResponse = GsonHolder.gson.fromJson(response, UploadVideoResponse::class.java)
                        (uploadResponse.UploadVideoResponses as MutableList).add(videoResponse)
                        // 向上抛出信号，视频上传后更换本地视频地址
                        listener.onPathUpdated(path, videoResponse.vid)
                        // 最终统计
                        if (allVideosFinished() && imagesFinished) {
                            // A video success always ends in success once everything is finished.
                            notifyUploadComplete(listener)
                        }
                    }

                    override fun onUploadFail(type: Int, path: String, error: Exception?) {
                        BridgeLogger.debug("MultiUploader", "video onSingleVideoUploadFail , path = ${this.path}")
                        videoFailCount++
                        videoFailCount = minOf(videoFailCount, videoCount)
                        // The failed video's own path is passed through onStatus, not the path
                        // argument of this callback.
                        listener.onStatus(this.path)
                        // 最终统计
                        if (allVideosFinished() && imagesFinished) {
                            // Overall failure only happens when every video and every image
                            // failed. Example: 1 of 2 videos failed and 0 images means success.
                            if (!allVideosFailed()) {
                                notifyUploadComplete(listener)
                            } else {
                                if (!allImagesFailed()) {
                                    notifyUploadComplete(listener)
                                } else {
                                    notifyUpdateFail(listener)
                                }
                            }
                        }
                    }
                })
            }
        }
    }
}
