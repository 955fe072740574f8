/*
 * Describes one goods cell in the classify feed, together with the category and sub-category it
 * was listed under and a request id, and maps it to the goods-card layout and a
 * GoodsCardViewHolder.
 */
package com.bytedance.ep.m_feed.classify.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.classify.item.CategoryItem
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ClassifyCellItem(
        override val cell: Cell,
        override val category: Category?,
        override val subCategory: Category?,
        private val index: Int?,
        var reqId: String?,
) : CategoryItem {

    /**
     * Shared by all instances and passed to PatchProxy.proxy in createHolder.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int = FeedResIds.LayoutRes.goodsCard


    /**
     * Returns the proxy's result when PatchProxy reports it supported; otherwise builds a new
     * GoodsCardViewHolder, which later reads category, subCategory and reqId when logging a tap.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf(view), this, quickRedirect, false, 11425)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return GoodsCardViewHolder(view)
    }
}
