/*
 * Gives panel view holders per-cell state and click handling; holders look it up as a dependency
 * and query it while binding.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder

import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

interface DownloadItemListener {

    fun onItemClick(position: Int, cell: Cell)

    fun isCurrentLesson(cell: Cell): Boolean
    fun isCurrentLessonPlaying(cell: Cell): Boolean
    fun getDownloadInfo(cell: Cell): LessonDownloadInfo?
}
