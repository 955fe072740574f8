/*
 * Base list item that wraps a LessonUnit for list diffing. Both DiffableItem checks first offer
 * the call to PatchProxy and otherwise fall back to DiffableItem's default implementations.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class LessonUnitItem(
    category: LessonUnit
) : DiffableItem {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * CategoryItemViewHolder reads childrenCount and title from this unit and hands it to the
     * click listener.
     */
    val data: LessonUnit = category

    /**
     * Answered by DiffableItem's default isContentSame.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 18091)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    /**
     * Answered by DiffableItem's default isSameItem.
     */
    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 18092)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }
}
