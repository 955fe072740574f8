/*
 * Spaces grid cells evenly by splitting a fixed gap between neighbouring columns, using each
 * item's adapter position to find its column and whether it is in the first row.
 */
package com.bytedance.ep.uikit.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, quickRedirect, false, 31097).isSupported) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeEdge) {
            // With edges included, spanCount 3 and spacing 30 give left/right of 30/10, 20/20 and
            // 10/30, so the outer edges and each inner gap are all 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // With edges excluded, the same values give 0/20, 10/10 and 20/0, leaving 30 between
            // columns and none outside; only rows after the first get top spacing.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }

}
