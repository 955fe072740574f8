/*
 * Shows a TextItem's string on the item view; if that view is not a TextView, bind leaves it
 * unchanged.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder

class TextViewHolder(containerView: View) : BaseItemViewHolder<TextItem>(
    containerView) {
    override fun bind(item: TextItem) {
        (containerView as? TextView)?.text = item.text
    }
}
