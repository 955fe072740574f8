package com.bytedance.ep.basebusiness.recyclerview

import android.view.View
import android.widget.TextView

/** The row that ItemList shows after the last page once all is loaded (setFooterText). */
class FooterTextItem(val text: CharSequence) : DiffableItem {

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> =
        object : BaseItemViewHolder<FooterTextItem>(view) {
            override fun bind(item: FooterTextItem) {
                view.findViewById<TextView>(android.R.id.text1).text = item.text
            }
        }

    override fun getViewType(): Int = android.R.layout.simple_list_item_1
}
