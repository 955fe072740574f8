/*
 * Callback for course card taps and the download panel, plus the tracking switch from
 * LessonEventBase.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

internal interface CourseCardCallback : LessonEventBase {

    fun clickCourseCard(lesson: LessonInfo?)

    fun showDownloadPanel()
}
