/*
 * Lesson state holding preventLesson and currentLesson, either possibly null, plus a required
 * isAutoPlay flag.
 */
package com.bytedance.ep.m_video_lesson.category.model.state

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

data class LessonSwitchState(
    val preventLesson: LessonInfo?,
    val currentLesson: LessonInfo?,
    val isAutoPlay: Boolean,
) : ILessonState
