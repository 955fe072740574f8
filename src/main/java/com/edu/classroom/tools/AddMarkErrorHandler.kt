/*
 * Handles a failed add-mark request: it publishes an unsuccessful MarkResult through the manager's
 * addResult, then reports a negative code to MarkReporter chosen from the error type and server
 * errNo.
 */
package com.edu.classroom.tools

import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.tools.api.provider.MarkReporter
import com.edu.classroom.tools.api.provider.MarkResult
import edu.drariza.common.ErrNo

internal class AddMarkErrorHandler(private val manager: MarkManager) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Only ApiServerException carries server tips; any other error gives an empty tips string.
        manager.addResultMutable.value = MarkResult(success = false, tips = if (p1 is ApiServerException) p1.errTips else "")
        // negative codes tell the reporter which kind of failure happened
        MarkReporter.reportMarkResult(if (p1 is ApiServerException) {
            // For example, errNo MARK_TOO_FREQUENTLY reports -100, an unlisted errNo reports -2,
            // and a non-server error reports -4 when NetworkUtils.b returns false, else -1.
            when (p1.errNo) {
                ErrNo.MARK_TOO_FREQUENTLY.value -> -100
                ErrNo.MARK_NUMBER_EXCEED.value -> -101
                else -> -2
            }
        } else if (!NetworkUtils.b(manager.appContext)) {
            -4
        } else {
            -1
        })
    }

}
