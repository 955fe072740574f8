/*
 * Saves images and videos into app storage and the gallery, with toasts and a cancelable progress
 * dialog. downloadImage picks URLs from an Image model. downloadVideo first asks VideoApiService
 * for the video's URL list and posts the result to the main thread. Both end in downloadUrls,
 * which copies local file URIs on a background executor or starts a network download watched by
 * DialogDownloadListener. That listener updates progress, hands finished files to GallerySaver by
 * MIME type and ends in finishDownloadDialog. downloadFile is a separate path that reports to a
 * caller-supplied callback instead of a dialog.
 */
package com.bytedance.ep.basebusiness.download

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.uikit.dialog.CancelableProgressDialog
import com.bytedance.ep.basebusiness.utils.GallerySaver
import com.bytedance.ep.basebusiness.utils.reportRequestEndByError
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.business_model.VideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.videoapi.GetVideoResponse
import com.bytedance.ep.rpc_idl.rpc.VideoApiService
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File

object MediaDownloader {
    /**
     * Cached save directory filled by getDownloadPath on first use; a value assigned here
     * beforehand is returned as it stands.
     */
    lateinit var _downloadPath: String

    /**
     * Background callbacks post through this handler so toasts and dialog changes happen on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun downloadImage(context: Activity, imageModel: Image) {
        // When NetworkUtils.b returns false, only a toast is shown and nothing starts; unlike
        // downloadVideo, no scene error is reported here.
        if (!NetworkUtils.b(context)) {
            ToastUtils.showToastResourceDefault(
                context,
                AppResources.ResourceStrings.networkUnavailable
            )
            return
        }

        val downloadList = imageModel.downloadList
        val urlList = imageModel.urlList

        // downloadList wins over urlList and null url entries are dropped; if both lists are null
        // or empty, or every url is null, downloadUrls gets null or an empty list and shows the
        // failure toast.
        val urls = if (!downloadList.isNullOrEmpty()) {
            downloadList.mapNotNull { it.url }
        } else if (!urlList.isNullOrEmpty()) {
            urlList.mapNotNull { it.url }
        } else null

        downloadUrls(context, urls)
    }

    fun downloadVideo(context: Activity, videoModel: VideoModel) {
        if (!NetworkUtils.b(context)) {
            ToastUtils.showToastResourceDefault(
                context,
                AppResources.ResourceStrings.networkUnavailable
            )
            // The scene error is reported only for this offline case; later failures just show the
            // failure toast.
            BusinessScene.Gallery.DownLoad.reportRequestEndByError {
                errorMsg = "gallery_download_error"
            }
            return
        }

        // fetchVideoUrls passes null on any failure, which downloadUrls turns into the failure
        // toast.
        fetchVideoUrls(videoModel) { VideoUrls ->
            MediaDownloader.mainHandler.post {
                // 需要在主线程中执行
                downloadUrls(
                    context, VideoUrls
                )
            }
        }
    }

    /**
     * Runs on the TaskExecutor thread and copies a file: URI's local path into path. If the name
     * is already taken by a regular file, it tries "_(1)name", "_(2)name" and so on; with "123"
     * taken, the copy goes to "_(1)123".
     */
    private fun saveUriToDirectory(path: String, name: String, uri: Uri, context: Context) {
        var editName = name
        var index = 1L
        var file = File(path, editName)
        while (file.exists() && file.isFile) {
            editName = "${String.format("_(%d)%s", index, name)}"
            file = File(path, editName)
            index++
        }
        val dirName = file.parent
        val fileName = file.name

        // A missing parent or empty name counts as failure without attempting the copy.
        if (dirName?.isNotEmpty() == true && fileName.isNotEmpty()) {
            if (FileUtils.copyFile(uri.path ?: "", dirName, fileName)) {
                mainHandler.post { finishDownloadDialog(context, true, null) }
            } else {
                mainHandler.post { finishDownloadDialog(context, false, null) }
            }
        } else {
            mainHandler.post { finishDownloadDialog(context, false, null) }
        }
    }

