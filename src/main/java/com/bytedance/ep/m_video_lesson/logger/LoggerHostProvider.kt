/*
 * Gives other code access to a host's LessonLogger through one property.
 */
package com.bytedance.ep.m_video_lesson.logger

interface LoggerHostProvider {
    val loggerHost: LessonLogger
}
