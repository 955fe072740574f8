/*
 * Lesson state whose openAllLessonPage flag defaults to null when left unset.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

data class ComponentInteroperationState(
        val openAllLessonPage: Boolean? = null
) : ILessonState
