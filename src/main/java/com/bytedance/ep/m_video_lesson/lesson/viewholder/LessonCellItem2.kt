/*
 * Wraps a lesson Cell as a list item whose view type is the level lesson layout and whose holder
 * is a LessonViewHolder2.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonCellItem2(cellInfo: Cell) : DiffableItem {
    /**
     * LessonViewHolder2 reads the lesson to show from this cell.
     */
    val cell: Cell = cellInfo

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.levelLessonListItem
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonViewHolder2(view)
    }
}
