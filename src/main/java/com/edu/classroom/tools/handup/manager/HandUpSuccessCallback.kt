/*
 * Logs a successful hand-up, then hands the response to the caller's callback if one was given.
 */
package com.edu.classroom.tools.handup.manager

import com.edu.classroom.tools.handup.analytics.HandUpLogger
import edu.drariza.handup.HandupResponse

internal class HandUpSuccessCallback(
    private val onSuccess: ((HandupResponse) -> Unit)?
) : (HandupResponse) -> Unit {
    override fun invoke(response: HandupResponse) {
        HandUpLogger.onHandUpSuccess()
        onSuccess?.invoke(response)
    }
}
