/*
 * Describes a blank gap row in the mine lists; height and width are pixel sizes, and
 * SpacerViewHolder uses 1dp for whichever one is null.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R

class SpacerItem(
    val height: Int? = null,
    val width: Int? = null
) :
    DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_mine_spacer
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return SpacerViewHolder(view)
    }
}
