package com.bytedance.ep.m_trade.detail.lesson.adapter

import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.m_trade.detail.lesson.item.CellItem
import com.bytedance.ep.m_trade.detail.lesson.item.LessonItemFactory
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * Grouped adapter for lesson cells, where each header item is built from a Cell.
 */
class LessonItemBinder(
    dependencyContainer: DependencyContainer
) : GroupedRecyclerAdapter(dependencyContainer) {

    init {
        isCollapsible = false
        // Collapsing, expanding and selecting are all turned off, so the list always shows every
        // item.
        setExpandable(false, 3)
        isSelectable = false
    }

    override fun toHeaderItem(data: Any): AbstractViewItem {
        return createLessonItem(data as Cell)
    }

    override fun matchesItem(data: Any, item: AbstractViewItem?): Boolean {
        // Items count as the same when their cells are equal, so a Cell with the same data is
        // matched to the item already there.
        return isSameLesson(data as Cell, item as CellItem?)
    }

    fun createLessonItem(cell: Cell): CellItem {
        return LessonItemFactory.create(cell)
    }

    fun isSameLesson(cell: Cell, item: CellItem?): Boolean {
        // A null item gives a null cell, which never equals a non-null cell.
        return (item?.data as Cell?) == cell
    }
}
