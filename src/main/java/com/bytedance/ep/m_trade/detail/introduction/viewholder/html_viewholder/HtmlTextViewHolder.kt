/*
 * Binds an HtmlTextItem by copying its string into the layout's text view after the base bind has
 * run; the binding is resolved through viewBindings.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhHtmlTextBinding
import com.bytedance.ep.uikit.viewbinding.viewBindings

class HtmlTextViewHolder(override val containerView: View) : BaseItemViewHolder<HtmlTextItem>(containerView) {

    private val binding: VhHtmlTextBinding by viewBindings()

    override fun bind(item: HtmlTextItem) {
        super.bind(item)
        binding.textView.text = item.text
    }

}
