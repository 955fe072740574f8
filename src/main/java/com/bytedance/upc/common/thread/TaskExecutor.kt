/*
 * Runs Kotlin lambdas in the background by wrapping each in a Runnable and submitting it to one
 * shared executor, which ExecutorProvider supplies on first use.
 */
package com.bytedance.upc.common.thread

import com.bytedance.common.utility.concurrent.ExecutorProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object TaskExecutor {
    fun execute(runnable: () -> Unit) {
        // The Future that submit returns is discarded, so callers get no result here, and an
        // exception thrown by the lambda stays inside that Future.
        getExecutor().submit(RunnableAdapter(runnable))
    }

    private class RunnableAdapter(private val runnable: () -> Unit) : Runnable {
        override fun run() {
            this.runnable()
        }
    }

    private fun getExecutor(): ExecutorService {
        return cachedExecutor
    }

    /**
     * The executor is fetched on the first execute call and then reused by every later call.
     */
    private val cachedExecutor: ExecutorService by lazy { ExecutorProvider.getDefaultExecutor() }
    private val singleExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val scheduledExecutor: ScheduledExecutorService by lazy { ExecutorProvider.getScheduledExecutor() }
}
