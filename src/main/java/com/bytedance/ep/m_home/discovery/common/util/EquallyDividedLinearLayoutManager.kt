/*
 * Linear layout manager that, for a positive spanCount, sets generated layout params to
 * MATCH_PARENT along the scroll axis. It also measures children with a used-space value taken from
 * the RecyclerView size divided by spanCount. All three generateLayoutParams overloads pass
 * through one helper, so default, copied and XML params are treated alike.
 */
package com.bytedance.ep.m_home.discovery.common.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class EquallyDividedLinearLayoutManager constructor(
    private val recyclerView: RecyclerView,
    orientation: Int,
    reverseLayout: Boolean,
    private var horizontalOffset: Int = 0,
    private var verticalOffset: Int = 0,
    private var spanCount: Int = 1
) : LinearLayoutManager(
    recyclerView.context, orientation, reverseLayout
) {
    /**
     * Reused to receive a child's decoration insets, so measuring allocates no Rect.
     */
    private val tempRect = Rect()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return matchParentLayoutParams(super.generateDefaultLayoutParams())
    }

    /**
     * A spanCount of zero or less leaves params as they are; otherwise the same object is changed
     * in place and returned.
     */
    private fun matchParentLayoutParams(params: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (spanCount <= 0) {
            return params
        }
        if (orientation == HORIZONTAL) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return params
    }

    override fun generateLayoutParams(layoutParams: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return matchParentLayoutParams(super.generateLayoutParams(layoutParams))
    }

    override fun generateLayoutParams(
        context: Context,
        set: AttributeSet
    ): RecyclerView.LayoutParams {
        return matchParentLayoutParams(super.generateLayoutParams(context, set))
    }

    override fun measureChild(child: View, widthUsed: Int, heightUsed: Int) {
        if (spanCount <= 0) {
            super.measureChild(child, widthUsed, heightUsed)
            return
        }

        calculateItemDecorationsForChild(child, tempRect)

        // On the scroll axis the used space becomes (size + offset) / spanCount with integer
        // division, minus the decoration insets; the other axis keeps the caller's value. For
        // example, horizontal with width 1000, horizontalOffset 0, spanCount 3 and insets 10 and
        // 10 gives 333 - 20 = 313.
        super.measureChild(
            child,
            if (orientation == VERTICAL) widthUsed
            else ((recyclerView.width + horizontalOffset) / spanCount) - tempRect.left - tempRect.right,
            if (orientation == HORIZONTAL) heightUsed
            else ((recyclerView.height + verticalOffset) / spanCount) - tempRect.top - tempRect.bottom
        )
    }
}
