package com.tt.android.qualitystat.thread

import java.util.concurrent.Executors

/**
 * The quality stats' one worker thread: tasks run in the order given; a task posted from the
 * worker itself runs at once, so it keeps its place before the tasks queued after its caller.
 */
object TaskDispatcher {
    @Volatile
    private var worker: Thread? = null

    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "quality-stat").also {
            it.isDaemon = true
            worker = it
        }
    }

    fun execute(task: () -> Unit) {
        if (Thread.currentThread() === worker) {
            task()
        } else {
            executor.execute(task)
        }
    }

    fun post(task: () -> Unit) = execute(task)
}
