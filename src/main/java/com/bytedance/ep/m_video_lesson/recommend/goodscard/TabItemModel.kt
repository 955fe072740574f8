package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

/**
 * Each instance shares its SpecialTitleItem with the list. Changing isChecked here changes the
 * item the list holds.
 */
class TabItemModel(val titleItem: SpecialTitleItem) :
    DiffableItem {

    override fun getViewType(): Int = R.layout.item_special_tab

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TabIndexHolder(view)
    }
}
