/*
 * Sizes the spacer view from a SpacerItem each time it is bound.
 */
package com.bytedance.ep.m_mine.interest.view.adapter

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SpacerViewHolder(containerView: View) : BaseItemViewHolder<SpacerItem>(containerView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View = containerView

    override fun bind(item: SpacerItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14632).isSupported) {
            return
        }
        super.bind(item)
        item.height?.run {
            itemView.layoutParams.height = this
        }
        itemView.layoutParams?.let {
            // For example, SpacerItem(height = 40) gives a height of 40 px and a width of 1dp
            // converted to pixels.
            it.height = item.height ?: ResourceUtils.dpToPxInt(1)
            it.width = item.width ?: ResourceUtils.dpToPxInt(1)
        }
    }
}
