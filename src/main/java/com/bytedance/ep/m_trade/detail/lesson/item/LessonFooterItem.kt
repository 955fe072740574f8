/*
 * Diffable list item that carries noMoreText and whose view type is the lesson footer layout id.
 * The adapter's inflated view for that type is wrapped in a LessonFooterViewHolder.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class LessonFooterItem constructor(val noMoreText: String) : DiffableItem {

    override fun getViewType(): Int = TradeResources.LayoutIds.lessonFooter

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = LessonFooterViewHolder(view)
}
