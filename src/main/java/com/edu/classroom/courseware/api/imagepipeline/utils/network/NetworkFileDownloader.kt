/*
 * Downloads a request's URL into a file under the producer's directory. download validates the
 * request and hands it to the NetworkFetcher. On response it streams the bytes into a .temp file,
 * checks free space and byte counts, then renames the temp file to its final name. Failures after
 * validation, including fetch errors, go to DownloadListener2.onError; a cancellation is only
 * logged and reaches no listener. The response is handled on the thread that calls
 * FetchCallback.onResponse, and the listener is called on that same thread.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.imagepipeline.common.StorageSpaceHelper
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.resolveCacheKey
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile

class NetworkFileDownloader(private val fetcher: NetworkFetcher) {

    /**
     * These are the error codes carried by NetFetcherException; HttpNetworkFetcher also uses
     * ERROR_RESPONSE.
     */
    companion object {
        const val ERROR_SPACE = 10003
        const val ERROR_URL_NULL = 10001
        const val ERROR_NETWORK_UNAVAILABLE = 10002
        const val ERROR_FILE_AMOUNT = 10021
        const val ERROR_RENAME_FAILED = 10022
        const val ERROR_RESPONSE = 10004
        private const val ERROR_MKDIR = 10020
    }

    fun download(producerContext: ProducerContext, listener: DownloadListener2) {
        // checkRequest has already called listener.onError when it fails, so this return only
        // stops the fetch.
        if (checkRequest(producerContext, listener) != 0) {
            return
        }
        fetcher.fetch(producerContext, object : FetchCallback {
            override fun onResponse(stream: InputStream, length: Long) {
                handleResponse(producerContext, stream, length, listener)
            }

            override fun onCancel() {
                CoursewareLogger.i("NetworkFileDownloader onCancel ${producerContext.getImageRequest().url}")
            }

            override fun onError(exception: Throwable) {
                listener.onError(exception)
            }
        })
    }

    private fun checkSpace(directory: String, minimumSpace: Long) {
        // If the free space cannot be read it counts as -1, and the check then passes only when
        // the required size is -1 or less. For example, an unknown response length of -1 passes,
        // while a length of 0 fails.
        val availableSpace = try {
            StorageSpaceHelper.getAvailableSpace(directory)
        } catch (e: Throwable) {
            -1L
        }
        if (availableSpace < minimumSpace) {
            throw NetFetcherException(ERROR_SPACE, "Space is not enough required space is $minimumSpace but available space is $availableSpace")
        }
    }

    private fun prepareTempFile(directory: String, filename: String): File {
        // Writing goes to the final name plus .temp; the final path only appears through the
        // rename in handleFileSave.
        val tempFile = File(directory, filename + ".temp")
        if (!tempFile.exists()) {
            val tempPath = File(directory)
            if (!tempPath.exists()) {
                val mkResult = tempPath.mkdirs()
                if (!mkResult) {
                    throw NetFetcherException(ERROR_MKDIR, "Save path create dictionary failed.")
                }
            }
            // Only reached after a failed exists check or a successful mkdirs; a plain file at
            // this path is deleted and replaced by a directory.
            if (!tempPath.isDirectory) {
                if (!tempPath.delete()) {
                    throw NetFetcherException(ERROR_MKDIR, "Save path is not a directory")
                }
                if (!tempPath.mkdirs()) {
                    throw NetFetcherException(ERROR_MKDIR, "Save path create dictionary failed.")
                }
            }
            // An existing temp file is reused and truncated before writing.
            tempFile.createNewFile()
        }
        return tempFile
    }

    private fun checkRequest(producerContext: ProducerContext, listener: DownloadListener2): Int {
        var errorCode = 0
        var errMsg: String? = null
        // Both checks run. When the URL is empty and the network is also down, the network error
        // overwrites the URL error, so 10002 is reported.
        if (producerContext.getImageRequest().url.isEmpty()) {
            errorCode = ERROR_URL_NULL
            errMsg = "Request url is null!"
        }
        if (!NetworkUtils.isNetworkAvailable(ClassroomConfig2.instance.context)) {
            errorCode = ERROR_NETWORK_UNAVAILABLE
            errMsg = "Network is not available!"
        }

        if (errorCode != 0) {
            listener.onError(NetFetcherException(errorCode, errMsg ?: ""))
        }
        return errorCode
    }

    private fun handleResponse(producerContext: ProducerContext, stream: InputStream, length: Long, listener: DownloadListener2) {
        var saved: RandomAccessFile? = null
        var outStream: BufferedOutputStream? = null
        try {
            CoursewareLogger.d("NetworkFileDownloader handleResponse request:${producerContext.getImageRequest()} responseLength:$length")
            val request = producerContext.getImageRequest()
            // The file name is the cache key plus the request's extension, and the producer id
            // serves as the directory path.
            val saveName = request.resolveCacheKey(producerContext.getCacheConfig()) + request.extension
            val tempFile = prepareTempFile(producerContext.getProducerId(), saveName)
            checkSpace(producerContext.getProducerId(), length)

            saved = RandomAccessFile(tempFile, "rw")
            // Truncating first keeps bytes from a leftover temp file of an earlier attempt out of
            // the new download.
            saved.setLength(0)
            val fd = saved.fd
            // Writes go through a FileOutputStream on the RandomAccessFile's descriptor, so both
            // share one file position, which the seek below resets to the start.
            outStream = BufferedOutputStream(FileOutputStream(fd))
            saved.seek(0)
            var segmentLength: Int
            var fileLength = 0L
            val buffer = ByteArray(8192)
            segmentLength = stream.read(buffer)
            // read returns -1 at end of stream. Each chunk's size is added to fileLength, the byte
            // count that handleFileSave compares with the file's length on disk.
            while (segmentLength >= 0) {
                outStream.write(buffer, 0, segmentLength)
                fileLength += segmentLength
                segmentLength = stream.read(buffer)
            }
            outStream.flush()
            // Flushing and then syncing pushes the buffered bytes to storage before
            // tempFile.length() is read.
            fd.sync()
            handleFileSave(producerContext, producerContext.getProducerId(), saveName, tempFile, fileLength, listener)
        } catch (t: Throwable) {
            // This catches read failures and the NetFetcherException thrown by prepareTempFile and
            // checkSpace.
            listener.onError(t)
        } finally {
            try {
                saved?.close()
            } catch (ignored: Exception) {
            }
            try {
                outStream?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    private fun handleFileSave(producerContext: ProducerContext, saveDirectory: String, saveName: String, tempFile: File, fileLength: Long, listener: DownloadListener2) {
        val finalFileLength = tempFile.length()
        // The size check stays off when the settings object or its courseware section is missing.
        val checkEnable = CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.enableAndroidImageDownloadSizeCheck ?: false
        val data = Bundle()
        data.putLong("fileLength", finalFileLength)
        data.putLong("totalLength", fileLength)
        data.putBoolean("checkEnable", checkEnable)
        data.putString("download_url", producerContext.getImageRequest().url)
        data.putString("save_path", producerContext.getProducerId())
        data.putString("cache_key", producerContext.getImageRequest().resolveCacheKey(producerContext.getCacheConfig()))
        CoursewareLogger.i("NetworkFileDownloader#handleFileSave", data)
        // A mismatch, for example 8192 bytes counted but 4096 on disk, fails with
        // ERROR_FILE_AMOUNT. The temp file is deleted only when the size-check setting is on;
        // otherwise it is kept.
        if (fileLength != finalFileLength) {
            if (checkEnable) {
                tempFile.delete()
            }
            CoursewareLogger.i("NetworkFileDownloader#handleFileSave byte check error", data)
            listener.onError(NetFetcherException(ERROR_FILE_AMOUNT, "$saveName file illegal, file length is $finalFileLength but net stream is $fileLength"))
            return
        }

        val realSaveFile = File(saveDirectory, saveName)
        // renameTo returns false rather than throwing, so the else branch does the cleanup and
        // reporting.
        if (tempFile.renameTo(realSaveFile)) {
            listener.onDownloaded(producerContext.getImageRequest(), realSaveFile)
        } else {
            tempFile.delete()
            listener.onError(NetFetcherException(ERROR_RENAME_FAILED, "Rename $tempFile to $saveName failed."))
        }
    }

}
