/*
 * Wraps one teacher User as a list row of the vh_selection_teacher_info layout, bound by
 * TeacherInfoViewHolder, which reads the teacher and the teacher's works from it.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User

class TeacherInfoItem(val teacher: User) : DiffableItem {

    override fun getViewType(): Int = R.layout.vh_selection_teacher_info

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TeacherInfoViewHolder(view)
    }

}
