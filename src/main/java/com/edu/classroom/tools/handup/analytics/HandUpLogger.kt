/*
 * Logs the outcome of hand-up and put-down requests under the "handsup" tag. Each is an info event
 * with an empty bundle of extras.
 */
package com.edu.classroom.tools.handup.analytics

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object HandUpLogger : EduLogger("handsup") {
    fun onHandUpSuccess() {
        i("hands_up_success", Bundle())
    }

    fun onHandUpFailed() {
        i("hands_up_failed", Bundle())
    }

    fun onPutDownSuccess() {
        i("put_down_success", Bundle())
    }

    fun onPutDownFailed() {
        i("put_down_failed", Bundle())
    }
}
