/*
 * Holds the two values, Origin and Anchor, that FetchLessonStateFromLocalIntent carries.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

enum class LessonFormType {
    Origin, Anchor
}
