/*
 * Reports to each selectable item holder how much of its view is visible inside a RecyclerView, as
 * a fraction on x and on y. Once a RecyclerView is set, layout changes, scrolls and child attaches
 * recompute the ratio from the child's current bounds, and detaches report zero. These recomputes
 * can be limited to children whose id matches a configured view id. Every result goes through one
 * shared PointF, is compared with the last value kept as a tag on the item view, and is passed to
 * onOffsetChanged only when it differs.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.AppResources

class ItemVisibilityTracker {
    private var recyclerView: RecyclerView? = null
    /**
     * Zero means no filter, so every child is tracked; any other value limits tracking to children
     * with that view id.
     */
    private var viewId: Int = 0
    /**
     * Scratch value reused by every computation; updateRatio copies its numbers into the per-view
     * tag and passes only floats, so no holder keeps this instance.
     */
    private val ratio: PointF = PointF()

    private val layoutChangeListener by lazy {
        // The listener arguments describe the RecyclerView itself, so each child's own left, top,
        // right and bottom are used instead.
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (view is RecyclerView) {
                for (i in 0 until view.childCount) {
                    val child = view.getChildAt(i)
                    if (viewId == 0 || child.id == viewId) {
                        updateVisibility(child, child.left, child.top, child.right, child.bottom)
                    }
                }
            }
        }
    }

    private val scrollListener by lazy {
        ScrollVisibilityListener(this)
    }

    private val attachListener by lazy {
        ChildAttachListener(this)
    }

    private fun attachListeners() {
        recyclerView?.apply {
            addOnLayoutChangeListener(layoutChangeListener)
            addOnScrollListener(scrollListener)
            addOnChildAttachStateChangeListener(attachListener)
        }
    }

    private fun detachListeners() {
        recyclerView?.apply {
            removeOnLayoutChangeListener(layoutChangeListener)
            removeOnScrollListener(scrollListener)
            removeOnChildAttachStateChangeListener(attachListener)
        }
        // Cleared here, and setRecyclerView assigns the new view only after this detach.
        recyclerView = null
    }

    /**
     * Returns this for chaining; the filter applies from the next event and does not recompute
     * children already reported.
     */
    fun setViewId(id: Int): ItemVisibilityTracker {
        this.viewId = id
        return this
    }

    private fun findViewHolder(view: View): BaseItemViewHolder<*>? {
        // Null when the view is not a direct child of a RecyclerView or its holder is not a
        // BaseItemViewHolder.
        return (view.parent as? RecyclerView)?.getChildViewHolder(view) as? BaseItemViewHolder<*>
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        // Setting the same RecyclerView again returns early, so its listeners are not added twice.
        if (this.recyclerView == recyclerView) {
            return
        }
        if (this.recyclerView != null) {
            detachListeners()
        }
        this.recyclerView = recyclerView
        attachListeners()
    }

    private fun updateRatio(holder: BaseItemViewHolder<*>, point: PointF) {
        // A view without the tag starts at (0,0), so a first ratio of (0,0) produces no callback.
        var lastPoint = holder.itemView.getTag(POINT_TAG_KEY) as? PointF
        if (lastPoint == null) {
            lastPoint = PointF()
            holder.itemView.setTag(POINT_TAG_KEY, lastPoint)
        }
        // PointF equality compares x and y, so an unchanged ratio produces no callback.
        if (lastPoint != point) {
            lastPoint.set(point)
            holder.onOffsetChanged(lastPoint.x, lastPoint.y)
        }
    }

    // Computes the visible fraction of the item on each axis, clipped by the RecyclerView bounds.
    private fun updateVisibility(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        val holder = findViewHolder(view)
        if (holder?.isSelectable() != true) {
            return
        }
        val width = right - left
        val height = bottom - top
        val recyclerView = view.parent as? RecyclerView ?: return
        // Any zero dimension of the item or of the RecyclerView reports (0,0), which also avoids
        // dividing by zero below.
        if (width * height * recyclerView.width * recyclerView.height == 0) {
            ratio.x = 0f
            ratio.y = 0f
            updateRatio(holder, ratio)
            return
        }
        // Child bounds are in the RecyclerView's coordinates; these values are how far the item
        // extends past the left/top and right/bottom of the visible area, and they are negative
        // when it doesn't.
        val scrollX = recyclerView.scrollX - left
        val scrollY = recyclerView.scrollY - top
        val invScrollX = right - recyclerView.scrollX - recyclerView.width
        val invScrollY = bottom - recyclerView.scrollY - recyclerView.height
        val hiddenLeft = maxOf(scrollX, 0)
        val hiddenTop = maxOf(scrollY, 0)
        val hiddenRight = maxOf(invScrollX, 0)
        val hiddenBottom = maxOf(invScrollY, 0)
        // Example: an item 200 tall with top -50 in a RecyclerView 1000 tall gives hiddenTop 50
        // and hiddenBottom 0, so y = 150/200 = 0.75.
        ratio.x = (width - hiddenLeft - hiddenRight).toFloat() / width
        ratio.y = (height - hiddenTop - hiddenBottom).toFloat() / height
        updateRatio(holder, ratio)
    }

    private class ChildAttachListener(private val tracker: ItemVisibilityTracker) :
        RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (tracker.viewId == 0 || view.id == tracker.viewId) {
                tracker.updateVisibility(view, view.left, view.top, view.right, view.bottom)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            if (tracker.viewId == 0 || view.id == tracker.viewId) {
                tracker.findViewHolder(view)?.takeIf {
                    it.isSelectable()
                }?.let {
                    // A detached child is reported as fully hidden, (0,0), so its stored ratio
                    // also resets for when the view is attached again.
                    tracker.ratio.apply {
                        x = 0f
                        y = 0f
                    }
                    tracker.updateRatio(it, tracker.ratio)
                }
            }
        }
    }

    private class ScrollVisibilityListener(private val tracker: ItemVisibilityTracker) :
        RecyclerView.OnScrollListener() {
        /**
         * dx and dy are not used, because every ratio is recomputed from the child's bounds.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            (recyclerView as ViewGroup).let { viewGroup ->
                var child: View
                if (viewGroup.childCount > 0) {
                    for (i in 0 until viewGroup.childCount) {
                        child = viewGroup.getChildAt(i)
                        // With no id filter every child is updated; with a filter every matching
                        // child is.
                        if (tracker.viewId == 0) {
                            tracker.updateVisibility(child, child.left, child.top, child.right, child.bottom)
                            continue
                        }
                        if (child.id == tracker.viewId) {
                            tracker.updateVisibility(child, child.left, child.top, child.right, child.bottom)
                        }
                    }
                }
            }
        }
    }

    companion object {
        // Tag key under which each item view keeps its last reported visible ratio.
        val POINT_TAG_KEY = AppResources.Ids.visible_ratio_tag
    }
}
