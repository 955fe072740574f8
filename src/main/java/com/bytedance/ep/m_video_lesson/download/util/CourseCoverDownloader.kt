/*
 * Fetches a course's square cover image once and keeps it in internal storage, returning the local
 * path or null. downloadCourseCover reuses a file already on disk. Otherwise it downloads the
 * image with a lazily built, shared OkHttp client and passes the response body stream to the
 * private writeToFile extension, which creates the directory and copies the bytes.
 */
package com.bytedance.ep.m_video_lesson.download.util

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.logging.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

object CourseCoverDownloader {

    private const val LOG_TAG = "LessonDownload"

    private val client: OkHttpClient by lazy { OkHttpClient() }

    fun downloadCourseCover(course: CourseInfo): String? {
        // Only the first URL of the first square cover is tried; if the cover, URL list or URL is
        // missing, the call returns null before any file or network work.
        val url = course.squareCover?.firstOrNull()?.urlList?.firstOrNull()?.url ?: return null

        val context = AppHolder.applicationContext
        // Course 42 maps to course_cover/42.cov under filesDir, so each course keeps exactly one
        // cover file.
        val coverFile = File(
                "${context.filesDir.absolutePath}${File.separator}course_cover",
                "${course.courseId}.cov"
        )
        // An existing file is treated as a finished download and returned without sending any
        // request.
        coverFile.also {
            if (it.exists()) {
                return it.absolutePath
            }
        }

        AppLogger.debug(
                LOG_TAG,
                "CourseCoverUtils.saveCover -> Downloading cover:[url=$url, coverFile=$coverFile]"
        )

        // execute() blocks the calling thread; any exception from the request or the copy is
        // caught below and yields null.
        return try {
            val response = client.newCall(
                    Request.Builder()
                            .url(url)
                            .build()
            )
                    .execute()
            if (!response.isSuccessful || null == response.body()) {
                response.close()
                return null
            }
            response.body()
                    ?.byteStream()
                    .writeToFile(coverFile)
                    ?.also {
                        AppLogger.debug(
                                LOG_TAG,
                                "CourseCoverUtils.saveCover -> Download cover succeed:" +
                                        "[url=$url, path=$it]"
                        )
                    } ?: run {
                AppLogger.error(
                        LOG_TAG, "CourseCoverUtils.saveCover -> " +
                        "Download cover failed:[url=$url, coverFile=$coverFile]"
                )
                null
            }
        } catch (e: Exception) {
            AppLogger.error(
                    LOG_TAG, "CourseCoverUtils.saveCover -> " +
                    "Download cover failed:[error=$e, url=$url, coverFile=$coverFile]"
            )
            null
        }
    }

    /**
     * Returns desFile's absolute path, or null for a null stream, a missing parent, a failed
     * mkdirs or an IOException. Once inside try, the input stream and any opened output stream are
     * closed in finally.
     */
    private fun InputStream?.writeToFile(desFile: File): String? {
        var fos: FileOutputStream? = null

        if (null == this@writeToFile) {
            return null
        }

        try {
            desFile.let {
                it.parentFile?.let { parent ->
                    if (!parent.exists() && !parent.mkdirs()) {
                        return null
                    }
                    fos = FileOutputStream(it)
                } ?: return null
            }
            val data = ByteArray(10240)
            var len: Int

            // Copies up to 10240 bytes per read until read returns -1 at end of stream.
            while (read(data).also { len = it } > 0) {
                fos?.write(data, 0, len)
            }
            return desFile.absolutePath

        } catch (e: IOException) {
            AppLogger.error(
                    LOG_TAG,
                    "CourseCoverUtils.writeToFile -> File write failed:[error=$e, desFile=$desFile]"
            )
            // Deleting the partial file keeps the existence check in downloadCourseCover from
            // returning it later as a finished cover.
            desFile.delete()
        } finally {
            try {
                close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }
}
