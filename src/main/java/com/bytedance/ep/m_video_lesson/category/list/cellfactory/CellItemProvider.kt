/*
 * Adapts Cell lists into CellItemHolder rows for a grouped recycler adapter, with the orientation
 * fixed at construction so every header is built for that one layout.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.m_video_lesson.category.listing.CellItemHolder
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class CellItemProvider(
    private val orientation: ScreenOrientation, dependency: DependencyContainer
) : GroupedRecyclerAdapter<Cell, CellItemHolder>(dependency) {

    /**
     * Matches by equality of the holder's data with the cell, so a null holder never matches.
     */
    override fun matchesItem(cell: Cell, item: CellItemHolder?): Boolean {
        return item?.data == cell
    }

    /**
     * Returns null for cells that are neither LessonInfo nor LessonUnit, or whose payload is
     * missing.
     */
    override fun toHeaderItem(cell: Cell): CellItemHolder? {
        return cell.toItemByType(orientation)
    }
}
