/*
 * Wraps a recommended cell and an optional request id, which GoodsCardHolder sends as req_id. The
 * item chooses the item_recommend_goods layout as its view type and builds a GoodsCardHolder for
 * it.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

open class RecommendGoodsItem(
    open val cell: Cell,
    open var reqId: String? = null
) : RecommendItem {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_recommend_goods
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        // Subclasses of this item get this same base holder unless they override createHolder.
        return GoodsCardHolder<RecommendGoodsItem>(view)
    }
}
