/*
 * No-op TaskListener base whose one abstract callback, onFileReady, reports single files;
 * CleanupTask uses it to report each entry it deletes.
 */
package com.edu.classroom.base.preload.resource.rxtask

import java.io.File

abstract class FileTaskListener<T> : TaskListener<T> {

    /**
     * 单个文件处理完成
     */
    abstract fun onFileReady(file: File)

    override fun onStart() {}

    override fun onSuccess(result: T) {}

    override fun onError(e: Throwable) {}

    override fun onProgress(progress: Int) {}

    override fun onResume() {}

    override fun onPause() {}

    override fun onFinally() {}
}
