/*
 * Callbacks the downloading-lesson list uses to ask its host about selection, report item and
 * select-button clicks, request slide-to-delete, and add or remove refresh listeners.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

interface DownloadingLessonController {

    fun addOnRefreshListener(listener: RefreshListener)

    fun isSelectable(lessonInfo: LessonDownloadInfo): Boolean

    fun isSelected(lessonInfo: LessonDownloadInfo):Boolean

    fun onItemClicked(lessonInfo: LessonDownloadInfo)

    fun onSelectClicked(position:Int, lessonInfo: LessonDownloadInfo)

    fun removeOnRefreshListener(listener: RefreshListener)

    fun slideToDelete(item:DownloadingLessonItem)
}
