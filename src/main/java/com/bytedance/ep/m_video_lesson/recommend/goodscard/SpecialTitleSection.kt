/*
 * Turns a list of SpecialTitleItem into one list row. At construction, each entry is wrapped as a
 * TabItemModel in items, which getItems returns. The row uses the special-title section layout and
 * a TabListHolder.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

class SpecialTitleSection(
    private val specialTitleItemList: List<SpecialTitleItem>,
) : DiffableItem {

    private val items = mutableListOf<TabItemModel>()

    /**
     * The list is built once, so later changes to the source list do not show up in items.
     */
    init {
        val menuList = createItems()
        items.clear()
        items.addAll(menuList)
    }

    fun getItems() = items

    override fun getViewType() = VideoLessonResources.LayoutRes.specialTitleSectionLayout

    private fun createItems(): List<TabItemModel> {
        val results = mutableListOf<TabItemModel>()
        specialTitleItemList.forEach {
            results += TabItemModel(it)
        }
        return results
    }

    /**
     * The identity check calls the interface's default content check, and the content check calls
     * the default identity check.
     */
    override fun isSameItem(other: DiffableItem) = super.isContentSame(other)

    override fun isContentSame(other: DiffableItem) = super.isSameItem(other)

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = TabListHolder(view)

}
