/*
 * Shows a goods list cell as a horizontal nested RecyclerView inside a pull-left layout. bind
 * turns each goods entry into a GoodsFeedCell that carries the parent cell's params, request id
 * and event extras. It wraps each cell in a GoodsFeedItem and hands the list to one lazily created
 * adapter. Scrolling and the pull-left slide depend on the entry count and on the cell's
 * moreSchema. Every method first offers its arguments to PatchProxy.proxy and returns early, or
 * with the proxied value, when that reports isSupported.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_feed.FeedResIds.FeedIds
import com.bytedance.ep.m_feed.base.FeedCellViewHolder
import com.bytedance.ep.m_feed.model.GoodsFeedCell
import com.bytedance.ep.m_feed.utils.FullSpanHelper
import com.bytedance.ep.uikit.widget.PullLeftToLoadMoreLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.j
import java.io.Serializable

class GoodsListViewHolder(override val containerView: View) :
    FeedCellViewHolder<GoodsListItem>(containerView) {

    /**
     * Forwards visibility to the nested list's items; the safe call skips this when the layout has
     * no goodsRecyclerView.
     */
    override fun updateVisibility(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (visible) 1 else 0).toByte()), this, changeQuickRedirect, false, 11660
            ).isSupported
        ) {
            return
        }
        containerView.findViewById<RecyclerView>(FeedIds.goodsRecyclerView)?.let {
            RecyclerViewVisibilityHelper.setItemVisibility(it, visible)
        }
    }

    override fun bind(item: GoodsListItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 11656).isSupported) {
            return
        }
        super.bind(item)
        FullSpanHelper.setFullSpan(itemView)
        val goodsList = item.feedCell.goodsList
        // A null goodsList counts as zero entries, so enableLoadMore is false and the adapter
        // receives an empty list.
        val itemCount = goodsList?.size ?: 0
        val list = ArrayList<GoodsFeedItem>()
        // With one entry, enableLoadMore is false, so the GoodsFeedItem gets true as its second
        // argument and horizontal scrolling and the slide are off. With two or more entries the
        // flag passed is false and scrolling is allowed.
        val enableLoadMore = itemCount > 1
        goodsList?.forEachIndexed { index, goods ->
            val cell = GoodsFeedCell(goods, "teacher_new_course", index)
            // copyParams runs first and requestId and eventExt are set from the parent afterwards,
            // so those two match the parent whatever copyParams copied.
            cell.copyParams(item.feedCell)
            cell.requestId = item.feedCell.requestId
            cell.eventExt = item.feedCell.eventExt
            list.add(GoodsFeedItem(cell, !enableLoadMore))
        }
        containerView.findViewById<RecyclerView>(FeedIds.goodsRecyclerView).apply {
            // A new layout manager is made on every bind, so its scroll rule captures this bind's
            // enableLoadMore rather than a stale value.
            layoutManager = object : LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            ) {
                override fun canScrollHorizontally(): Boolean {
                    val result = PatchProxy.proxy(
                        arrayOf<Any?>(),
                        this,
                        layoutManagerChangeQuickRedirect,
                        false,
                        11655
                    )
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                    return super.canScrollHorizontally() && enableLoadMore
                }
            }
            adapter = goodsAdapter
        }

        containerView.findViewById<PullLeftToLoadMoreLayout>(FeedIds.pullLeftLayout).apply {
            // The slide stays enabled only with two or more entries and a non-null moreSchema; a
            // null schema turns it off and registers no new listener.
            setEnableSlide(enableLoadMore)
            item.feedCell.moreSchema?.let {
                setOnLoadMoreListener {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(this@GoodsListViewHolder, it),
                            null,
                            changeQuickRedirect,
                            true,
                            11661
                        ).isSupported
                    ) {
                        return@setOnLoadMoreListener
                    }
                    // second_tab is read from the holder's item at the time of the pull, not from
                    // the item given to this bind.
                    val extraParams = hashMapOf(
                        "from_first_tab" to pageName,
                        "second_tab" to this@GoodsListViewHolder.item?.feedCell?.logSecondTab,
                        "source" to getSource()
                    )
                    j.a(itemView.context, it)
                        .a("loggerExtraKey", extraParams as Serializable).a()
                }
            } ?: setEnableSlide(false)
        }
        // Items replace, not follow, any earlier content left in the shared adapter.
        goodsAdapter.setNewData(list)
    }

    override fun getSource(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 11657)
        if (result.isSupported) {
            return result.result as String
        }
        // homepage_recommend maps to homepage_recommend_teacher_new_course; any other pageName is
        // returned unchanged.
        return if (pageName == "homepage_recommend") {
            "homepage_recommend_teacher_new_course"
        } else pageName
    }

    override fun enableDefaultBehavior(): Boolean {
        return false
    }

    /**
     * Created once per holder on first access and kept across rebinds, so every bind reuses the
     * same adapter.
     */
    private val goodsAdapter: ItemList by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemList(resolveHostAdapter(this) ?: DependencyContainer())
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        var layoutManagerChangeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the holder's dependency or the proxied value; when that is null, the adapter is
         * built with a new empty DependencyContainer.
         */
        private fun resolveHostAdapter(holder: GoodsListViewHolder): DependencyContainer? {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(holder),
                null,
                changeQuickRedirect,
                true,
                11658
            )
            if (result.isSupported) {
                return result.result as DependencyContainer?
            }
            return holder.dependency
        }
    }

}
