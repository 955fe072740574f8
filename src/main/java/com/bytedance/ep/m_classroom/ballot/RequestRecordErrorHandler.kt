/*
 * Error callback, usable as a (Throwable) -> Unit, that logs the exception under BallotFragment's
 * tag and then reports it through EnsureManager.
 */
package com.bytedance.ep.m_classroom.ballot

import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager

object RequestRecordErrorHandler : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        LogHelper.info(BallotFragment.getTag(), "getBallotRecord error:" + exception)
        EnsureManager.ensureNotReachHere(exception)
    }
}
