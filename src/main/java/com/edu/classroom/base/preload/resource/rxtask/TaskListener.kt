/*
 * Callbacks a ResourceTask reports over its run: start, success or error, progress, pause, resume
 * and a closing finally.
 */
package com.edu.classroom.base.preload.resource.rxtask

interface TaskListener<T> {

    fun onStart()

    /**
     * 任务执行成功
     */
    fun onSuccess(result: T)

    /**
     * 任务执行失败
     */
    fun onError(e: Throwable)

    fun onProgress(progress: Int)

    fun onResume()

    fun onPause()

    /**
     * 任务执行完成，在 finally 阶段调用
     */
    fun onFinally()

}
