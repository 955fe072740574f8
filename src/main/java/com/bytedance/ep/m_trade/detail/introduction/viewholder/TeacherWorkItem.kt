/*
 * Describes one teacher-work row for a diffable list. It carries a TeacherWork under a
 * caller-supplied id, names the vh_teacher_work layout and builds a TeacherWorkViewHolder for it,
 * leaving both comparisons to the DiffableItem defaults.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.introduction.courseType.TeacherWork

class TeacherWorkItem(val teacherWork: TeacherWork, private val idStr: String) : ListItemDetails {

    override val id: String get() = idStr

    override fun getViewType(): Int = TradeResources.LayoutIds.vh_teacher_work

    override fun createHolder(view: View) = TeacherWorkViewHolder(view)

    override fun isSameItem(other: DiffableItem) = super.isSameItem(other)

    override fun isContentSame(other: DiffableItem) = super.isContentSame(other)

}
