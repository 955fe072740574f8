/*
 * Shows the tab entries of a special title section in a nested list and handles tab selection. Its
 * own dependency container hands this holder to every TabIndexHolder as the selection listener,
 * and each bind also passes on the outer RecommendScroller. Selecting a tab checks the entries
 * whose tabId matches, resets the list, asks the scroller to scroll to that title, and logs a
 * match tab click when the tab differs from the one already checked.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.ExploreLogger
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem
import com.bytedance.ep.m_video_lesson.recommend.RecommendScroller
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.widget.decoration.PaddingItemDecoration

class TabListHolder(override val containerView: View) :
    BaseItemViewHolder<SpecialTitleSection>(containerView), SpecialTitleSelectListener {

    private val recyclerView = containerView.findViewById<RecyclerView>(R.id.tab_list)

    private val typeRegistry: DependencyContainer =
        DependencyContainer().apply { register(SpecialTitleSelectListener::class.java, this@TabListHolder) }
    private val adapter = ItemList(dependency = typeRegistry)
    private var currentItem: SpecialTitleSection? = null

    init {
        recyclerView.addItemDecoration(PaddingItemDecoration(right = dpToPxInt(10)))
        recyclerView.adapter = adapter
    }

    override fun bind(item: SpecialTitleSection) {
        super.bind(item)
        findDependency(RecommendScroller::class.java)?.let {
            typeRegistry.register(RecommendScroller::class.java, it)
        }
        currentItem = item
        adapter.setNewData(item.getItems())
    }

    override fun onSpecialTitleSelected(titleItem: SpecialTitleItem) {
        val clickItemListEntrance = currentItem?.getItems()?.find { it.titleItem.isChecked }?.titleItem?.tabId
        // Example: with tab 7 already checked, tapping tab 7 again gives isTabChange false; if
        // nothing is checked, any tap counts as a change.
        val isTabChange = !(clickItemListEntrance != null && clickItemListEntrance == titleItem.tabId)

        currentItem?.getItems()?.apply {
            forEach {
                // Each entry with another tabId is unchecked, so the checked state follows the
                // tap.
                it.titleItem.isChecked = it.titleItem.tabId == titleItem.tabId
            }
            adapter.setNewData(this)
        }
        findDependency(RecommendScroller::class.java)?.scrollToItem(titleItem)

        if (isTabChange) {
            ExploreLogger.sendMatchTabClick(
                mapOf(
                    "position" to titleItem.tabTitle
                )
            )
        }

    }
}
