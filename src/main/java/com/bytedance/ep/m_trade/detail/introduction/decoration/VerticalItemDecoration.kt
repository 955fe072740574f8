/*
 * Item decoration for a vertical list. It puts edgeSpacing above the first item and below the
 * last, and innerSpacing below the items between, trimmed for one view holder type.
 */
package com.bytedance.ep.m_trade.detail.introduction.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.detail.introduction.viewholder.ExcellentPaperViewHolder3
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VerticalItemDecoration(
    private val edgeSpacing: Int = 0,
    private val innerSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (PatchProxy.proxy(
                arrayOf(outRect, view, parent, state),
                this,
                changeQuickRedirect,
                false,
                16190
            ).isSupported
        ) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val viewHolder = parent.getChildViewHolder(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // With edge 20, inner 12 and three items, the first item gets top 20 and the bottoms are
        // 12, 12, 20. A lone item takes this branch, so its bottom is 12, not 20.
        if (position == 0) {
            outRect.top = edgeSpacing
            outRect.bottom = innerSpacing
        } else if (position == itemCount - 1) {
            outRect.bottom = edgeSpacing
        } else {
            // Only middle items of this holder type lose ResourceUtils.dpToPxInt(5) from their
            // bottom. The result goes negative if innerSpacing is smaller than that amount.
            if (viewHolder is ExcellentPaperViewHolder3) {
                outRect.bottom = innerSpacing - ResourceUtils.dpToPxInt(5)
            } else {
                outRect.bottom = innerSpacing
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
