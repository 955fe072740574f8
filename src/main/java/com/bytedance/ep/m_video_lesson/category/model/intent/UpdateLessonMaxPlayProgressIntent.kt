/*
 * Lesson intent that carries a single non-null LessonInfo and nothing else.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

data class UpdateLessonMaxPlayProgressIntent(
    val lesson: LessonInfo,
) : ILessonIntent
