/*
 * Fills a menu row by setting the title and showing the subtitle area only when a subtitle exists.
 * That area is also the only place the item's callback is attached.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.R

class MenuItemViewHolder(override val containerView: View) :
    BaseItemViewHolder<MenuItem>(containerView) {

    override fun bind(item: MenuItem) {
        super.bind(item)
        itemView.findViewById<TextView>(R.id.tv_menu_title).text = item.title
        // When there is no subtitle, the area is hidden and the callback is not attached anywhere.
        if (item.subtitle == null) {
            itemView.findViewById<LinearLayout>(R.id.layout_menu_subtitle).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.layout_menu_subtitle).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_menu_subtitle).text = item.subtitle
            // Without a callback the listener is cleared, so a recycled view does not keep one
            // from an earlier item.
            itemView.findViewById<LinearLayout>(R.id.layout_menu_subtitle).setOnClickListener(null)
            // Clicking the subtitle area runs the callback with no arguments.
            item.callback?.let { callback ->
                itemView.findViewById<LinearLayout>(R.id.layout_menu_subtitle).setOnClickListener {
                    callback.invoke()
                }
            }
        }
    }
}
