/*
 * Callbacks that the downloaded-course row holder looks up to ask about selection mode, report row
 * and select clicks, request swipe deletion and check whether cell-show events may be logged.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadedLessonGroup

interface CourseDownloadListener {
    fun isSelectable(group: DownloadedLessonGroup): Boolean
    fun isSelected(group: DownloadedLessonGroup): Boolean
    fun onSelectClicked(selfAdapterPosition: Int, group: DownloadedLessonGroup)
    fun onItemClicked(selfAdapterPosition: Int, group: DownloadedLessonGroup, isValid: Boolean)
    fun slideToDelete(item: DownloadedLessonItem)
    fun canLogCellShow(): Boolean
}
