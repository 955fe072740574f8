/*
 * Marks a position in the HTML content list that shows only the vh_html_placeholder layout; it
 * carries no data, so its holder has nothing to bind.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class PlaceholderItem : DiffableItem {

    override fun getViewType(): Int = TradeResources.LayoutIds.vh_html_placeholder

    override fun isSameItem(other: DiffableItem) = super.isSameItem(other)

    override fun isContentSame(other: DiffableItem) = super.isContentSame(other)

    override fun createHolder(view: View) = PlaceholderViewHolder(view)

}
