/*
 * Gives every RecyclerView item the same fixed left, top, right and bottom offsets, whatever its
 * position.
 */
package com.bytedance.ep.uikit.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PaddingItemDecoration(
        val left: Int = 0, val top: Int = 0,
        val right: Int = 0, val bottom: Int = 0,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, quickRedirect, false, 31098).isSupported) {
            return
        }
        // The base result is overwritten on all four sides. Offsets of adjacent items add up: a
        // bottom of 8 and a top of 8 leave 16 between rows.
        super.getItemOffsets(outRect, view, parent, state)
        outRect.left = left
        outRect.top = top
        outRect.right = right
        outRect.bottom = bottom
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }

}
