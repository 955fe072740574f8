/*
 * Sizes a spacer row's view from its SpacerItem by writing both dimensions into the view's
 * existing layout params.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.uikit.base.ResourceUtils

class SpacerViewHolder(override val containerView: View) :
    BaseItemViewHolder<SpacerItem>(containerView) {
    override fun bind(item: SpacerItem) {
        super.bind(item)
        val height = item.height
        if (height != null) {
            itemView.layoutParams.height = height
        }
        // Each null dimension becomes 1dp, so SpacerItem(width = spacing) gives a gap that is 16dp
        // wide and 1dp tall.
        itemView.layoutParams?.apply {
            this.height = item.height ?: ResourceUtils.dpToPxInt(1)
            this.width = item.width ?: ResourceUtils.dpToPxInt(1)
        }
    }
}
