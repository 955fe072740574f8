/*
 * Runs work on the main looper, on a cached pool of forest-io threads, or on one forest-background
 * thread. Each of these is created lazily on first use.
 */
package com.bytedance.forest.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val ioExecutor by lazy { Executors.newCachedThreadPool { Thread(it, "forest-io") } }
    /**
     * A single thread, so background tasks run one at a time in the order they were submitted.
     */
    private val backgroundExecutor by lazy { Executors.newSingleThreadExecutor { Thread(it, "forest-background") } }

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun runInMain(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun runInIO(runnable: Runnable) {
        ioExecutor.execute(runnable)
    }

    fun runInBackground(runnable: Runnable) {
        backgroundExecutor.execute(runnable)
    }
}
