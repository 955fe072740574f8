/*
 * Wraps one string from HTML content as a list item; HtmlTextViewHolder binds its vh_html_text
 * layout, and both equality checks defer to the DiffableItem defaults.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class HtmlTextItem(val text: String) : DiffableItem {

    override fun getViewType(): Int = TradeResources.LayoutIds.vh_html_text

    override fun isSameItem(other: DiffableItem) = super.isSameItem(other)

    override fun isContentSame(other: DiffableItem) = super.isContentSame(other)

    override fun createHolder(view: View) = HtmlTextViewHolder(view)

}
