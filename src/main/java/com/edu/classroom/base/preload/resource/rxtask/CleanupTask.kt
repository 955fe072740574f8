/*
 * Deletes entries inside one directory in two passes: first the oldest entries until the total
 * size is at or below a cap, then entries older than an age limit, and finally the directory
 * itself if it is left empty. The work runs as a Completable on the io scheduler from run, and its
 * completion or error is forwarded to the task's SingleEmitter as true or as the throwable.
 * Listeners that are FileTaskListener instances are told about each deleted entry.
 */
package com.edu.classroom.base.preload.resource.rxtask

import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.util.FileSizeUtils
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 资源清理任务
 *
 * @property targetDir 需要清理的目标资源目录
 * @property maxSize 清理的容量上限大小，值不大于 0 表示不设置大小上限
 * @property maxAge 清理文件的最长有效时长，值不大于 0 表示不设置时间上限
 */
class CleanupTask(
        private val targetDir: File,
        private val maxSize: Long = 0,
        private val maxAge: Long = 0,
        listener: TaskListener<Boolean>? = null
) : ResourceTask<Boolean>(listener) {

    /**
     * Holds the inner cleanup subscription created by run.
     */
    private var disposable: Disposable? = null

    companion object {

        // region emitter helper method
        private fun SingleEmitter<Boolean>.emitSuccess() = apply {
            onSuccess(true)
        }

        private fun SingleEmitter<Boolean>.emitError(throwable: Throwable) = apply {
            onError(throwable)
        }
        // endregion
    }

    /**
     * Exceptions thrown inside cleanDirectory reach the Completable's emitter as errors, so they
     * surface through emitError on the outer emitter.
     */
    override fun run(emitter: SingleEmitter<Boolean>) {
        // 完成文件删除工作
        disposable = Completable.create { it.cleanDirectory() }
                .subscribeOn(Schedulers.io())
                .subscribe({ emitter.emitSuccess() }) { emitter.emitError(it) }
    }

    /**
     * 执行清除操作
     */
    private fun CompletableEmitter.cleanDirectory() {
        // A missing or non-directory target is not an error: the task still completes and reports
        // true.
        if (!targetDir.exists()) {
            PreloadLogger.error("The file ${targetDir.absolutePath} is not exists.")
            onComplete()
            return
        }

        // 只接受目录
        if (!targetDir.isDirectory) {
            PreloadLogger.error("The file ${targetDir.absolutePath} is not a Directory.")
            onComplete()
            return
        }
        // 第一阶段，对大小进行清除
        val dirSize = FileSizeUtils.getDirSize(targetDir.absolutePath)
        // 目录大小超过限制，并且设置了大小上限
        if (dirSize > maxSize && maxSize > 0) {
            val fileArray = targetDir.listFiles()
            // 按修改时间从旧到新排序
            if (fileArray.size > 1) {
                fileArray.sortWith(compareBy { it.lastModified() })
            }
            // 执行删除操作
            var deleteSize: Long = 0
            fileArray?.forEach {
                // Example: dirSize 150, maxSize 100, entries oldest first of 30, 40 and 80: the
                // first two are deleted (150, then 120, exceed 100) and the 80 is kept because 80
                // does not exceed 100.
                if (dirSize - deleteSize > maxSize) {
                    // The size is measured before deletion so that deleteSize tracks what was
                    // removed.
                    deleteSize += FileSizeUtils.getDirSize(it.absolutePath)
                    it.deleteRecursively()
                    onFileDeleted(it)
                } else {
                    // return@forEach only skips this entry; later entries also skip because the
                    // remaining size no longer changes.
                    return@forEach
                }
            }
        }
        // 第二阶段，对时长进行清除
        targetDir.listFiles().forEach {
            // maxAge is compared with a difference of millisecond timestamps; a value of 0 or less
            // disables this pass.
            if (System.currentTimeMillis() - it.lastModified() > maxAge && maxAge > 0) {
                it.deleteRecursively()
                onFileDeleted(it)
            }
        }
        // The passes may have removed every entry, in which case the empty target is deleted as
        // well.
        if (targetDir.exists() && targetDir.isDirectory) {
            // 如果这个目录空了
            if (targetDir.listFiles().isEmpty()) {
                targetDir.delete()
            }
        }
        onComplete()
    }

    /**
     * Listeners that are not FileTaskListener get no per-file notice.
     */
    private fun onFileDeleted(file: File) {
        (listener as? FileTaskListener<Boolean>)?.onFileReady(file)
    }
}
