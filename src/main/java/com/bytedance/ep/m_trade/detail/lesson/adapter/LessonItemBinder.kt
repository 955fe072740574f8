/*
 * Adapts a grouped recycler list of Cell data, turning each Cell into its header item through the
 * Cell.createItem extension and matching an item to a Cell when the item's data equals it. The
 * constructor switches off the adapter's own paging.
 */
package com.bytedance.ep.m_trade.detail.lesson.adapter

import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.m_trade.detail.lesson.item.CellItem
import com.bytedance.ep.m_trade.detail.lesson.item.createItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonItemBinder(
    dependencyContainer: DependencyContainer
) : GroupedRecyclerAdapter<Cell, CellItem>(dependencyContainer) {

    init {
        // The adapter's own load-more and end footer are off: the refresh layout pages the list.
        setLoadMoreEnable(false)
        setAutoLoadMore(false, 3)
        setLoadAll(false)
    }

    override fun toHeaderItem(data: Cell): CellItem? {
        return createLessonItem(data)
    }

    override fun matchesItem(data: Cell, item: CellItem?): Boolean {
        return isSameLesson(data, item)
    }

    fun createLessonItem(cell: Cell): CellItem? {
        return cell.createItem()
    }

    fun isSameLesson(cell: Cell, item: CellItem?): Boolean {
        // A null item never matches, because a null never equals the non-null cell.
        return item?.data == cell
    }
}
