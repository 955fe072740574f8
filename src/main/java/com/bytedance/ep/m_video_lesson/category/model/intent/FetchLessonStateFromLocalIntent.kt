/*
 * Wraps one LessonFormType choice, Origin or Anchor, as an ILessonIntent value.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

data class FetchLessonStateFromLocalIntent(
    val form: LessonFormType
) : ILessonIntent
