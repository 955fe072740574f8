/*
 * Turns server cells into grouped recycler items. Lesson info cells and lesson unit cells each get
 * their own item type, and every other cell gets no header item. Whether an existing item can be
 * reused is decided by comparing that item's data with the cell.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import com.bytedance.ep.m_video_lesson.lesson.viewholder.BaseCellItem
import com.bytedance.ep.m_video_lesson.lesson.viewholder.CourseLessonUnitItem
import com.bytedance.ep.m_video_lesson.lesson.viewholder.LessonCellItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@Deprecated("")
class LessonCellHolderFactory(dependency: DependencyContainer) :
    GroupedRecyclerAdapter<Cell, BaseCellItem>(dependency) {

    /**
     * Chooses the item by comparing cellType against each CellType's value. For example, a
     * LessonUnit cell becomes a CourseLessonUnitItem. Null is returned for every other cell type,
     * so callers must handle a missing header.
     */
    override fun toHeaderItem(
        data: Cell,
    ): BaseCellItem? {
        // A hotfix patch may supply the result instead
        val redirectResult = PatchProxy.proxy(
            arrayOf<Any>(data),
            this,
            changeQuickRedirect,
            false,
            19826
        )
        if (redirectResult.isSupported) {
            return redirectResult.result as BaseCellItem?
        }
        return when (data.cellType) {
            CellType.LessonInfo.value -> LessonCellItem(data)
            CellType.LessonUnit.value -> CourseLessonUnitItem(data)
            else -> null
        }
    }

    override fun matchesItem(data: Cell, holder: BaseCellItem?): Boolean {
        // A hotfix patch may supply the result instead
        val redirectResult = PatchProxy.proxy(
            arrayOf<Any?>(data, holder),
            this,
            changeQuickRedirect,
            false,
            19827
        )
        if (redirectResult.isSupported) {
            return redirectResult.result as Boolean
        }
        // This matches only when a holder exists and its data equals the cell by ==, so a null
        // holder never matches.
        return holder?.data == data
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


}
