/*
 * Wraps one ExcellentPaperInfo as a diffable list entry that maps to the second-page paper layout
 * and builds an ExcellentPaperViewHolder2 to show it.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ExcellentPaperInfo

class ExcellentPaperInfoItem(val paperInfo: ExcellentPaperInfo) : DiffableItem {
    override fun getViewType(): Int {
        return TradeResources.LayoutIds.item_excellent_paper_seconde_page
    }

    override fun createHolder(view: View): ExcellentPaperViewHolder2 {
        return ExcellentPaperViewHolder2(view)
    }
}
