/*
 * Holds an optional title as a section-header list item with the section-header view type, and
 * creates a CategoryBlockTipViewHolder for it. Every override first asks PatchProxy for a
 * supported result and runs its own body only when none is supplied.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.hotfix.PatchProxy

class SectionHeaderItem(val title: String?) : DiffableItem {

    companion object {
        @JvmStatic
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    /**
     * Both comparison methods hand off to the DiffableItem defaults and never read title here, so
     * the title takes part in diffing only if those defaults use it.
     */
    override fun isSameItem(newItem: DiffableItem): Boolean {
        return PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 12690).let {
            if (it.isSupported) {
                it.result
            } else super.isContentSame(newItem)
        } as Boolean
    }

    override fun getViewType(): Int = HomeResource.HomeCellViewTypes.sectionHeader

    override fun isContentSame(newItem: DiffableItem): Boolean {
        return PatchProxy.proxy(arrayOf(newItem), this, changeQuickRedirect, false, 12691).let {
            if (it.isSupported) {
                it.result
            } else super.isSameItem(newItem)
        } as Boolean
    }

    override fun createHolder(itemView: View): BaseItemViewHolder<out DiffableItem> {
        return PatchProxy.proxy(arrayOf(itemView), this, changeQuickRedirect, false, 12689).let {
            if (it.isSupported) {
                it.result
            } else CategoryBlockTipViewHolder(itemView)
        } as BaseItemViewHolder<out DiffableItem>
    }

}
