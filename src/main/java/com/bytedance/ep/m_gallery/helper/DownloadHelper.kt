package com.bytedance.ep.m_gallery.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.basebusiness.uikit.dialog.DownloadProgressDialog
import com.bytedance.ep.basemodel.ImageModel
import com.bytedance.ep.basemodel.VideoModel
import com.bytedance.ep.m_gallery.R
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.android.socialbase.downloader.depend.BaseDownloadListener
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.permission.PermissionHelper
import com.ss.android.socialbase.permission.listener.PermissionListener
import com.evsaria.android.business_utils.app.AppInfo2
import com.evsaria.android.business_utils.config.ApiConstants
import com.evsaria.android.business_utils.log.AppLogHelper
import com.evsaria.android.business_utils.network.RequestExecutor
import com.evsaria.android.business_utils.parser.ModelParser
import com.evsaria.android.uikit.base.ToastHelper
import com.evsaria.android.utils.FileUtils2
import com.evsaria.android.utils.MainThreadPoster
import com.evsaria.android.utils.VideoMetaUtils
import f.e.e.c_2
import f.e.e.d_2
import java.io.File

/**
 * Process-wide singleton that holds shared state for every gallery download: a cached target
 * directory and optional statistics parameters that persist between calls.
 */
@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object DownloadHelper {

    /**
     * Bound to the main looper. Toast and dialog updates from the download listener, and the start
     * of a video download after a URL lookup, are posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Endpoint that obtainVideoUrlList queries with a video_id parameter when a video model has no
     * usable first URL.
     */
    private val videoInfoUrl = ApiConstants.BASE_URL + "ep/video/info/"

    /**
     * Set on the first downLoadFile call to the public DCIM directory plus the app's download
     * folder name. It is reused for every later download in the process.
     */
    private var downloadPath: String? = null
    /**
     * Extra key/value pairs appended to each "download" event. While this is null,
     * reportDownloadEvent sends nothing.
     */
    private var statParams: Map<String, String?>? = null

    /**
     * The event is reported before the network check, so an attempt is logged even when offline.
     * After permission is granted, downloadList is preferred over urlList. If both are null or
     * empty, a null list is passed on, and downLoadFile shows the failure toast.
     */
    fun downloadImage(activity: Activity, imageModel: ImageModel) {
        reportDownloadEvent(false)

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.show(activity, R.string.error_network_unavailable)
            return
        }
        val downloadList = imageModel.downloadList
        val urlList = imageModel.urlList
        requestStoragePermission(activity) { granted ->
            if (!granted) return@requestStoragePermission
            // Entries with a null url are dropped. For example, three images whose middle url is
            // null give a two-element list.
            val url = if (!downloadList.isNullOrEmpty()) {
                downloadList.mapNotNullTo(ArrayList()) { image -> image.url }
            } else if (!urlList.isNullOrEmpty()) {
                urlList.mapNotNullTo(ArrayList()) { image -> image.url }
            } else {
                null
            }
            downLoadImageFile(activity, url)
        }
    }

    /**
     * Follows the same order as downloadImage: report, network check, permission, then pick URLs.
     */
    fun downloadVideo(activity: Activity, videoModel: VideoModel) {

        reportDownloadEvent(true)

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastHelper.show(activity, R.string.error_network_unavailable)
            return
        }
        requestStoragePermission(activity) { granted ->
            if (!granted) return@requestStoragePermission
            // Null urls are dropped here, but empty strings stay in the list and are caught by the
            // check below.
            val urlList = videoModel.urlList?.mapNotNullTo(ArrayList()) { video -> video.url }

            // This calls downLoadVideoFile directly only when the first URL is not empty. Every
            // other case first fetches URLs by videoModel.uri.
            if (!urlList.isNullOrEmpty() && urlList[0].isNotEmpty()) {
                downLoadVideoFile(activity, urlList)
            } else {
                // The lookup calls back from inside a MainThreadPoster runnable, so the download
                // is re-posted to mainHandler before it starts and shows its dialog.
                obtainVideoUrlList(videoModel.uri) { urls ->
                    mainHandler.post {
                        downLoadVideoFile(activity, urls)
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole map. The new map is then used for every later event until this is called
     * again.
     */
    fun setStatParams(params: Map<String, String?>) {
        statParams = params
    }

    private fun reportDownloadEvent(isVideo: Boolean) {
        statParams?.let { params ->
            val event = AppLogHelper.Event.create("download")
            event.put("media_type", if (isVideo) "video" else "pic")
            event.put("platform", "mobile")
            event.putAll(params)
            event.send()
        }
    }

    /**
     * The file is saved under a bare timestamp name, so it is renamed with ".mp4". It is then
     * registered three ways: a scanner connection, a scan broadcast, and, before Android 10, a
     * direct MediaStore insert.
     */
    private fun downLoadVideoFile(activity: Activity, urlList: List<String>?) {
        downLoadFile(activity, urlList) { targetFile ->
            val videoFile = File(targetFile.absolutePath + ".mp4")
            targetFile.renameTo(videoFile)
            val mimeType = "video/mp4"
            MediaScannerConnection.scanFile(activity, arrayOf(videoFile.absolutePath), arrayOf(mimeType), null)
            broadcastMediaScanFile(activity, FileUtils2.getUriForFile(activity, videoFile))
            onMediaScanned(activity, videoFile, mimeType)
        }
    }

    private fun downLoadImageFile(activity: Activity, urlList: List<String>?) {
        downLoadFile(activity, urlList) { targetFile ->
            val fileSpec = d_2.a(targetFile.absolutePath)
            fileSpec?.let {
                var finalFile = targetFile
                val renameTo = if (c_2.c != it) {
                    val imageFile = File("${targetFile.absolutePath}.${it.a()}")
                    targetFile.renameTo(imageFile)
                    finalFile = imageFile
                    it.a()
                } else {
                    "*"
                }
                val mimeType = String.format("image/%s", renameTo)
                MediaScannerConnection.scanFile(activity, arrayOf(finalFile.absolutePath), arrayOf(mimeType), null)
                broadcastMediaScanFile(activity, FileUtils2.getUriForFile(activity, finalFile))
                onMediaScanned(activity, finalFile, mimeType)
            }
        }
    }

    /**
     * On API 24 and above, the read-grant flag is added so receivers of the broadcast can read the
     * Uri from FileUtils2.getUriForFile.
     */
    private fun broadcastMediaScanFile(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.data = uri
        context.sendBroadcast(intent)
    }

    /**
     * Returns at once on Android 10 (Q) and later. Below that, it inserts a row with MIME type,
     * absolute path and size, plus dimensions and duration for videos.
     */
    private fun onMediaScanned(context: Context, file: File, mimeType: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }
        MainThreadPoster.getInstance().execute(Runnable {
            val contentValues = ContentValues()
            if (mimeType.startsWith("video")) {
                // The returned array is read by position: index 0 is width, 1 is height and 2 is
                // duration.
                val videoSize = VideoMetaUtils.getVideoMeta(file.absolutePath)
                contentValues.put(MediaStore.Video.Media.WIDTH, videoSize[0])
                contentValues.put(MediaStore.Video.Media.HEIGHT, videoSize[1])
                contentValues.put(MediaStore.Video.Media.DURATION, videoSize[2])
            }
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            contentValues.put(MediaStore.MediaColumns.SIZE, file.length())
            // Videos are inserted through the Video EXTERNAL_CONTENT_URI, images through the Images one.
            context.contentResolver.insert(if (mimeType.startsWith("video")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        })
    }

    /**
     * Shared core for images and videos. It validates the first URL, collects backups, ensures the
     * target directory exists, then copies a file: Uri or starts a network download. success
     * receives the file before any extension is added.
     */
    private fun downLoadFile(
        activity: Activity,
        urlList: List<String>?,
        success: ((File) -> Unit)
    ) {
        // Shows the failure toast and stops when the list is null, empty, or its first entry is an
        // empty string.
        if (urlList.isNullOrEmpty() || urlList[0].isNotEmpty().not()) {
            showDownloadResult(activity, false)
            return
        }

        val firstUrl = Uri.parse(urlList[0])
        val backupUrls = ArrayList<String>()
        // Non-empty entries after the first become backups. For example, ["a", "", "c"] gives
        // first URL "a" and backups ["c"].
        for (url in urlList.subList(1, urlList.size)) {
            if (url.isNotEmpty()) {
                backupUrls.add(url)
            }
        }

        val mediaDir = downloadPath ?: File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            AppInfo2.getDownloadDirName()
        ).absolutePath.also {
            downloadPath = it
        }
        // The millisecond time is used as the base name, with no extension. The success callbacks
        // add the extension afterwards.
        val mediaName = System.currentTimeMillis().toString()
        val mediaDirFile = File(mediaDir)
        if (mediaDirFile.exists().not()) {
            mediaDirFile.mkdirs()
        }

        // Local files are copied rather than downloaded, so no progress dialog is shown on this
        // path.
        if (firstUrl.scheme == "file") {
            //如果是本地文件的话 只需要移动到本目录就可以了
            MainThreadPoster.getInstance().execute(Runnable {
                var file = File(mediaDir, mediaName)
                val oldFileName = file.name
                var index = 1L;
                //防止本地文件名字重复
                while (file.exists() && file.isFile) {
                    file = File(mediaDir, String.format("_(%d)%s", index, oldFileName))
                    index++;
                }
                val targetPath = file.parent
                val targetFileName = file.name
                if (targetPath.isNullOrEmpty() || targetFileName.isNullOrEmpty()) {
                    showDownloadResult(activity, false)
                    return@Runnable
                }
                // An empty source path is passed when the Uri has none. The copy result alone
                // decides which toast is shown.
                var ret = FileUtils.copyFile(firstUrl.path ?: "", targetPath, targetFileName)
                if (ret) {
                    // success runs before the success toast, on the thread that runs the poster's
                    // runnable.
                    success(File(targetPath, targetFileName))
                    showDownloadResult(activity, true)
                } else {
                    showDownloadResult(activity, false)
                }
            })
            return
        }
        // This second check, done with BaseNetworkUtils, applies only to URLs that are not file:
        // URLs.
        if (!BaseNetworkUtils.isNetworkAvailable(activity)) {
            showDownloadResult(activity, false)
            return
        }
        startDownloadTask(activity, mediaDir, mediaName, urlList[0], backupUrls, success)
    }

    /**
     * The callback gets true on grant and false on denial. Both callers stop when it is false.
     */
    private fun requestStoragePermission(activity: Activity, res: ((Boolean) -> Unit)) {
        PermissionHelper.with(activity).request(StoragePermissionCallback(res), Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun startDownloadTask(
        activity: Activity,
        mediaDir: String,
        mediaName: String,
        urlString: String,
        backupUrlList: List<String>?,
        success: ((File) -> Unit)
    ) {
        // If the downloader already has a record for this URL and directory and the named file
        // still exists, the success toast is shown without a new download. success is not called
        // in that case, so no rename or media registration happens.
        val downloadInfo = Downloader.getInstance(activity).getDownloadInfo(urlString, mediaDir)
        if (downloadInfo?.name != null && File(mediaDir, downloadInfo.name).exists()) {
            showDownloadResult(activity, true)
            return
        }
        val downloadDialog = DownloadProgressDialog(activity)
        // The dialog is created before download() so the listener can update it as soon as
        // progress arrives. Failed attempts are retried up to three times.
        val taskId = Downloader.with(activity).apply {
            url(urlString)
            backUpUrls(backupUrlList)
            name(mediaName)
            savePath(mediaDir)
            retryCount(3)
            listener(DownloadTaskListener(downloadDialog, activity, success))
        }.download()
        // Any exception from showing the dialog is ignored, and the download that has already
        // started continues.
        try {
            downloadDialog.show()
        } catch (ignored: Exception) {
        }
        // The cancel button cancels using the id that download() returned. The result then arrives
        // in DownloadTaskListener.onCanceled.
        downloadDialog.setOnCancelClickListener(DownloadCancelListener(activity, taskId))
    }

    /**
     * The dialog is optional. Any exception from dismissing it is ignored, so the toast is always
     * shown first.
     */
    private fun showDownloadResult(context: Context, success: Boolean, dialog: Dialog? = null) {
        ToastHelper.show(context, if (success) R.string.gallery_download_success else R.string.gallery_download_fail)
        if (dialog != null) {
            try {
                dialog.dismiss()
            } catch (ignored: Exception) {

            }
        }
    }

    /**
     * Turns the two PermissionListener outcomes into one boolean callback.
     */
    class StoragePermissionCallback(private val res: ((Boolean) -> Unit)) : PermissionListener {

        override fun onDenied(vararg permissions: String?) {
            res(false)
        }

        override fun onGranted(vararg permissions: String?) {
            res(true)
        }
    }

    private class DownloadTaskListener(
        private val dialog: DownloadProgressDialog,
        private val activity: Activity,
        private val success: ((File) -> Unit)
    ) : BaseDownloadListener() {

        /**
         * Progress is a percentage. For example, 50 of 200 bytes gives 25.0. With totalBytes 0,
         * the float division yields Infinity or NaN instead of throwing. The value is only applied
         * while the dialog is showing.
         */
        override fun onProgress(info: DownloadInfo?) {
            if (info == null) {
                return
            }
            mainHandler.post {
                val progress = info.curBytes * 100.0f / info.totalBytes
                val usableDialog = if (dialog.isShowing) dialog else null
                usableDialog?.setProgress(progress)
            }
        }

        /**
         * The toast and the dialog dismissal are posted, but success runs directly on the
         * listener's calling thread. A null info is ignored completely, with no toast.
         */
        override fun onSuccessed(info: DownloadInfo?) {
            info?.let {
                mainHandler.post {
                    showDownloadResult(activity, true, dialog)
                }
                success(File(info.targetFilePath))
            }
        }

        /**
         * Shows the failure toast and dismisses the dialog, whatever the exception or info.
         */
        override fun onFailed(info: DownloadInfo?, e: BaseException?) {
            mainHandler.post {
                showDownloadResult(activity, false, dialog)
            }
        }

        /**
         * Cancellation only closes the dialog. No result toast is shown.
         */
        override fun onCanceled(info: DownloadInfo?) {
            mainHandler.post {
                dialog.cancelProgress()
                dialog.close();
            }
        }
    }

    /**
     * downId is the task id that Downloader.with(...).download() returned in startDownloadTask.
     */
    private class DownloadCancelListener(private val activity: Activity, private val downId: Int) :
        View.OnClickListener {

        override fun onClick(view: View?) {
            Downloader.getInstance(activity).cancel(downId)
        }
    }

    /**
     * A null or empty id calls success(null) at once on the caller's thread. downLoadVideoFile
     * then receives null, and the failure toast is shown.
     */
    private fun obtainVideoUrlList(videoId: String?, success: (List<String>?) -> Unit) {
        if (videoId.isNullOrEmpty()) {
            success(null)
            return
        }
        MainThreadPoster.getInstance().execute(Runnable {
            val params = HashMap<String, String>()
            params["video_id"] = videoId
            val parser = ModelParser(VideoDownloadModel::class.java)
            val request = f.g.b.j.a.d_2.a(videoInfoUrl)
            request.a(params)
            val response = RequestExecutor.execute(parser, request)
            // Stays null unless the response succeeds and the model has a non-null URL list. A
            // present but empty list gives an empty result, and entries with null urls are
            // skipped.
            var videoUrlList: ArrayList<String>? = null
            if (response.isSuccess()) {
                val videoDownloadModel =
                    response.getData() as VideoDownloadModel?
                videoDownloadModel?.video?.urlList?.also { videoUrlList = ArrayList() }?.forEach { urlModel ->
                    urlModel.url?.let { url ->
                        videoUrlList?.add(url)
                    }
                }
            }
            // Always called exactly once, with null when the request fails.
            success(videoUrlList)
        })
    }
}
