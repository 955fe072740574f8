/*
 * Tells GridLayoutManager how many spans each adapter position takes, chosen by comparing the
 * item's view type with three layout ids from HomeworkResources.
 */
package com.bytedance.ep.m_homework.callback

import androidx.recyclerview.widget.GridLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class HomeworkSpanSizeLookup(private val adapter: ItemList, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {

    private val fullSpanType = HomeworkResources.LayoutRes.fullSpanLayout
    private val thirdSpanType = HomeworkResources.LayoutRes.thirdSpanLayout
    private val wideSpanType = HomeworkResources.LayoutRes.wideSpanLayout

    companion object {
        @JvmStatic var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getSpanSize(i: Int): Int {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(i), this, patchRedirect, false, 13147)
        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int).toInt()
        }
        // Invalid positions take the full row, so a stale index still gets a usable size.
        return if (!adapter.isValidPosition(i)) {
            spanCount
        } else {
            when (adapter.getItemViewType(i)) {
                fullSpanType -> spanCount
                // Integer division: spanCount 6 gives 2 and spanCount 4 gives 1, so three such
                // items fill a row only when spanCount is divisible by 3.
                thirdSpanType -> spanCount / 3
                // Full, wide and any other view type all take the whole row.
                wideSpanType -> spanCount
                else -> spanCount
            }
        }
    }
}
