/*
 * Wraps one SectionHeaderItem as a section-title row, drawn with the study title layout by
 * StudyTitleViewHolder.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R

class StudyTitleItem(val titleInfo: SectionHeaderItem) : DiffableItem {
    override fun getViewType(): Int = R.layout.modules_study_title_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return StudyTitleViewHolder(view)
    }
}
