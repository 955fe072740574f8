/*
 * Posts lambdas to the main looper tagged with a caller-chosen token, so one cancel call drops
 * every pending lambda sharing that token.
 */
package com.drariza.scene.base.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

object MainThreadDispatcher {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postDelayed(
            token: Any,
            delayMillis: Long,
            runnable: () -> Unit
    ) {
        // The target time uses uptimeMillis because postAtTime measures against that clock.
        mainHandler.postAtTime(FunctionRunnable(runnable), token, SystemClock.uptimeMillis() + delayMillis)
    }

    fun cancel(token: Any) = mainHandler.removeCallbacksAndMessages(token)
}
