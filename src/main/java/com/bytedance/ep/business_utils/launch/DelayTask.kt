/*
 * Wraps one deferred task and picks the thread it runs on when start is called. start logs status
 * 3, then posts to the main thread, hands off to TaskExecutor when called on TaskDelayer's own
 * thread, or runs inline. runTask logs status 4 before the runnable, 5 after it, or 6 with the
 * throwable's text, and swallows the failure.
 */
package com.bytedance.ep.business_utils.launch

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.utils.TaskExecutor
import com.bytedance.ep.utils.logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

class DelayTask(
    // 流程是从子线程开始执行，mainHandler用于子线程发送到主线程执行
    private val mainHandler: Handler,
    // 任务标签
    val taskTag: String,
    // 设置的延迟层级
    val originDelayLevel: DelayLevel,
    // 调整后的延迟层级
    val delayLevel: DelayLevel,
    // 任务执行体
    private val runnable: Runnable,
    // 是否要执行在主线程
    val runOnMainThread: Boolean
) {
    private val logTag = DelayTask::class.java.simpleName
    // 是否已经执行
    val executed = AtomicBoolean(false)


    private fun runTask() {
        // Catching Throwable keeps a failing task from escaping into the handler, the pool thread
        // or the caller of start.
        try {
            AppLogger.debug(logTag, "$taskTag delay startInner")
            TaskDelayLogger.logTaskStatusDetailed(taskTag, 4, originDelayLevel, delayLevel, runOnMainThread)
            runnable.run()
            TaskDelayLogger.logTaskStatusDetailed(taskTag, 5, originDelayLevel, delayLevel, runOnMainThread)
            AppLogger.debug(logTag, "$taskTag delay success")
        } catch (t: Throwable) {
            AppLogger.errorWithThrowable(logTag, "error when delay task run, tag is $taskTag", t)
            TaskDelayLogger.logTaskStatusDetailed(taskTag, 6, originDelayLevel, delayLevel, runOnMainThread, t.toString())
        }
    }

    /**
     * 开始执行延迟任务
     */
    fun start() {
        TaskDelayLogger.logTaskStatusDetailed(taskTag, 3, originDelayLevel, delayLevel, runOnMainThread)
        AppLogger.debug(logTag, "$taskTag delay start")
        // The main-thread check comes first, so a main-thread task started on the delayer thread
        // is posted and never pooled; a delayerThreadId of 0 is treated as unset, which skips the
        // pool branch.
        if (runOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            // 主线程执行
            mainHandler.post { runTask() }
        } else if (TaskDelayer.delayerThreadId != 0L && Thread.currentThread().getId() == TaskDelayer.delayerThreadId) { //仅当在子线程运行，子线程池运行
            TaskExecutor.getInstance().execute { runTask() }
        } else {
            // 直接执行吧
            runTask()
        }
    }
}
