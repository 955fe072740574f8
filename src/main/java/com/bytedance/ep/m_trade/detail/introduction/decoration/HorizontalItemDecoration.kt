/*
 * Item decoration for a horizontal list. It puts edgeSpacing before the first item and after the
 * last, and innerSpacing before every other item.
 */
package com.bytedance.ep.m_trade.detail.introduction.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HorizontalItemDecoration(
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
                16189
            ).isSupported
        ) {
            return
        }
        // Sides left unset stay zero, because RecyclerView clears the rect before each decoration.
        // With edge 16, inner 8 and three items, the lefts are 16, 8, 8 and the rights are 0, 0,
        // 16. A single item gets 16 on both sides.
        val position = parent.getChildAdapterPosition(view)
        // A missing adapter counts as zero items.
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position == 0) {
            outRect.left = edgeSpacing
            if (itemCount - 1 == 0) outRect.right =
                edgeSpacing
        } else if (position == itemCount - 1) {
            outRect.left = innerSpacing
            outRect.right = edgeSpacing
        } else {
            outRect.left = innerSpacing
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
