/*
 * Carries one teacher plus two flags computed across the whole teacher list, hasIntro and
 * hasMultipleTeachers, which TeacherItemViewHolder uses to lay out the card; the view type selects
 * the single-teacher card layout.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User

class TeacherItem(
    val teacher: User,
    val hasIntro: Boolean,
    val hasMultipleTeachers: Boolean
) : DiffableItem {
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TeacherItemViewHolder(view)
    }

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.itemTeacherInfo
    }
}
