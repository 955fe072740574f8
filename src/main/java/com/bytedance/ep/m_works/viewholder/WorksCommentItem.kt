/*
 * A list item that wraps one WorksInfo and reports the works-comment view type. The list builds a
 * WorksMediaViewHolder for it. Every method first offers the call to PatchProxy with its own
 * numeric id. When the redirect reports the call as supported, its result is returned; otherwise
 * the method's own body runs.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * worksInfo is the item's only state. It is fixed at construction and reaches the holder through
 * the bound item.
 */
class WorksCommentItem(val worksInfo: WorksInfo) : DiffableItem {
    override fun getViewType(): Int =
        WorksViewTypes.ViewTypeIds.WORKS_COMMENT

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This delegates to createViewHolder, so a redirect installed on that method also decides
     * which holder the list gets.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return createViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 24013)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 24014)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isSameItem(other)
    }

    /**
     * Without a redirect, this always returns a fresh WorksMediaViewHolder wrapping the given
     * view.
     */
    fun createViewHolder(view: View): WorksMediaViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24012)
        return if (result.isSupported) {
            result.result as WorksMediaViewHolder
        } else WorksMediaViewHolder(
            view
        )
    }
}
