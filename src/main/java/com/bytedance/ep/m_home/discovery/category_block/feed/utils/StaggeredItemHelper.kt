/*
 * Makes a RecyclerView item span all columns of a StaggeredGridLayoutManager when the hot-patch
 * proxy does not take the call.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.utils

import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object StaggeredItemHelper {
    // hot-patch redirect hook
    @JvmField
    var redirector: ChangeQuickRedirect? = null

    fun setFullSpan(itemView: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(itemView), this, redirector, false, 12531).isSupported) return
        // Views with no layout params, or params of another type, stay unchanged. The params are
        // assigned back to apply the flag.
        itemView.layoutParams?.let {
            if (it is StaggeredGridLayoutManager.LayoutParams) {
                it.isFullSpan = true
                itemView.layoutParams = it
            }
        }
    }
}
