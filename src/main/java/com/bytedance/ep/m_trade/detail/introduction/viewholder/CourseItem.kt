/*
 * Describes one course entry for the list diffing framework. It carries the course info, which may
 * be null, and maps itself to the excellent-paper layout and to the ExcellentPaperViewHolder3 that
 * renders it.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

class CourseItem(val courseInfo: CourseInfo?) : DiffableItem {
    override fun getViewType(): Int {
        return TradeResources.LayoutIds.vh_excellent_paper
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return ExcellentPaperViewHolder3(view)
    }
}
