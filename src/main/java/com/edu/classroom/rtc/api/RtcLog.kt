/*
 * Logger for the "rtc" tag that RtcApiLogger and RtcSessionTracker write through. It also offers a
 * camera-switch event with both sides.
 */
package com.edu.classroom.rtc.api

import android.os.Bundle
import com.edu.classroom.base.log.EduLogger

object RtcLog : EduLogger("rtc") {

    fun reportTeacherSwitchCamera(isFront: Boolean) {
        i("teacher_switch_camera", Bundle().apply {
            putString("status_after_switch", if (isFront) "front_camera" else "rear_camera")
            putString("status_before_switch", if (isFront) "rear_camera" else "front_camera")
        })
    }
}
