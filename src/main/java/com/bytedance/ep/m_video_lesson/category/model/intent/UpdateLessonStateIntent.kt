package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState

// 更新课程状态
data class UpdateLessonStateIntent(
    val op: StateUpdateOperatorType,
    val form: LessonFormType,
    val state: VideoLessonState?,
) : ILessonIntent
