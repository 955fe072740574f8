/*
 * List entry for a special title header, shown with item_special_title by SpecialTitleHolder;
 * MatchTabHolder finds these entries in the list to rank each card from the nearest one above.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem

class SpecialTitleModel(val titleItem: SpecialTitleItem) :
    DiffableItem {

    override fun getViewType(): Int = R.layout.item_special_title

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return SpecialTitleHolder(view)
    }
}
