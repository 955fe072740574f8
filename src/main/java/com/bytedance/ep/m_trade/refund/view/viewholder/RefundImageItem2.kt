/*
 * Wraps one RefundMedia for the refund media list. It uses its layout resource id as the view type
 * and creates a RefundImageViewHolder2, which reads the model field during bind.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.refund.model.RefundMedia

class RefundImageItem2(val model: RefundMedia) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_refund_image2
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return RefundImageViewHolder2(view)
    }

}
