/*
 * Lesson state pairing a lesson id with a Double progress value.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

data class MaxProgressState(
    val lessonId: Long,
    val progress: Double,
) : ILessonState
