package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItem
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonCellItem(
    cellInfo: Cell,
) : LessonCellBaseItem(
    cellInfo
) {

    /**
     * Always zero here, whatever lesson the cell holds; only unitId comes from lessonInfo.
     */
    override val lessonId: Long = 0L
    override val unitId: Long = cellInfo.lessonInfo?.unitId ?: 0L
    override val order: Long = 0L
    /**
     * Never selected; the highlight comes from the player's selected lesson id.
     */
    override val isSelected: Boolean = false

    override val layoutId get() = R.layout.item_lesson

    override fun createViewHolder(
        view: View,
    ): BaseItemViewHolder<out BaseItem> {
        return LessonViewHolder(
            view
        )
    }
}
