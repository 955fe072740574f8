/*
 * List item for the tip about changing one's name. It carries no data, uses its own layout as the
 * view type and creates a ModifyNameTipsViewHolder to show it. Sameness checks are left to the
 * DiffableItem defaults.
 */
package com.bytedance.ep.m_classroom.chat

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.R

class ModifyNameTipsItem : DiffableItem {

    override fun getViewType(): Int {
        return R.layout.classroom_item_modify_name_tips
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return ModifyNameTipsViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        return super.isContentSame(other)
    }
}
