/*
 * Describes a navigation to one lesson unit of a course, including screen orientation and whether
 * to open the full lesson page.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

data class NavigateCategoryState(
    val courseId: Long,
    val category: LessonUnit,
    val toAllLessonPage: Boolean,
    private val _anchorToCurrent: Boolean,
    val orientation: ScreenOrientation
) : ILessonState {
    // Anchoring only applies when navigating to the full lesson page
    val anchorToCurrent: Boolean
        get() {
            // Example: toAllLessonPage false with _anchorToCurrent true still yields false.
            if (toAllLessonPage) {
                return _anchorToCurrent
            } else {
                return false
            }
        }
}
