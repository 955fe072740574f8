package com.bytedance.ep.utils

import java.io.File

/**
 * File checks on local paths.
 */
object FileUtils {

    /**
     * Whether the path names an existing, non-empty file on this device (a remote URL is not one).
     */
    @JvmStatic
    fun isValidFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.isFile && file.length() > 0
    }

    /**
     * Deletes the file, or a folder's contents; the folder itself too when [deleteSelf].
     */
    @JvmStatic
    fun deleteFile(file: File?, deleteSelf: Boolean) {
        file ?: return
        if (file.isDirectory) {
            file.listFiles()?.forEach { deleteFile(it, true) }
            if (!deleteSelf) return
        }
        file.delete()
    }
}
