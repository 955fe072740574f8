/*
 * Feed entry for the preference card. It reports the preference card layout as its view type and
 * creates a PreferenceCardViewHolder for that view; it carries no data of its own.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource

class PreferenceCardItem : DiffableItem {
    override fun getViewType(): Int {
        return HomeResource.HomeCellViewTypes.home_vh_preference_card_layout
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return PreferenceCardViewHolder(view)
    }
}
