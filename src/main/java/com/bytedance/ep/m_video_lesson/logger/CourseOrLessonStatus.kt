/*
 * Validity state of a course or lesson, coded 0 for valid and 1 for invalid.
 */
package com.bytedance.ep.m_video_lesson.logger

enum class CourseOrLessonStatus(val desc: Int) {
    IS_VALID(0),
    IS_INVALID(1)
}
