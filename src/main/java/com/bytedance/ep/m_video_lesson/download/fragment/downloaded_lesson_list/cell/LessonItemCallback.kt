/*
 * Lets a downloaded-lesson row pass clicks, multi-select state, slide deletion and logging checks
 * to the list's owner.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

interface LessonItemCallback {
    /**
     * valid is false when the row was last bound with a lesson status other than Normal.
     */
    fun onItemClicked(info: LessonDownloadInfo, valid: Boolean)

    /**
     * 多选模式下，某项被点击
     */
    fun onSelectClicked(position: Int, info: LessonDownloadInfo)

    fun isSelectable(info: LessonDownloadInfo): Boolean

    fun isSelected(info: LessonDownloadInfo): Boolean

    fun slideToDelete(item : DownloadedLessonItem)

    fun canLogLessonCellShow(): Boolean

    fun logValueEnterFrom(): String
}
