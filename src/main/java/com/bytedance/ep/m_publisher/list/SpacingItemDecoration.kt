/*
 * Insets every RecyclerView item by half the spacing on all four sides, so neighbours end up one
 * spacing apart.
 */
package com.bytedance.ep.m_publisher.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int = 0) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Integer division: a spacing of 5 gives 2 per side, so neighbours sit 4 apart.
        outRect.top = spacing / 2
        outRect.bottom = spacing / 2
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }
}
