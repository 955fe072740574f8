/*
 * A list entry for the student list whose view type is the item_student layout resource id and
 * whose holder is a StudentViewHolder wrapping the inflated view.
 */
package com.bytedance.ep.m_classroom.student

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.R

class StudentItemDelegate : DiffableItem {
    override fun getViewType() = R.layout.item_student

    override fun isSameItem(item: DiffableItem) = super.isContentSame(item)

    override fun isContentSame(item: DiffableItem) = super.isSameItem(item)

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> =
        StudentViewHolder(view)
}
