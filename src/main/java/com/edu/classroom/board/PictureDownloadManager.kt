/*
 * Loads board pictures as bitmaps through three levels: an in-memory LRU cache, then a file in the
 * app cache directory named by the URL's MD5, then a download of that file followed by a decode.
 * tryDecodeBitmap runs this chain in a background IO coroutine and reports through optional
 * success and error callbacks. downloadPicture turns the listener-based downloader into a suspend
 * result. The coroutine scope and the memory cache are shared by all loads. release cancels the
 * scope, so loads launched after it don't run.
 */
package com.edu.classroom.board

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import com.bytedance.common.utility.io.FileUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.Md5Utils
import com.edu.classroom.base.utils.SimpleConcurrentBitmapLruCache
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

import java.io.File

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class PictureDownloadManager {

    companion object

    /**
     * SupervisorJob keeps one failed load from cancelling the other loads running in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val bitmapCache = SimpleConcurrentBitmapLruCache()

    /**
     * All pictures are stored flat in this one directory, which the size check in downloadPicture
     * measures and clears.
     */
    private val cacheDirPath: String =
        "${ClassroomConfig2.instance.context.cacheDir}/classroom_black_board_picture"

    /**
     * Logs exceptions that escape a load coroutine instead of letting them crash the process;
     * tryDecodeBitmap installs it under the CoroutineExceptionHandler key.
     */
    private class ExceptionHandler(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            BoardLogger.e(
                "download_board_picture_failed",
                exception
            )
        }
    }

    /**
     * Download target and decode source both use this path, so a finished download is found by
     * decodeBitmapFromFile.
     */
    private fun getCachePath(url: String): String {
        return "$cacheDirPath/${buildFileName(url)}"
    }

    private fun buildFileName(url: String?): String {
        return if (url == null) "default_big_thumb.jpeg" else {
            // If hashing yields an empty string, all such URLs share one fallback file name.
            val md5 = Md5Utils.getStringMd5(url).ifEmpty { "default_big_thumb" }
            val extension = getFileExtension(url) ?: ".jpeg"
            "$md5.$extension"
        }
    }

    /**
     * A recycled bitmap can't be drawn, so its entry is overwritten with null and the cache is
     * read again rather than handing the recycled one out.
     */
    private fun getCachedBitmap(url: String): Bitmap? {
        if (url.isBlank()) return null
        val cachedBitmap = bitmapCache.get(url) ?: return null
        if (cachedBitmap.isRecycled) bitmapCache.put(url, null)
        return bitmapCache.get(url)
    }

    private fun getFileExtension(url: String): String? {
        val path = Uri.parse(url).path ?: return null
        // A path without a dot in its last segment returns null; otherwise everything after the
        // first dot of that segment is kept.
        val startIndex = path.indexOf(".", path.lastIndexOf("/") + 1) + 1
        // Example: path "/img/a.tar.gz" gives lastIndexOf("/") = 4, a dot at 6, startIndex 7,
        // result "tar.gz"; "/img/a" finds no dot, so startIndex is 0 and null is returned.
        if (startIndex <= 0 || startIndex > path.length) return null
        return path.substring(startIndex)
    }

    /**
     * Returns null when the file is missing or can't be decoded; a decoded bitmap goes into the
     * memory cache so the next load stops at getCachedBitmap.
     */
    private suspend fun decodeBitmapFromFile(url: String): Bitmap? {
        if (url.isBlank()) return null
        val bitmap = BitmapFactory.decodeFile(getCachePath(url))?.apply {
            bitmapCache.put(url, this)
        }
        return bitmap
    }

    /**
     * Suspends until a listener callback resumes it; a blank URL or an undeletable file resolves
     * at once with ERROR.
     */
    private suspend fun downloadPicture(url: String): DownloadResult =
        suspendCancellableCoroutine { continuation ->
            if (url.isBlank()) {
                continuation.resume(DownloadResult(DownloadResult.ResultType.ERROR, Exception("url is invalid!")))
                return@suspendCancellableCoroutine
            }
            val cacheFile = File(getCachePath(url))
            // The only caller reaches this after decoding the file has failed, so any file left at
            // the path is deleted before downloading again.
            if (cacheFile.exists() && !cacheFile.delete()) {
                continuation.resume(DownloadResult(DownloadResult.ResultType.ERROR, Exception("cache file is invalid!")))
                return@suspendCancellableCoroutine
            }
            if (!cacheFile.exists()) {
                val cacheDir = File(cacheDirPath)
                // Only files directly in the directory are summed; the limit is 200 × 1024 × 1024
                // = 209,715,200 bytes.
                var totalSize = 0L
                if (cacheDir.exists()) {
                    cacheDir.listFiles()?.forEach {
                        totalSize += it.length()
                    }
                }
                BoardLogger.d("tryDownloadPicture: totalSize => ${totalSize / 1024.0 / 1024.0}")
                // Clear the whole cache directory once it reaches 200 MB
                if (totalSize >= 200 * 1024 * 1024) {
                    BoardLogger.d("tryDownloadPicture: delete file => ${cacheDir.absolutePath}")
                    FileUtils.a(cacheDirPath)
                }
                // Makes sure the target directory exists before the download is queued, whatever
                // the size check did.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }

                val downloadTask = Downloader.with(ClassroomConfig2.instance.context)
                    .c(url)
                    .a(buildFileName(url))
                    .d(cacheDirPath)
                    .a(object : DownloadListenerAdapter() {
                        override fun onProgress(info: DownloadInfo?) {
                            BoardLogger.d("tryDownloadPicture progress: path => ${info?.targetFilePath}, progress: ${info?.downloadProcess}")
                        }

                        override fun onSuccessed(info: DownloadInfo?) {
                            val extraBundle = Bundle().apply {
                                putString("board_download_file_path", info?.targetFilePath ?: "")
                            }
                            BoardLogger.i("download_board_picture_success", extraBundle)
                            // Decoding is a suspend call and this callback isn't a coroutine, so
                            // it runs in the scope; if decoding fails, the result is still SUCCESS
                            // with a null bitmap.
                            scope.launch(Dispatchers.IO) {
                                val bitmap = decodeBitmapFromFile(url)
                                continuation.resume(DownloadResult(DownloadResult.ResultType.SUCCESS, bitmap))
                            }
                        }

                        override fun onFailed(info: DownloadInfo?, e: BaseException?) {
                            val extraBundle = Bundle().apply {
                                putString("board_download_file_path", info?.targetFilePath ?: "")
                            }
                            BoardLogger.e("download_board_picture_failed", e, extraBundle)
                            // The exception passed on may be null, so onError can receive null.
                            continuation.resume(DownloadResult(DownloadResult.ResultType.ERROR, e))
                        }
                    })
                    .a(3)
                    .p()
            }
        }

    /**
     * Returns right after launching; both callbacks run on an IO thread, not the caller's, and at
     * most one of them is invoked per load.
     */
    suspend fun tryDecodeBitmap(url: String, onSuccess: ((Bitmap?) -> Unit)?, onError: ((Throwable?) -> Unit)?) {
        // Exceptions thrown here, including those from the callbacks, go to ExceptionHandler, and
        // onError isn't called for them.
        scope.launch(ExceptionHandler(CoroutineExceptionHandler) + Dispatchers.IO) {
            val cacheBitmap = getCachedBitmap(url)
            if (cacheBitmap != null) {
                onSuccess?.invoke(cacheBitmap)
                return@launch
            }

            val bitmap = decodeBitmapFromFile(url)
            if (bitmap != null) {
                onSuccess?.invoke(bitmap)
                return@launch
            }

            val downloadResult = downloadPicture(url)
            when (downloadResult.type) {
                // Safe casts match DownloadResult's contract: a Bitmap or null for SUCCESS, a
                // Throwable or null for ERROR.
                DownloadResult.ResultType.SUCCESS -> onSuccess?.invoke(downloadResult.data as? Bitmap)
                DownloadResult.ResultType.ERROR -> onError?.invoke(downloadResult.data as? Throwable)
            }
        }
    }

    fun release() {
        scope.cancel()
        // Cancelling first stops running loads from putting new bitmaps into the cache after it is
        // cleared.
        bitmapCache.clear()
    }

    /**
     * data holds a Bitmap? when type is SUCCESS and a Throwable? when type is ERROR.
     */
    class DownloadResult(val type: ResultType, val data: Any?) {
        enum class ResultType {
            SUCCESS,
            ERROR
        }
    }
}
