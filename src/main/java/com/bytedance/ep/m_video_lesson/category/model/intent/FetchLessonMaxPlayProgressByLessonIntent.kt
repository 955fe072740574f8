/*
 * Wraps a single LessonInfo object as an ILessonIntent value.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

data class FetchLessonMaxPlayProgressByLessonIntent(
    val lesson: LessonInfo
) : ILessonIntent
