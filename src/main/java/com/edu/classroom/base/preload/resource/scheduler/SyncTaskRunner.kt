/*
 * Runs submitted ResourceTasks one at a time: the first becomes currentTask and is subscribed, and
 * later ones wait in a FIFO queue. When the current task finishes, whether by success or error,
 * doFinally clears currentTask and submits the next queued task. pause and resume act only on the
 * current task and set a flag.
 */
package com.edu.classroom.base.preload.resource.scheduler

import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.rxtask.ResourceTask
import java.util.LinkedList

/**
 * 单线程队列，通过 RxJava 完成任务的串行执行
 */
class SyncTaskRunner : TaskScheduler {

    private val queue = LinkedList<ResourceTask<*>>()
    private var currentTask: ResourceTask<*>? = null

    /**
     * submit does not read this flag, so queued tasks still start after a paused task ends.
     */
    var isPaused = false
        private set

    /**
     * 暂停任务执行
     */
    fun pause() {
        currentTask?.pause()
        isPaused = true
    }

    /**
     * 任务恢复执行
     */
    fun resume() {
        currentTask?.resume()
        isPaused = false
    }

    /**
     * The current task is checked first, then the queue from head to tail; the first tag match
     * wins.
     */
    fun findTask(tag: Any): ResourceTask<*>? {
        if (currentTask?.tag == tag) return currentTask
        // 从任务队列中查找
        queue.forEach {
            if (it.tag == tag) return it
        }
        return null
    }

    @Synchronized
    override fun submit(task: ResourceTask<*>) {
        if (currentTask == null) {
            currentTask = task
            // Errors are logged and swallowed, so a failing task does not stop the queue.
            task.doFinally { runNext(this) }.subscribe(::ignoreResult) { logTaskError(task, it) }
        } else {
            queue.offer(task)
        }
    }

    private fun ignoreResult(ignore: Any?) {}

    /**
     * Runs from doFinally on the task's thread; clearing currentTask before submit lets the popped
     * task start instead of being queued again.
     */
    @Synchronized
    private fun runNext(task: SyncTaskRunner) {
        task.currentTask = null
        if (task.queue.isNotEmpty()) {
            task.submit(task.queue.pop())
        }
    }

    private fun logTaskError(task: ResourceTask<*>, e: Throwable) {
        PreloadLogger.error("RxSyncTaskRunner#addTask, task : $task execute error", e)
    }
}
