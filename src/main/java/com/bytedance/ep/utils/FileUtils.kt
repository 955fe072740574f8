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
}
