/*
 * Logs a failed put-down, then passes the error to the caller's handler if one was given.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.tools.handup.analytics.HandUpLogger

internal class PutDownFailureCallback(
    private val onFailed: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        HandUpLogger.onPutDownFailed()
        onFailed?.invoke(e)
    }
}
