/*
 * Logs a failed hand-up, then passes the error to the caller's handler if one was given.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.tools.handup.analytics.HandUpLogger

internal class HandUpFailureCallback(
    private val onFailed: ((Throwable) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        HandUpLogger.onHandUpFailed()
        onFailed?.invoke(e)
    }
}
