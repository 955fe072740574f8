/*
 * A list item that holds a single count and reports the count view type. A CountViewHolder renders
 * it. Each method first passes its arguments to PatchProxy with its own numeric id. A supported
 * result replaces the method's body; otherwise the body runs.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * count is a Long and is fixed at construction. This item keeps no other state.
 */
class WorksCountItem(val count: Long) : DiffableItem {
    override fun getViewType(): Int =
        WorksViewTypes.ViewTypeIds.COUNT

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This delegates to createViewHolder, so patching that one method is enough to change the
     * holder type the list receives.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return createViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23995)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23996)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isSameItem(other)
    }

    /**
     * Without a redirect, this builds a new CountViewHolder around the inflated view.
     */
    fun createViewHolder(view: View): CountViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 23997)
        return if (result.isSupported) {
            result.result as CountViewHolder
        } else CountViewHolder(
            view
        )
    }
}
