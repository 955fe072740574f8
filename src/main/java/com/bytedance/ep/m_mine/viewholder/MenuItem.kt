/*
 * A menu row with a title, an optional subtitle and an optional callback, drawn with the menu
 * layout by MenuItemViewHolder.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R

class MenuItem(val title: String, val subtitle: String? = null, val callback: (() -> Unit)? = null) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_mine_menu
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return MenuItemViewHolder(view)
    }
}
