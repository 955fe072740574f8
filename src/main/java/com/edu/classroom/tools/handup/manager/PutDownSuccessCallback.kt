/*
 * Logs a successful put-down, then hands the response to the caller's callback if one was given.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.tools.handup.analytics.HandUpLogger
import edu.drariza.handup.PutDownResponse

internal class PutDownSuccessCallback(
    private val onSuccess: ((PutDownResponse) -> Unit)?
) : (PutDownResponse) -> Unit {
    override fun invoke(response: PutDownResponse) {
        HandUpLogger.onPutDownSuccess()
        onSuccess?.invoke(response)
    }
}
