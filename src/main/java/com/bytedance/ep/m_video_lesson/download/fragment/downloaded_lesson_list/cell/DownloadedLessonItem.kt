/*
 * Wraps one LessonDownloadInfo as a diffable list entry; the list asks it for a view type and,
 * through createHolder, for the DownloadedLessonViewHolder that binds that info into a row.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

class DownloadedLessonItem(
    var lessonDownloadInfo: LessonDownloadInfo
) : DiffableItem {

    override fun getViewType(): Int {
        // The row layout is named only by a shortened resource name, not decoded (README):
        // return R.layout.p
        return android.R.layout.simple_list_item_1
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return newViewHolder(view)
    }

    /**
     * Returns the concrete holder type, while createHolder hands it on as a wildcard
     * BaseItemViewHolder.
     */
    fun newViewHolder(view: View): DownloadedLessonViewHolder {
        return DownloadedLessonViewHolder(view)
    }
}
