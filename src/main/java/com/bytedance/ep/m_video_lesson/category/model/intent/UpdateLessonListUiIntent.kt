/*
 * Lesson intent holding preventLesson, currentLesson and refreshAll, converted directly into an
 * UpdateLessonListUiState.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.ITransformIntent
import com.bytedance.ep.m_video_lesson.category.model.state.UpdateLessonListUiState
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

data class UpdateLessonListUiIntent(
    val preventLesson: LessonInfo?,
    val currentLesson: LessonInfo?,
    val refreshAll: Boolean = false,
) : ITransformIntent<UpdateLessonListUiState>, ILessonIntent {
    override fun toState(): UpdateLessonListUiState {
        // Copies each field unchanged in the same order; refreshAll stays false unless the caller
        // sets it.
        return UpdateLessonListUiState(preventLesson,
                currentLesson,
                refreshAll)
    }
}
