/*
 * A vertical list layout for the group vote ranking. It makes RecyclerView lay out an extra 208dp
 * of items beyond both the leading and the trailing edge of the visible area, whatever the default
 * calculation chose.
 */
package com.bytedance.ep.m_classroom.group.vote

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GroupVoteRankLayoutManager(private val context: Context) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        if (PatchProxy.proxy(arrayOf(state, extraLayoutSpace), this, changeQuickRedirect, false, 8175)
                        .isSupported
        ) {
            return
        }
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // The super call fills both slots first, and both are then overwritten, so the default
        // extra space is discarded. Index 0 is the start side and index 1 is the end side.
        val offset = ResourceUtils.dpToPx(208, context).toInt()
        extraLayoutSpace[1] = offset
        extraLayoutSpace[0] = offset
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
