/*
 * Displays a section header item's title in the text view of the category block tip binding.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_home.databinding.HomeVhCategoryBlockTipBinding
import com.bytedance.ep.uikit.viewbinding.viewBindings

class CategoryBlockTipViewHolder(containerView: View) : BaseItemViewHolder<SectionHeaderItem>(containerView) {
    private val binding by viewBindings<HomeVhCategoryBlockTipBinding>()

    override fun bind(item: SectionHeaderItem) {
        // The base bind runs first, then the title replaces any text left from a previous item.
        super.bind(item)
        binding.textView.text = item.title
    }
}
