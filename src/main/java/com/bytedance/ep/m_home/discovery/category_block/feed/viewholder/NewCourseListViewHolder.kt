/*
 * Shows a full-width feed card whose inner horizontal list holds at most two courses from a goods
 * list cell. The constructor sets up the inner list once, with a row layout that does not scroll
 * and an 11 dp gap to the right of every child. Each bind builds a fresh ItemList adapter and
 * wraps each course in a GoodsCardItem. The inner list's visibility is passed to
 * RecyclerViewVisibilityHelper. reportEvent does nothing and source returns null.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_home.common.feed.BaseFeedViewHolder
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.databinding.HomeVhNewCoureseListCardLayoutBinding
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.StaggeredItemHelper
import com.bytedance.ep.uikit.base.dpToPx
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class NewCourseListViewHolder(override val containerView: View) : BaseFeedViewHolder<GoodsListFeedItem>(containerView) {
    private val binding by lazy {
        InflateBindMethods.getBindMethod(HomeVhNewCoureseListCardLayoutBinding::class.java).invoke(null, itemView) as HomeVhNewCoureseListCardLayoutBinding
    }
    private val adapter by lazy {
        ItemList(dependency ?: DependencyContainer())
    }

    init {

        binding.recyclerView.layoutManager = CourseLayoutManager(binding.recyclerView.context)
        // The decoration is added here rather than in bind, so binding the holder again does not
        // stack extra offsets.
        binding.recyclerView.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                outRect.right = dpToPx(11).toInt()
            }
        })
    }

    override fun bind(item: GoodsListFeedItem) {
        super.bind(item)

        StaggeredItemHelper.setFullSpan(itemView)

        // A null list counts as 0 here. With one course this is false, and each card then gets
        // true; with two or more it is true, and each card gets false.
        val hasShortVideo = (item.goodsListCell.goodsList?.size ?: 0) > 1

        // A new adapter on every bind means no items from the previous binding remain. When no
        // dependency is present, an empty DependencyContainer is used instead.
        val adapter = ItemList(dependency ?: DependencyContainer())
        binding.recyclerView.adapter = adapter

        // At most two courses are shown in this card
        adapter.appendAll(
            item.goodsListCell.goodsList
                ?.take(2)
                ?.mapIndexed { index, goods ->
                GoodsFeedCell(goods, "teacher_new_course", index)
                    .apply { copyParams(item.goodsListCell) }
                    .let { goodsFeedCell ->
                        GoodsCardItem(goodsFeedCell, hasShortVideo.not())
                    }
                } ?: emptyList()
        )
    }

    override val source: String?
        get() = null

    override fun reportEvent(isVisible: Boolean) {
    }

    override fun reportVisibility(isVisible: Boolean) {
        RecyclerViewVisibilityHelper.setItemVisibility(binding.recyclerView, isVisible)
    }
}
