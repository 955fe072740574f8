/*
 * Wraps a goods cell with the title and id of its match tab; its MatchTabHolder copies both into
 * its goods parameters.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class MatchTabItem(cell: Cell, val tabTitle: String, val tabId: Long) :
    RecommendGoodsItem(cell) {

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return MatchTabHolder(view)
    }
}
