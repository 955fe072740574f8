/*
 * Fixed-name list item: title returns the constructor name and getViewType returns the constructor
 * view type, both unchanged after construction.
 */
package com.bytedance.ep.m_feed.classify.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.classify.viewholder.TabViewHolder

class NamedItemImpl(
    private val name: String,
    private val viewType: Int
) : NamedItem {

    var selectedIndex: Int = 1

    /**
     * Every instance binds through TabViewHolder, whatever its view type.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TabViewHolder(view)
    }

    override val title: String
        get() = name

    override fun getViewType(): Int = viewType
}
