/*
 * List entry for one selectable refund option. It holds the title and a mutable selected flag that
 * SelectOptionViewHolder renders, with isSelected as a read-only view of that flag.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R

class SelectOptionItem(val title: String, var selected: Boolean) : DiffableItem {

    val isSelected : Boolean
        get() = selected

    override fun getViewType(): Int {
        return R.layout.item_reason_option
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return SelectOptionViewHolder(view)
    }

}
