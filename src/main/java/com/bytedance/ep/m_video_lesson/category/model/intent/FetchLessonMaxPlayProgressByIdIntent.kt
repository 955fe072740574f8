/*
 * Bundles a course id and a lesson id into one ILessonIntent value.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

data class FetchLessonMaxPlayProgressByIdIntent(
    val courseId: Long,
    val lessonId: Long
) : ILessonIntent
