package com.bytedance.ep.basebusiness.page

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.uikit.base.VisibilityListener

/**
 * Tells a list's item holders that the list was shown or hidden (its page resumed or paused, its
 * tab selected): each attached holder that listens (VisibilityListener) hears it.
 * checkVisibleItems tells only the holders whose views lie, at least in part, inside the list.
 */
object RecyclerViewVisibilityHelper {

    @JvmStatic
    fun setItemVisibility(recyclerView: RecyclerView?, visible: Boolean) {
        recyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? VisibilityListener)
                ?.onVisibilityChanged(visible)
        }
    }

    @JvmStatic
    fun checkVisibleItems(recyclerView: RecyclerView?, visible: Boolean) {
        recyclerView ?: return
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val inside = child.right > 0 && child.left < recyclerView.width &&
                child.bottom > 0 && child.top < recyclerView.height
            if (inside) {
                (recyclerView.getChildViewHolder(child) as? VisibilityListener)?.onVisibilityChanged(visible)
            }
        }
    }
}
