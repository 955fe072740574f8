/*
 * Carries two nullable lessons, preventLesson and currentLesson, plus a refreshAll flag for the
 * lesson list UI.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

data class UpdateLessonListUiState(
    val preventLesson: LessonInfo?,
    val currentLesson: LessonInfo?,
    val refreshAll: Boolean
) : ILessonState
