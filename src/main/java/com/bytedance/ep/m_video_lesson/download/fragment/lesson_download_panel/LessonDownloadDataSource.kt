/*
 * Declares the contract that provides the download panel with a course detail response and an
 * optional initial list of lesson cells.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel

import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

interface LessonDownloadDataSource {
    fun getCourseDetail3(): CourseDetailInfoResponse
    fun getInitialLessons(): List<Cell>?
}
