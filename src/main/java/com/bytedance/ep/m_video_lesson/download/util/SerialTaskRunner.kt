package com.bytedance.ep.m_video_lesson.download.util

import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

/**
 * Class to receive and run tasks in serial instead of in parallel as the
 * [java.util.concurrent.Executors.newCachedThreadPool] does.
 */
class SerialTaskRunner {
    /**
     * The worker thread.
     */
    private var worker: Thread? = null

    /**
     * The queue storing all the submitted tasks and will pop out when executed.
     */
    @Volatile
    private var taskQueue: LinkedBlockingQueue<Runnable>? = null

    /**
     * The flag indicating status of the object: active or inactive. Once closed
     * via [shutdown] invoking, the flag will turn to true and later tasks will
     * be ignored.
     */
    private var shutdown = false


    /**
     * Cancels all created tasks that are still queued and interrupts the worker
     * thread.
     *
     * Calling this method on an already shutdown object has no effect.
     */
    @Synchronized
    fun shutdown() {
        shutdown = true
        taskQueue?.clear()
        taskQueue = null
        worker?.interrupt()
        worker = null
    }

    /**
     * Receives the given `task` and runs it later in the worker thread. Note
     * that tasks sent earlier will run first and the other tasks will be
     * delayed. A task equal to the last queued one is not queued again.
     *
     * @param task The task to run.
     */
    @Synchronized
    fun enqueue(task: Runnable) {
        // After shutdown, tasks are dropped silently. This runner is never restarted.
        if (shutdown) return

        // The queue and worker are created lazily on the first enqueue.
        taskQueue ?: run {
            taskQueue = LinkedBlockingQueue()
        }
        worker ?: run {
            worker = thread {
                try {
                    while (taskQueue != null) {
                        // take() blocks until a task arrives. The interrupt sent by shutdown ends
                        // the wait with an exception, which the catch below handles, so the thread
                        // exits. A null queue also ends the loop.
                        val runnable = taskQueue?.take() ?: continue
                        try {
                            runnable.run()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Only the last queued task is compared. An equal task further back in the queue is still
        // added again.
        if (taskQueue?.lastOrNull() != task) {
            taskQueue?.add(task)
        }
    }
}
