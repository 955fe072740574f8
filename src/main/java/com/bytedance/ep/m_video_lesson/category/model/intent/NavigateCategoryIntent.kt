/*
 * Turns a category navigation request into a NavigateCategoryState through toState, copying the
 * course id, the unit, the page flag and the orientation. The anchor flag is filtered first, so
 * the raw constructor value survives only when toAllLessonPage is true.
 */
package com.bytedance.ep.m_video_lesson.category.model.intent

import com.bytedance.ep.basebusiness.mvi.ITransformIntent
import com.bytedance.ep.m_video_lesson.category.model.state.NavigateCategoryState
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

/**
 * The private _anchorToCurrent is still a primary-constructor property, so data-class equality and
 * copy use the raw value, not the filtered one.
 */
data class NavigateCategoryIntent(
    val courseId: Long,
    val category: LessonUnit,
    val toAllLessonPage: Boolean,
    private val _anchorToCurrent: Boolean,
    val orientation: ScreenOrientation
) : ITransformIntent<NavigateCategoryState>, ILessonIntent {

    // Anchoring to the current lesson only applies when opening the all-lessons page
    private val anchorToCurrent: Boolean
        get() {
            // For example, toAllLessonPage false with _anchorToCurrent true yields false, while
            // both true yields true.
            return if (toAllLessonPage) {
                _anchorToCurrent
            } else {
                false
            }
        }

    /**
     * Passes the filtered anchorToCurrent, so a state built for a non-all-lessons page always has
     * anchoring off.
     */
    override fun toState(): NavigateCategoryState {
        return NavigateCategoryState(
            courseId, category, toAllLessonPage, anchorToCurrent, orientation
        )
    }
}
