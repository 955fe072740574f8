package com.bytedance.ep.m_video_lesson.lesson.bean

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class LessonItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, redirect, false, 19992).isSupported) {
            return
        }
        super.getItemOffsets(outRect, view, parent, state)
        // The left inset is 16 dp only when parent.getChildAdapterPosition(view) returns 0, otherwise 0. Every item gets
        // an 8 dp right inset and no vertical inset.
        outRect.set(if(parent.getChildAdapterPosition(view) == 0) ResourceUtils.dpToPxInt(16) else 0, 0, ResourceUtils.dpToPxInt(8), 0)
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
