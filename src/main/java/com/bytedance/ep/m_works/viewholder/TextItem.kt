/*
 * Wraps a plain string as a list item that reports the TEXT view type and builds a TextViewHolder
 * for its view.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes

class TextItem(
    val text: String
) : DiffableItem {
    override fun getViewType(): Int {
        return WorksViewTypes.ViewTypeIds.TEXT
    }

    override fun createHolder(view: View): TextViewHolder {
        return TextViewHolder(view)
    }
}
