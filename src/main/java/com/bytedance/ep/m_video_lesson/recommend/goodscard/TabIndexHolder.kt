/*
 * Binds one numbered tab in the tab list: its index, title and selected state. Both collaborators
 * are looked up from the dependency container on each bind; a tap is passed to the
 * SpecialTitleSelectListener, which TabListHolder registers for its own list.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.recommend.RecommendScroller

class TabIndexHolder(override val containerView: View) :
    BaseItemViewHolder<TabItemModel>(containerView) {
    private val titleView = containerView.findViewById<TextView>(R.id.tab_title)
    private val indexView = containerView.findViewById<TextView>(R.id.tab_index)
    private val checkedView = containerView.findViewById<View>(R.id.tab_container)

    private var recommendViewModel: RecommendScroller? = null

    override fun bind(item: TabItemModel) {
        super.bind(item)
        recommendViewModel = findDependency(RecommendScroller::class.java)
        val specialTitleSelectListener =
            findDependency(SpecialTitleSelectListener::class.java)
        // The index shown starts at one, so position 0 displays "1".
        indexView.text = "${(bindingAdapterPosition + 1)}"
        titleView.text = item.titleItem.tabTitle
        // The same isChecked flag drives the selected state of the index, title and container, so
        // all three restyle together.
        indexView.isSelected = item.titleItem.isChecked
        titleView.isSelected = item.titleItem.isChecked
        checkedView.isSelected = item.titleItem.isChecked
        // If no listener is found the tap does nothing.
        checkedView.setOnClickListener {
            specialTitleSelectListener?.onSpecialTitleSelected(item.titleItem)
        }
    }
}
