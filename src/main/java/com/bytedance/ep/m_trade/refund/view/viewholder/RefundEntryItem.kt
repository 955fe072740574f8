/*
 * List item for the refund entry cell: it uses its layout resource id as the view type and builds
 * a RefundEntryViewHolder for the inflated view.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R

class RefundEntryItem : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_refund_entry
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return RefundEntryViewHolder(view)
    }

}
