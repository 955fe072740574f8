/*
 * Gives CleanupTask a directory's size as a Long from a path string.
 */
package com.edu.classroom.base.preload.resource.util

import com.bytedance.common.utility.io.FileUtils
import java.io.File

object FileSizeUtils {

    fun getDirSize(pathStr: String): Long {
        return FileUtils.a(File(pathStr), false)
    }
}
