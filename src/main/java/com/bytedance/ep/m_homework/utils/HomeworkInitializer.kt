/*
 * Keeps a ".homework" folder under the app cache directory and copies local files into it on a
 * background executor, passing the resulting path to a callback. init must set the folder before a
 * copy; cacheLocalFile runs init itself when the folder is unset or no longer exists. isInCacheDir
 * matches files by their last path segment, and clearCache deletes the whole folder.
 */
package com.bytedance.ep.m_homework.utils

import android.content.Context
import android.net.Uri
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.common.utility.io.FileUtils
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.LogHelper
import java.io.File

object HomeworkInitializer {

    private var cacheDirectory: File? = null
    private val executor = ExecutorProvider.getBackgroundExecutor()
    fun init(context: Context) {
        val cacheDir = context.applicationContext.cacheDir
        val dirFile = File(cacheDir, ".homework/")
        if (!dirFile.exists()) dirFile.mkdir()
        cacheDirectory = dirFile
        LogHelper.d("ImageCacheUtil", dirFile.absolutePath)
    }

    fun clearCache() {
        cacheDirectory?.let {
            if (it.exists()) CoverFileUtils.deleteFile(it)
        }

    }

    fun isInCacheDir(path: String): Boolean {
        // Returns false until init has run or after the folder has been removed.
        if (cacheDirectory == null || !cacheDirectory!!.exists() || !cacheDirectory!!.isDirectory) return false
        val fileName = Uri.parse(path)?.lastPathSegment
        // Elvis binds tighter than &&, so both tests apply: "/sdcard/a.jpg" matches only if the
        // cache lists "a.jpg" and "/sdcard/a.jpg" still exists.
        val isInCacheDir = cacheDirectory!!.list()?.contains(fileName) ?: false &&
                File(path).exists()
        LogHelper.d(
            "ImageCacheUtil",
            "path " + path + " is in cache dir : " + isInCacheDir
        )
        return isInCacheDir
    }

    private fun copyToCacheDir(localFilePath: String, pathCallBack :(String) -> Unit) {
        var fileName = Uri.parse(localFilePath)?.lastPathSegment
        try {
            // A path with no last segment returns without calling the callback.
            val newFile = File(cacheDirectory, fileName ?: return)
            // createNewFile is false for an existing file, so isFile lets a same-named cached file
            // be overwritten.
            if (newFile.createNewFile() || newFile.isFile) {
                FileUtils.copyFile(localFilePath, newFile.absolutePath)
                LogHelper.d("ImageCacheUtil", "copy success path: " + newFile.absolutePath)
                pathCallBack(newFile.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any exception the caller gets the original path back instead of a cached one.
            pathCallBack(localFilePath)
            LogHelper.d("ImageCacheUtil", "copy fail " + e.message)
        }
    }

    fun cacheLocalFile(context: Context, localFilePath: String, pathCallback: (String) -> Unit) {
        // init runs on the calling thread, while the copy and the callback run on the background
        // executor.
        if (cacheDirectory == null || !cacheDirectory!!.exists()) {
            init(context.applicationContext)
        }
        executor.execute {
            copyToCacheDir(localFilePath, pathCallback)
        }
    }
}
