/*
 * Implements VideoMonitor for the classroom video without tracking playback: it only reports its
 * type and hands out ClassVideoLogger. Every play, error, source and speed callback has an empty
 * body, so a player's calls have no effect here.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.monitor.VideoMonitor
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
@Named
internal class ClassVideoLogProvider @Inject constructor() : VideoMonitor {

    private var logPrefix = ""

    private var logTag = "class"

    /**
     * Always returns "class", because logTag is private and never reassigned in this class.
     */
    override fun getType() = logTag

    override fun getLogger(): EduLogger {
        return ClassVideoLogger
    }

    override fun onPlay() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onRelease() {
    }

    override fun setSource(teacherVid: String) {
    }

    override fun setVideoId(teacherVid: String) {
    }

    override fun reportPlayError(errCode: Int, teacherId: String, vid: String, isFatalError: Boolean, totalPosition: Int) {
    }

    override fun reportCode(code: Int, innerCode: Int, teacherId: String) {
    }

    override fun setVideoType(videoType: Int) {
    }

    override fun setSpeed(speed: Float) {
    }
}