    private fun downloadUrls(context: Context, urls: List<String>?) {
        val urlList = urls
        // A null or empty list, or an empty first URL, ends at once with the failure toast and no
        // dialog.
        if (urlList == null || urlList.isEmpty() || urlList[0].isEmpty()) {
            finishDownloadDialog(context, false, null)
            return
        }

        val uri = Uri.parse(urlList[0])
        // The first URL is primary and the remaining non-empty ones become mirrors; ["a", "", "b"]
        // gives primary "a" and mirrors ["b"].
        val mirrorUrlList = urlList.drop(1).filter { it.isNotEmpty() }

        val path = getDownloadPath()
        // The file is named with the current time in milliseconds, with no extension added.
        val name = System.currentTimeMillis().toString()
        val saveDirectory = File(path)
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs()
        }
        // file: URIs are copied without the BaseNetworkUtils.c check; other schemes need it to
        // return true, or the failure toast is shown.
        if ("file" == uri.scheme) {
            TaskExecutor.getInstance().execute { saveUriToDirectory(path, name, uri, context) }
        } else if (BaseNetworkUtils.c(context)) {
            startDownloadWithDialog(context, path, name, urlList[0], mirrorUrlList)
        } else {
            finishDownloadDialog(context, false, null)
        }
    }

    private fun fetchVideoUrls(
        videoModel: VideoModel,
        callback: (List<String>?) -> Unit
    ) {
        val videoId = videoModel.uri
        val videoScene = videoModel.videoScene
        // A missing objectId is sent as an empty string.
        val taskKey = videoModel.objectId ?: ""
        val conversationShortId = videoModel.conversationShortId
        // A null or empty video uri skips the request and reports null.
        if (videoId == null || videoId.isEmpty()) {
            callback(null)
            return
        }
        val service = ApiServiceFactory.createService(VideoApiService::class.java)
        service.getVideo(videoId, videoScene, taskKey, conversationShortId)
            .a(VideoUrlCallback(callback))
    }

    // 定义回调
    private class VideoUrlCallback(private val callback: (List<String>?) -> Unit) :
        e<ApiResponse<GetVideoResponse>> {
        override fun onResponse(
            call: b_2<ApiResponse<GetVideoResponse>>?,
            response: v<ApiResponse<GetVideoResponse>>?
        ) {
            // A missing response, data, video or URL list yields null, and null url entries are
            // dropped; the callback is not moved to the main thread here.
            val getVideoResponse = response?.e()
            val videoUrls = getVideoResponse?.data?.video?.urlList?.mapNotNull { it.url }
            callback(videoUrls)
        }

        override fun onFailure(call: b_2<ApiResponse<GetVideoResponse>>?, throwable: Throwable?) {
            callback(null)
        }
    }


    /**
     * Used by downloadFile; cancel and failure become (false, null) and success becomes (true,
     * target file), each posted to the main looper. A null callback ignores every event.
     */
    private class CallbackDownloadListener(val callback: ((isSuccessful: Boolean, file: File?) -> Unit)?) :
        DownloadListenerAdapter() {
        override fun onCanceled(info: DownloadInfo?) {
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(false, null)
            }
        }

        override fun onSuccessed(entity: DownloadInfo) {
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(true, File(entity.targetFilePath))
            }
        }

        override fun onFailed(info: DownloadInfo?, retryInfo: BaseException?) {
            Handler(Looper.getMainLooper()).post {
                callback?.invoke(false, null)
            }
        }
    }

    /**
     * Drives the progress dialog for startDownloadWithDialog; context is used for toasts and
     * gallery saves.
     */
    private class DialogDownloadListener(
        private val dialog: CancelableProgressDialog,
        private val context: Context
    ) :
        DownloadListenerAdapter() {
        /**
         * A cancel resets and dismisses the dialog without any toast.
         */
        override fun onCanceled(info: DownloadInfo?) {
            MediaDownloader.mainHandler.post {
                dialog.reset()
                dialog.let {
                    it.dismissSoon()
                }
            }
        }

        override fun onProgress(info: DownloadInfo?) {
            if (info == null) {
                return
            }
            MediaDownloader.mainHandler.post {
                val total = info.totalBytes
                val current = info.curBytes
                // Percentage as a float, read when the posted block runs; 512 of 2048 bytes gives
                // 25.0.
                val progress = (100.0F * current / total)
                if (dialog.isShowing) {
                    dialog.updateProgress(progress)
                }
            }
        }

        override fun onSuccessed(info: DownloadInfo?) {
            // A null or empty MIME type is treated as failure even though the download finished.
            if (info == null || info.mimeType == null || info.mimeType.isEmpty()) {
                MediaDownloader.mainHandler.post {
                    finishDownloadDialog(context, false, dialog)
                }
                return
            }
            // Gallery saving runs on the listener's thread before the post; MIME types other than
            // image/ and video/ skip the gallery but still report success.
            if (info.mimeType.startsWith("image/")) {
                GallerySaver.instance.saveImageToGallery(context, File(info.targetFilePath))
            } else if (info.mimeType.startsWith("video/")) {
                GallerySaver.instance.saveVideoToGallery(context, File(info.targetFilePath))
            }
            MediaDownloader.mainHandler.post {
                finishDownloadDialog(context, true, dialog)
            }
        }

        override fun onFailed(info: DownloadInfo?, retryInfo: BaseException?) {
            MediaDownloader.mainHandler.post {
                finishDownloadDialog(context, false, dialog)
            }
        }
    }

    fun downloadFile(
        context: Context,
        url: String,
        name: String,
        callback: ((isSuccessful: Boolean, file: File?) -> Unit)?
    ) {
        // Uses the cached download path and reports only through callback, with no dialog or
        // toast.
        Downloader.with(context).c(url).a(name).d(getDownloadPath()).a(3)
            .b(CallbackDownloadListener(callback)).p()
    }

    /**
     * Prefers the app-specific external Downloads directory, created if missing, and falls back to
     * FileUtils.getCacheDirPath when getExternalFilesDir returns null; the result is cached after
     * the first call.
     */
    private fun getDownloadPath(): String {
        if (::_downloadPath.isInitialized) {
            return _downloadPath
        }

        val path = ContextSupplier.applicationContext
            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.apply {
                if (!exists()) {
                    mkdirs()
                }
            }?.absolutePath ?: FileUtils.getCacheDirPath(ContextSupplier.applicationContext)

        _downloadPath = path

        return _downloadPath
    }

    private fun startDownloadWithDialog(
        context: Context,
        path: String,
        name: String,
        url: String,
        mirrorUrlList: List<String>
    ) {
        // If the downloader already knows this url and path and that named file exists, success is
        // reported without downloading again or saving to the gallery.
        val downloadInfo = Downloader.getInstance(context).b(url, path)
        if (downloadInfo?.name != null) {
            val file = File(path, downloadInfo.name)
            if (file.exists()) {
                finishDownloadDialog(context, true)
                return
            }
        }

        val dialog = CancelableProgressDialog(context)
        // The returned task id is captured for the cancel button below.
        val taskId = Downloader.with(context).c(url).d(mirrorUrlList).a(name)
            .d(path).a(3).b(DialogDownloadListener(dialog, context)).p()

        // Exceptions from show() are swallowed, so the download that has already started keeps
        // running even if the dialog cannot appear.
        try {
            dialog.show()
        } catch (ignore: Exception) {
        }

        dialog.setCancelListener { view ->
            cancelDownload(context, taskId, view)
        }
    }

    private fun cancelDownload(context: Context, taskId: Int, view: View) {
        Downloader.getInstance(context).b(taskId)
    }

    /**
     * Shows the success or failure toast, then dismisses the dialog if one is given, ignoring
     * dismiss errors; background callers reach it through mainHandler.
     */
    private fun finishDownloadDialog(context: Context, isSuccess: Boolean, dialog: Dialog? = null) {
        if (isSuccess) {
            ToastUtils.showToastResourceDefault(
                context, AppResources.ResourceStrings.downloadSuccess
            )
        } else {
            ToastUtils.showToastResourceDefault(
                context, AppResources.ResourceStrings.downloadFailure
            )
        }

        try {
            dialog?.dismiss()
        } catch (ignore: Exception) {
        }
    }
}
