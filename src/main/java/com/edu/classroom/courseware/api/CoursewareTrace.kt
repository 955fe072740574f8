/*
 * Measures how long courseware takes to show and logs the elapsed time, but only in debuggable
 * builds. startTrace must run before stopTrace, and stopTrace then clears the start time.
 */
package com.edu.classroom.courseware.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.provider.CoursewareLogger

object CoursewareTrace {
    private val enabled = ClassroomConfig2.instance.appProperty.debuggable
    private var startTime = 0L
    fun startTrace() = runIfEnabled {
        startTime = System.currentTimeMillis()
    }

    fun stopTrace() = runIfEnabled {
        // Zero means no start was recorded, so nothing is logged. For example, a start at 1000 and
        // a stop at 1350 logs a duration of 350.
        if (startTime != 0L) {
            val duration = System.currentTimeMillis() - startTime
            CoursewareLogger.info("TraceUtil#onCoursewareShow，duration:$duration startTime:$startTime")
        }
        startTime = 0L
    }

    fun runIfEnabled(block: () -> Unit) {
        if (enabled) block()
    }
}
