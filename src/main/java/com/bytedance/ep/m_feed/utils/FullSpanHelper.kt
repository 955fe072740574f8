/*
 * Makes a staggered-grid item span all columns; views with other or missing layout params are left
 * as they are.
 */
package com.bytedance.ep.m_feed.utils

import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager

object FullSpanHelper {

    fun setFullSpan(itemView: View) {
        val layoutParams = itemView.layoutParams
        if(layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.setFullSpan(true)
            // Reassigning the params makes the view request a new layout, so the span change takes
            // effect.
            itemView.layoutParams = layoutParams
        }
    }
}
