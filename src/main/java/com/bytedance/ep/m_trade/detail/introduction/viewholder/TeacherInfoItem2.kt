/*
 * Wraps the whole teacher list as a single row whose view type selects the teacher-info layout,
 * and whose holder, TeacherInfoViewHolder2, renders that list.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User

class TeacherInfoItem2(
        val teacherInfoList: List<User>
) : DiffableItem {
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TeacherInfoViewHolder2(view)
    }

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.vhTeacherInfo
    }
}
