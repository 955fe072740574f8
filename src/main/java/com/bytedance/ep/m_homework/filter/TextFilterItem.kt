/*
 * A text filter row: the holder shows the nullable title, and value is a required string kept with
 * it; createHolder builds a TextFilterViewHolder.
 */
package com.bytedance.ep.m_homework.filter

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.HomeworkResources

class TextFilterItem(
    val title: String?,
    val value: String
) : DiffableItem {
    override fun getViewType(): Int = HomeworkResources.LayoutRes.item_text_filter

    override fun createHolder(view: View): TextFilterViewHolder {
        return TextFilterViewHolder(view)
    }
}
