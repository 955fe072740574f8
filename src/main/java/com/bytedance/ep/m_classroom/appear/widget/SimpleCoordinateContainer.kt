/*
 * Positions each registered child inside a rectangle given as fractions of the container's current
 * width and height, by rewriting the child's layout params. Children are kept in a map keyed by a
 * string id. addChildView registers a child with zero-size rates. setChildRates sets its corners
 * and runs the layout again, and the layout is also posted once the container is attached.
 */
package com.bytedance.ep.m_classroom.appear.widget

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 采用 PointF 的比例作为布局方式的容器
 */
class SimpleCoordinateContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Maps each id to its child and rates; only views in this map are resized by layoutChildren.
     */
    private val childViews = HashMap<String, ViewInfo>()

    data class ViewInfo(
            val view: View,
            var leftTopRate: PointF = PointF(0f, 0f),
            var rightBottomRate: PointF = PointF(0f, 0f)
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Deferred with post, so width and height are read when the runnable runs, not at attach
        // time when they may still be zero.
        post {
            layoutChildren(width, height)
        }
    }

    fun getKeyList(): List<String> {
        return childViews.keys.toList()
    }

    fun getChildView(viewId: String): View? {
        val info = childViews[viewId]
        return info?.view
    }

    fun removeChildView(viewId: String): Boolean {
        val info = childViews.remove(viewId) ?: return false
        val view = info.view
        // The result tells whether the view was still a child before removal; an unknown id
        // returns false without touching any view.
        val viewChild = indexOfChild(view) != -1
        removeView(info.view)
        invalidate()
        return viewChild
    }

    fun addChildView(view: View, viewId: String) {
        val info = childViews[viewId]
        if (info != null) {
            // Adding the same view again under its id does nothing; a different view replaces the
            // old one, which is removed first.
            if (info.view == view) {
                return
            } else {
                removeView(info.view)
            }
        }
        childViews[viewId] = ViewInfo(view)
        addView(view)
    }

    private fun layoutChildren(width: Int, height: Int) {
        val realWidth = width.toFloat()
        val realHeight = height.toFloat()
        childViews.forEach {
            val view = it.value.view
            val layoutParams = view.layoutParams
            // Example: in a 1000x500 container, corners (0.1,0.2) and (0.5,0.6) give a 400x200
            // child with left and top margins of 100; fractional pixels are truncated by toInt.
            layoutParams.width = ((it.value.rightBottomRate.x - it.value.leftTopRate.x) * realWidth).toInt()
            layoutParams.height = ((it.value.rightBottomRate.y - it.value.leftTopRate.y) * realHeight).toInt()
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.leftMargin = (realWidth * it.value.leftTopRate.x).toInt()
                layoutParams.topMargin = (realHeight * it.value.leftTopRate.y).toInt()
            }
            view.layoutParams = layoutParams
        }
    }

    fun setChildRates(viewId: String, leftTopRate: PointF, rightBottomRate: PointF): Boolean {
        val info = childViews[viewId] ?: return false
        // The PointF objects are stored as given, so later changes to them take effect on the next
        // layoutChildren.
        info.leftTopRate = leftTopRate
        info.rightBottomRate = rightBottomRate
        layoutChildren(width, height)
        requestLayout()
        return true
    }
}
