/*
 * Draws a reason option's title and checked state, and reports taps to a ReasonSelectionListener
 * by the cell's current adapter position.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.refund.view.ReasonSelectionListener

class SelectOptionViewHolder(override val containerView: View) : BaseItemViewHolder<SelectOptionItem>(containerView){
    override fun bind(item: SelectOptionItem) {
        // Views are looked up on every bind instead of being kept in fields.
        containerView.findViewById<TextView>(R.id.optionTitle).text = item.title
        // A change to selected shows on screen only when bind runs again with the updated item.
        containerView.findViewById<ImageView>(R.id.selector).isSelected = item.isSelected
        containerView.setOnClickListener {
            findDependency(ReasonSelectionListener::class.java)?.onItemSelected(this.adapterPosition)
        }
    }
}
