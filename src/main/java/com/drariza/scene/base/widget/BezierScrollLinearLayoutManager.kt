/*
 * LinearLayoutManager whose smooth scrolls use a BezierSmoothScroller aimed at the requested
 * adapter position instead of the default scroller.
 */
package com.drariza.scene.base.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class BezierScrollLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = BezierSmoothScroller(recyclerView.context)
        // The scroller runs until the target position's view is laid out, and it needs this
        // position set before it starts.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
