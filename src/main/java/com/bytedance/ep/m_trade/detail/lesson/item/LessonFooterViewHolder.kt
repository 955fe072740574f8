/*
 * Shows the lesson list's footer row, writing the footer item's noMoreText into the layout's text
 * view on each bind.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.databinding.VhLessonsFooterBinding
import com.bytedance.ep.uikit.viewbinding.util.InflateBindMethods

class LessonFooterViewHolder(
    override val containerView: View
) : BaseItemViewHolder<LessonFooterItem>(containerView) {

    /**
     * Resolved on first use through a reflected bind method invoked statically on the existing
     * itemView, so the first bind call triggers it.
     */
    private val viewBinding: VhLessonsFooterBinding by lazy {
        InflateBindMethods.getBindMethod(VhLessonsFooterBinding::class.java).invoke(
            null,
            itemView
        ) as VhLessonsFooterBinding
    }

    override fun bind(item: LessonFooterItem) {
        super.bind(item)
        viewBinding.textView.text = item.noMoreText
    }
}
