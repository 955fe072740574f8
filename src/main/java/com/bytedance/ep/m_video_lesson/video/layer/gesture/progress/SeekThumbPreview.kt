/*
 * Shows a preview frame while the user drags a video's progress bar. Large images holding a grid
 * of small thumbnails are downloaded into an app cache directory, then the grid cell for the
 * dragged position is cut out and scaled. downloadThumbs must finish first, because decoding
 * returns null until the image file exists on disk. Both paths name files by an MD5 of the URL, so
 * they agree on the location. One BitmapRegionDecoder for the last decoded file is shared under a
 * lock, and release() frees it.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.progress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.util.Size
import com.bytedance.common.utility.DigestUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.FileUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.ttvideoengine.model.VideoThumbInfo
import java.io.File

object SeekThumbPreview {

    /**
     * Open decoder for the file at decoderPath, reused while the same file is requested and
     * recycled when another file replaces it; read and written only under lock.
     */
    private var regionDecoder: BitmapRegionDecoder? = null

    /**
     * Guards regionDecoder and decoderPath together, so the path never pairs with another file's
     * decoder and release cannot recycle a decoder mid-decode.
     */
    private val lock = Any()

    /**
     * Empty means no decoder is open; compared with the requested file path to decide reuse.
     */
    private var decoderPath = ""

    private val thumbWidth = (UIUtils.dip2Px(
        AppHolder.applicationContext,
        170f
    )).toInt()

    private val thumbHeight = (UIUtils.dip2Px(
        AppHolder.applicationContext,
        95f
    )).toInt()

    private val TAG = "VideoSeekPreview"

    /**
     * Every downloaded image lives directly here, and downloadThumb deletes the whole directory
     * once its files exceed 20 MiB.
     */
    private val cacheDir = AppHolder.application.cacheDir.toString() + "/video_big_thumb"

    /**
     * The same URL always maps to the same path, which is how decodePreviewBitmap finds the file
     * that downloadThumb saved.
     */
    private fun getThumbFilePath(url: String?): String {
        return cacheDir + "/" + getThumbFileName(url)
    }

    /**
     * A null URL or an empty digest falls back to one fixed name, so all such images share a
     * single file.
     */
    private fun getThumbFileName(url: String?): String {
        if (url == null) {
            return "default_big_thumb.jpeg"
        }
        var fileName = DigestUtils.md5Hex(url)
        if (fileName.isNullOrEmpty()) {
            fileName = "default_big_thumb"
        }
        return "$fileName.jpeg"
    }

    /**
     * Long division drops the milliseconds first, so 12,999 ms and 12,000 ms both give 12, then
     * the division by the double truncates, e.g. 12 / 2.0 gives 6; a null info gives 0.
     */
    private fun getThumbIndex(moveDuration: Long, info: VideoThumbInfo?): Int {
        if (info == null) {
            return 0
        }
        return (moveDuration / 1000 / info.getValueDouble(8)).toInt()
    }

    /**
     * The result depends only on the list, not on moveDuration: null for a null or empty list,
     * otherwise the first entry.
     */
    fun findThumbInfo(moveDuration: Long, thumbInfoList: List<VideoThumbInfo>?): VideoThumbInfo? {
        if (thumbInfoList.isNullOrEmpty()) {
            return null
        }
        return thumbInfoList.first()
    }

    private fun downloadThumb(context: Context?, info: VideoThumbInfo?, listener: DownloadListenerAdapter?) {
        if (context == null) {
            return
        }
        if (info == null) {
            return
        }
        // Prefers the image URL list; otherwise a one-element list holding string value 2, which
        // may be empty.
        val urlList =
            if (!info.mImgUrlList.isNullOrEmpty()) {
                info.mImgUrlList
            } else {
                listOf(info.getValueStr(2) ?: "")
            }
        urlList.forEach { url ->
            val thumbFile = File(getThumbFilePath(url))
            // Files already cached are skipped, so repeated calls only fetch missing images.
            if (thumbFile.exists()) {
                return@forEach
            }
            // Sums only the direct children; above 20 MiB the directory is deleted recursively,
            // including images of other videos, then recreated so the download has a target.
            var totalSize = 0L
            val cacheDirFile = File(cacheDir)
            if (cacheDirFile.exists()) {
                cacheDirFile.listFiles()?.forEach {
                    totalSize += it.length()
                }
            }
            AppLogger.debug(TAG, "tryDownloadThumb: totalSize => " + totalSize / 1024.0 / 1024.0)
            if (totalSize > 20 * 1024 * 1024) {
                AppLogger.debug(TAG, "tryDownloadThumb: delete file => " + cacheDirFile.absolutePath)
                FileUtils.deleteFile(cacheDirFile, true)
            }
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs()
            }
            // Each missing URL starts its own download, named and placed to match
            // getThumbFilePath, with callbacks routed through ThumbDownloadListener.
            Downloader.with(context)
                .c(url)
                .a(getThumbFileName(url))
                .d(cacheDir)
                .a(ThumbDownloadListener(listener))
                .a(3)
                .p()
        }
    }

    private fun decodePreviewBitmap(
        context: Context?,
        info: VideoThumbInfo?,
        index: Int,
        size: Size
    ): Bitmap? {
        if (info != null && context != null) {
            val urlList =
                if (!info.mImgUrlList.isNullOrEmpty()) {
                    info.mImgUrlList
                } else {
                    listOf(info.getValueStr(2) ?: "")
                }
            // 横向的列数
            val columns = info.getValueInt(5)
            // 纵向的行数
            val rows = info.getValueInt(6)
            // 小缩略图的宽度
            val width = info.getValueInt(3)
            // 小缩略图的高度
            val height = info.getValueInt(4)
            info.getValueInt(0)
            // Clamped to at least 1 so the division and modulo below never divide by zero; 5
            // columns by 5 rows gives 25 cells per image.
            val gridCount = (rows * columns).takeIf { it >= 1 } ?: 1
            // With 25 cells, index 30 gives page 1 and cell 5 on it.
            val page = index / gridCount
            val pageIndex = index % gridCount
            // 找到对应的大图地址
            val defaultVid = info.getValueStr(2) ?: ""
            // A page past the end of the list falls back to the default string instead of
            // throwing; an empty result yields null.
            val originVid = kotlin.runCatching { urlList[page] }.getOrDefault(defaultVid)
            if (originVid.isNullOrEmpty()) {
                return null
            }
            val thumbFilePath = getThumbFilePath(originVid)
            val file = File(thumbFilePath)
            // Until the download has finished the caller simply gets null.
            if (!file.exists()) {
                return null
            }

            AppLogger.debug(
                TAG,
                "getPreviewBitmap: index => " + index + ", videoThumbInfo => " + getThumbFileName(
                    originVid
                )
            )
            val realIndex = if (pageIndex >= gridCount) gridCount - 1 else pageIndex
            // 小图的坐标位置，realIndex代表该视频的第几个thumbnail。比如共4行4列，0代表第一行第一列，5代表第二行第二列的图
            val rect = Rect()
            // Cell 5 in 5 columns of 160×90 gives left 0 and top 90, so the rect is (0, 90, 160,
            // 180), the second row's first cell.
            rect.left = realIndex % columns * width
            rect.top = realIndex / columns * height
            rect.right = rect.left + width
            rect.bottom = rect.top + height

            AppLogger.debug(TAG, "getPreviewBitmap: rect => $rect")
            try {
                val options = BitmapFactory.Options()
                // inJustDecodeBounds is left off, so the bitmap returned by decodeRegion holds real
                // pixels. Any failure on that path ends in the catch, which returns
                // null.
                options.inJustDecodeBounds = false
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val startTime = System.currentTimeMillis()
                AppLogger.debug(TAG, "decoder newInstance start time: $startTime")
                // A new decoder is built only when the file changes, and the old one is recycled
                // after the new one opens.
                val bitmap = synchronized(lock) {
                    val regionDecoder = regionDecoder
                    val decoder = if (thumbFilePath != decoderPath || regionDecoder == null) {
                        decoderPath = thumbFilePath
                        BitmapRegionDecoder.newInstance(thumbFilePath, false).also {
                            this.regionDecoder?.recycle()
                            this.regionDecoder = it
                        }
                    } else {
                        regionDecoder
                    }
                    val endTime = System.currentTimeMillis()
                    AppLogger.debug(
                        TAG,
                        "decoder newInstance end time: " + endTime + ", cost time: " + (endTime - startTime)
                    )
                    decoder.decodeRegion(rect, options)
                }
                // Takes the larger of the two ratios so the scaled cell covers the whole size; a
                // 160×90 cell for 340×190 gives 2.125, a scaled height of 191.25.
                val scale =
                    if (bitmap.width * size.height < bitmap.height * size.width) size.width * 1f / bitmap.width else size.height * 1f / bitmap.height
                // Sizes back in source pixels: width min(340, 340)/2.125 = 160, height min(191.25,
                // 190)/2.125 ≈ 89.4, so drawY = 0 and the crop stays centred.
                val actualWidth = (bitmap.width * scale).coerceAtMost(size.width.toFloat()) / scale
                val actualHeight = (bitmap.height * scale).coerceAtMost(size.height.toFloat()) / scale
                val drawX = ((bitmap.width - actualWidth) / 2.0).toInt()
                val drawY = ((bitmap.height - actualHeight) / 2.0).toInt()
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                return Bitmap.createBitmap(
                    bitmap,
                    drawX,
                    drawY,
                    actualWidth.toInt(),
                    actualHeight.toInt(),
                    matrix,
                    true
                )
            } catch (e: Exception) {
                // A decoder failure or a bad crop region ends here, and the method returns null.
                e.printStackTrace()
                AppLogger.debug(TAG, "getPreviewBitmap: e => " + e)
            }
        }
        return null
    }

    /**
     * 获取拖动进度对应的大图预览
     * @param context 上下文
     * @param moveDuration 拖动的进度，单位ms
     * @param duration 总时长
     */
    fun getPreviewBitmap(
        context: Context?,
        moveDuration: Long,
        duration: Long,
        thumbInfoList: List<VideoThumbInfo>,
        displaySize: Size
    ): Bitmap? {
        AppLogger.debug(
            TAG,
            "getPreviewBitmap: moveDuration => " + moveDuration + ", duration => " + duration + ", thumbInfoList size => " + thumbInfoList.size
        )
        // duration is only logged; the frame depends on moveDuration and the first info.
        val videoThumbInfo = findThumbInfo(moveDuration, thumbInfoList)
        val index = getThumbIndex(moveDuration, videoThumbInfo)
        return decodePreviewBitmap(context, videoThumbInfo, index, displaySize)
    }

    /**
     * Fetches every image page of the first info; 0 is passed only because findThumbInfo requires
     * a position.
     */
    fun downloadThumbs(context: Context?, thumbInfoList: List<VideoThumbInfo>?, listener: DownloadListenerAdapter?) {
        val videoThumbInfo = findThumbInfo(0L, thumbInfoList)
        downloadThumb(context, videoThumbInfo, listener)
    }

    /**
     * Clearing the path and decoder under the lock makes the next decode open a fresh decoder.
     */
    fun release() {
        synchronized(lock) {
            decoderPath = ""
            regionDecoder?.recycle()
            regionDecoder = null
        }
    }

    /**
     * Passes each handled callback to the optional caller listener before logging; other callbacks
     * keep the adapter's default behaviour.
     */
    private class ThumbDownloadListener(private val listener: DownloadListenerAdapter?) : DownloadListenerAdapter() {
        override fun onProgress(info: DownloadInfo?) {
            listener?.onProgress(info)
            AppLogger.debug(
                TAG,
                "tryDownloadThumb progress: path => " + info?.targetFilePath + ", progress: " + info?.downloadProcess
            )
        }

        override fun onSuccessed(info: DownloadInfo?) {
            listener?.onSuccessed(info)
            AppLogger.debug(TAG, "tryDownloadThumb: path => " + info?.targetFilePath)
        }

        override fun onFailed(info: DownloadInfo?, e: BaseException?) {
            listener?.onFailed(info, e)
            AppLogger.debug(TAG, "tryDownloadThumb failed: path => " + info?.targetFilePath)
        }
    }
}
