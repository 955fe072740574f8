/*
 * Contract a row view holder uses to find its host: routing row taps, asking about selection
 * state, deleting a row by sliding, and subscribing to periodic refreshes.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadingLessonGroup

interface CourseDownloadListener2 {
    fun onItemClicked(position: Int, group: DownloadingLessonGroup)

    fun onSelectClicked(position: Int, group: DownloadingLessonGroup)

    fun isSelectable(group: DownloadingLessonGroup): Boolean

    fun isSelected(group: DownloadingLessonGroup): Boolean

    fun addOnRefreshListener(listener: RefreshListener)

    fun removeOnRefreshListener(listener: RefreshListener)

    fun slideToDelete(item: DownloadingLessonItem)
}
