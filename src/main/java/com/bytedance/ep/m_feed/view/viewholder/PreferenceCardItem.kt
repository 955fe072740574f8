/*
 * A list item with no data of its own that uses the preference card layout and creates a
 * PreferenceCardViewHolder. Each override first offers its arguments to PatchProxy.proxy with
 * changeQuickRedirect and returns the cast result when it reports isSupported. Otherwise identity
 * and content checks fall back to the DiffableItem defaults.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PreferenceCardItem : DiffableItem {

    override fun getViewType() = FeedResIds.LayoutRes.preferenceCardLayout

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 11651)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return PreferenceCardViewHolder(view)
    }

    /**
     * The item has no fields, so there is nothing of its own to compare and diffing rests wholly
     * on the default implementation.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11652)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11653)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
