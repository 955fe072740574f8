/*
 * Lets a host expose its CourseLessonLogger, which fromContext reads.
 */
package com.bytedance.ep.m_video_lesson.logger

interface CourseLessonLoggerProvider {
    val courseLessonLogger: CourseLessonLogger
}
