/*
 * Wraps one course description string as a list item that uses the course-detail layout and builds
 * a CourseDetailDescViewHolder for it.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class CourseDetailDescItem(val courseDetailDesc: String) : DiffableItem {
    override fun getViewType(): Int {
        return TradeResources.LayoutIds.vh_course_detail
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseDetailDescViewHolder(view)
    }

    /**
     * Both comparisons call the DiffableItem defaults directly, so courseDetailDesc itself is
     * never compared here.
     */
    override fun isSameItem(item: DiffableItem): Boolean {
        return super<DiffableItem>.isSameItem(item)
    }

    override fun isContentSame(item: DiffableItem): Boolean {
        return super<DiffableItem>.isContentSame(item)
    }
}
