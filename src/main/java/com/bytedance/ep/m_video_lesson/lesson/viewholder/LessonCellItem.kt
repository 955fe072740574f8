/*
 * Wraps a lesson Cell as a list row that inflates item_lesson and is bound by LessonViewHolder.
 * Only the unit id is read from the cell: the lesson id and order report 0, and selection reports
 * false.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonCellItem(
    cellInfo: Cell,
) : LessonCellBaseItem(
    cellInfo
) {

    override fun getLessonId(): Long = 0L
    /**
     * Read once at construction, and 0 when the cell has no lesson info.
     */
    private val unitId: Long = cellInfo.lessonInfo?.unitId ?: 0L
    override fun getUnitId(): Long = unitId
    override fun getOrder(): Long = 0L
    override fun isSelected(): Boolean = false

    override fun getLayoutId() = R.layout.item_lesson

    override fun createViewHolder(
        view: View,
    ): BaseItemViewHolder<out DiffableItem> {
        return LessonViewHolder(
            view
        )
    }
}
