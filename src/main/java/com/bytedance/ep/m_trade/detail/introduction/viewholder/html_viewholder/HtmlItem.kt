/*
 * Holds one image from HTML content: its URL, the pixel width and height that set the view's
 * aspect ratio, and an extra value that a tap on the image reports as the selected index.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class HtmlItem(val imageUrl: String, val width: Int, val height: Int, val extra: Int, var index: Int = 0) : DiffableItem {

    override fun getViewType(): Int = TradeResources.LayoutIds.vh_html_image

    override fun createHolder(view: View) = ImageViewHolder(view)

    override fun isSameItem(other: DiffableItem) = super.isSameItem(other)

    override fun isContentSame(other: DiffableItem) = super.isContentSame(other)

}
