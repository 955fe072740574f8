/*
 * Immutable snapshot of a course's lesson units and version; changes go through update, which
 * returns a new instance.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

data class VideoCategoryState(
    private val courseId: Long,
    val categories: List<LessonUnit> = emptyList(),
    val courseVersion: Long = 0L
) : ILessonState {
    /**
     * Omitted arguments keep current values; courseId, though private, can be replaced here.
     */
    fun update(
        courseId: Long = this.courseId,
        categories: List<LessonUnit> = this.categories,
        courseVersion: Long = this.courseVersion
    ): VideoCategoryState {
        return VideoCategoryState(
            courseId = courseId,
            categories = categories,
            courseVersion = courseVersion
        )
    }
}
