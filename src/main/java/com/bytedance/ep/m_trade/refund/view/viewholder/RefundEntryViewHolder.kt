/*
 * Makes the whole refund entry cell clickable. A tap asks the RefundDialogCallback found through
 * findDependency to refresh, and does nothing if none is found.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.refund.view.RefundDialogCallback

class RefundEntryViewHolder(override val containerView: View) : BaseItemViewHolder<RefundEntryItem>(containerView) {
    override fun bind(item: RefundEntryItem) {
        super.bind(item)
        containerView.setOnClickListener {
            findDependency(RefundDialogCallback::class.java)?.onRefresh()
        }
    }
}
