/*
 * A RecyclerView that acts as a nested-scrolling parent accepting only horizontal nested scrolls
 * from descendants. Once a scroll is accepted, it claims the whole vertical delta in pre-scroll,
 * so the child receives none of it. Bookkeeping for accepted and stopped scrolls is delegated to
 * NestedScrollingParentHelper. As a nested child itself, it forwards pre-scrolls to its own parent
 * through RecyclerView unchanged, but the five-argument dispatchNestedScroll reports that nothing
 * was dispatched.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class NestScrollParentRecycleView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs), NestedScrollingParent3 {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the axes of the nested scroll this view accepted; onNestedScrollAccepted sets them and
     * onStopNestedScroll clears them.
     */
    private val parentHelper = NestedScrollingParentHelper(this)

    override fun onStopNestedScroll(target: View, type: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(target, type), this, changeQuickRedirect, false, 30840).isSupported) {
            return
        }
        parentHelper.onStopNestedScroll(target, type)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(axes, type), this, changeQuickRedirect, false, 30848)
        return if (redirect.isSupported) redirect.result as Boolean else {
            // The superclass answer is computed first and returned after logging, so the log line
            // has no effect on the result.
            val startNestedScroll = super.startNestedScroll(axes, type)
            LogHelper.debug(
                "FixedChildHorizontalScrollRV",
                "startNestedScroll axes $axes"
            )
            return startNestedScroll
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(child, target, axes, type), this, changeQuickRedirect, false, 30847).isSupported) {
            return
        }
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        val redirect = PatchProxy.proxy(
            arrayOf<Any?>(dx, dy, consumed, offsetInWindow),
            this,
            changeQuickRedirect,
            false,
            30841
        )
        return if (redirect.isSupported) redirect.result as Boolean else {
            // This override and the five-argument one below add only the patch check; the
            // pre-scroll still goes up to ancestors through RecyclerView.
            return super.dispatchNestedPreScroll(
                dx,
                dy,
                consumed,
                offsetInWindow
            )
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(target, dx, dy, consumed, type), this, changeQuickRedirect, false, 30846).isSupported) {
            return
        }
        // All vertical distance the child offers is taken: with dy = 25, consumed[1] becomes 25
        // and the child has 0 left. consumed[0] is left as the caller set it, so horizontal
        // movement stays with the child.
        consumed[1] = dy
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        val redirect = PatchProxy.proxy(
            arrayOf<Any?>(dx, dy, consumed, offsetInWindow, type),
            this,
            changeQuickRedirect,
            false,
            30842
        )
        return if (redirect.isSupported) redirect.result as Boolean else {
            return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        if (!PatchProxy.proxy(
                arrayOf<Any?>(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type),
                this,
                changeQuickRedirect,
                false,
                30845
            ).isSupported
        ) {
            TODO("Not yet implemented")
        }

    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed),
                this,
                changeQuickRedirect,
                false,
                30843
            ).isSupported
        ) {
            // consumed is not written, so any scroll the child could not use is reported as not
            // consumed by this parent either.
            return
        }

    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        val redirect = PatchProxy.proxy(
            arrayOf<Any?>(child, target, nestedScrollAxes, type),
            this,
            changeQuickRedirect,
            false,
            30844
        )
        return if (redirect.isSupported) redirect.result as Boolean else {
          // This accepts only when the axes equal SCROLL_AXIS_HORIZONTAL (1) exactly. A vertical
          // request (2), or both axes together (3), is refused, so such a child never reaches
          // onNestedPreScroll here.
          return nestedScrollAxes == ViewCompat.SCROLL_AXIS_HORIZONTAL // 接下横向的滑动
        }
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        // Leftover scroll is never passed to ancestors through this overload, and false tells the
        // caller nothing was dispatched. offsetInWindow is not written.
        return false;
    }
}
