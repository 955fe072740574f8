/*
 * Wraps one lesson Cell as a list row that is drawn with the lesson-history layout by
 * LessonHistoryViewHolder, and tells the diffing list when two rows stand for the same entry.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class CellItem(val cell: Cell) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_mine_lesson_history
    }

    override fun isSameItem(newItem: DiffableItem): Boolean {
        if (newItem !is CellItem) return false
        // Two rows match only when both the lesson id and the last play time agree, so replaying a
        // lesson gives a new item; two cells without lessonInfo compare equal, since null == null.
        return cell.lessonInfo?.lessonId ==
                newItem.cell.lessonInfo?.lessonId &&
                cell.lessonInfo?.history?.lastPlayTime ==
                newItem.cell.lessonInfo?.history?.lastPlayTime
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonHistoryViewHolder(view)
    }
}
