/*
 * Returns the bytes available to the app on the filesystem holding the given path, read through
 * StatFs.
 */
package com.edu.classroom.courseware.api.imagepipeline.common

import android.os.Build
import android.os.StatFs

/**
 * 磁盘存储空间检测工具
 */
object StorageSpaceHelper {

    // 获取路径下可用空间
    // 获取当前目录可用空间大小
    fun getAvailableSpace(path: String): Long {
        val statFs = StatFs(path)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            statFs.availableBytes
        } else {
            // Widening blockSize to Long makes the product a Long, so large volumes don't overflow
            // Int.
            statFs.availableBlocks * statFs.blockSize.toLong()
        }
    }
}
