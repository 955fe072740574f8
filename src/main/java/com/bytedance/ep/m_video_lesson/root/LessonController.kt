/*
 * Contract for moving through the lesson list (scroll to, switch and load forward) and for reading
 * punch-card progress as a Float.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

interface LessonController {

    fun needScrollToCurrentLesson(lesson: LessonInfo?)

    fun loadForwardWithExpandLastUnit()

    fun switchCurrentLesson(lesson: LessonInfo?, fromUser: Boolean = false)

    fun punchCardProgress(): Float
}
