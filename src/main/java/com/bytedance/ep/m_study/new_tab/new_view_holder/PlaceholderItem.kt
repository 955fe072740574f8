/*
 * Stands for a row with no data that uses the discover layout, for which createHolder builds a
 * DiscoverViewHolder. With no fields to compare, its diff checks fall to the DiffableItem
 * defaults. PatchProxy is consulted first with changeQuickRedirect, and if it reports isSupported,
 * its result is returned instead.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PlaceholderItem : DiffableItem {
    override fun isSameItem(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false, 15417)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(m1)
    }

    override fun isContentSame(m1: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(m1), this, changeQuickRedirect, false, 15418)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(m1)
    }

    companion object {
        /**
         * This static hook is shared by all instances and passed to each proxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id is returned directly as the view type value.
     */
    override fun getViewType(): Int {
        return R.layout.study_item_discover
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 15416)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        // The holder is built from the view alone, because this item holds no state to pass along.
        return DiscoverViewHolder(view)
    }
}
