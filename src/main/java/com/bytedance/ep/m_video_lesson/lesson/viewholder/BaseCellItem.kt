package com.bytedance.ep.m_video_lesson.lesson.viewholder

import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * Base for items wrapping one Cell, which is also handed to AbstractViewItem.
 */
abstract class BaseCellItem(
        val cell: Cell
) : AbstractViewItem<Cell>(cell) {

    abstract fun getLessonId(): Long

    abstract fun getUnitId(): Long

    abstract fun getOrder(): Long

    abstract fun isSelected(): Boolean

    abstract fun getLayoutId(): Int

    override fun getViewType(): Int = getLayoutId()

    // A selected item heads a group (a unit) whose children carry its id as their unit id.
    override fun isEnabled(): Boolean = isSelected()

    override val sortOrder: Long
        get() = getOrder()

    override val itemId: Long
        get() = getLessonId()

    override val stableId: Long
        get() = getUnitId()
}
