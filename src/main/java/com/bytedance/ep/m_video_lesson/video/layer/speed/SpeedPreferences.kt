/*
 * Keeps the fixed speed list as percentages, fastest first, plus an in-memory map of course speeds
 * that returns 1f for unknown ids until set or cleared.
 */
package com.bytedance.ep.m_video_lesson.video.layer.speed

object SpeedPreferences {
    private val SPEEDS = listOf(200, 150, 125, 100, 75)

    private val courseSpeeds = mutableMapOf<String, Float>()

    fun getSpeeds(): List<Int> {
        return SPEEDS
    }

    fun clearCourseSpeeds() {
        courseSpeeds.clear()
    }

    fun getCourseSpeed(courseId: String): Float {
        return courseSpeeds[courseId] ?: 1f
    }

    fun setCourseSpeed(courseId: String, speed: Float) {
        courseSpeeds[courseId] = speed
    }
}
