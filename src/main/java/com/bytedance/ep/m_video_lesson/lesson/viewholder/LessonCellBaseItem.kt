package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * A lesson row of the course's lesson list: the cell it shows and the holder its subclass makes.
 */
abstract class LessonCellBaseItem(
    val cellInfo: Cell,
) : BaseCellItem(cellInfo) {

    abstract fun createViewHolder(view: View): BaseItemViewHolder<out DiffableItem>

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = createViewHolder(view)
}
