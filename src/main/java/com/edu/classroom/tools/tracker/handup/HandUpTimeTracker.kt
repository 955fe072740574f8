package com.edu.classroom.tools.tracker.handup

import android.os.Bundle
import android.os.SystemClock
import com.edu.classroom.base.log.EduLogger

/**
 * Times a hand-up request (declared by no file of the first commit; written from its callers):
 * the start is taken when the request is sent, and its outcome is logged with the time it took.
 */
object HandUpTimeTracker : EduLogger("handup_time") {

    private var startTime = 0L

    fun onHandUpStart() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun handUpSuccess() {
        i("hands_up_success", durationBundle())
    }

    fun onHandUpFail() {
        i("hands_up_failed", durationBundle())
    }

    private fun durationBundle() = Bundle().apply {
        putLong("duration", SystemClock.elapsedRealtime() - startTime)
    }
}
