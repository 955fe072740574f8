/*
 * Extracts one zip archive into a parent directory and reports the folder named after the archive.
 * On failure it logs, tries to clear the parent directory and passes the error on.
 */
package com.edu.classroom.base.preload.resource.rxtask

import com.bytedance.common.utility.io.FileUtils
import com.bytedance.geckox.utils.r
import com.edu.classroom.base.preload.resource.PreloadLogger
import io.reactivex.SingleEmitter
import java.io.File

/**
 * 解压缩任务
 */
class UnzipTask(
        private val zipFile: File,
        private val unzipToParentDir: File,
        listener: TaskListener<File>?
) : ResourceTask<File>(listener) {

    override fun run(emitter: SingleEmitter<File>) {
        try {
            // For zipFile "res.zip" and parent "/cache", the reported directory is "/cache/res";
            // its existence is not checked.
            val targetDir = File(unzipToParentDir, zipFile.nameWithoutExtension)
            zipFile.inputStream().use {
                r.a(it, unzipToParentDir.absolutePath)
                emitter.onSuccess(targetDir)
            }

        } catch (e: Throwable) {
            PreloadLogger.error("UnZipRxTask try to unzip ${zipFile.absolutePath} to ${unzipToParentDir.absolutePath} is failed.", e)
            // 解压失败，移除解压文件目录
            try {
                // Cleanup errors are only logged, so the original unzip error still reaches the
                // emitter; the cleanup target is the whole parent directory, not only targetDir.
                if (unzipToParentDir.exists()) {
                    FileUtils.b(unzipToParentDir.absolutePath)
                }
            } catch (e: Exception) {
                PreloadLogger.error("UnZipRxTask remove dir failed.", e)
            }
            emitter.onError(e)
        }

    }
}
