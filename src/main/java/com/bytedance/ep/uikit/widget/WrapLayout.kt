/*
 * Lays children out left to right, wrapping to a new line when the next child would exceed the
 * width or when the optional ChildFilter accepts its index. Measuring and layout share one
 * routine, layoutChildren. onMeasure runs it without placing children to get the total height, and
 * onLayout runs it again with the measured width to position them, so both passes agree.
 * Horizontal and vertical gaps come from styled attributes.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class WrapLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private var itemSpacing: Int
    private var lineSpacing: Int
    private var childFilter: ChildFilter? = null

    init {
        // Fallback gaps of 8 pixels, replaced by the styled attribute values, which also default
        // to 8.
        itemSpacing = 8
        lineSpacing = 8
        readAttributes(context, attrs)
    }

    /**
     * Filter consulted by layoutChildren: accept(index) returning true forces the child at that
     * index onto a new line.
     */
    fun setCallback(callback: ChildFilter) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 31077).isSupported) {
            return
        }
        childFilter = callback
        invalidate()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs), this, changeQuickRedirect, false, 31072).isSupported) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.WrapLayout)
        itemSpacing = array.getDimension(ResourceIds.Styleable.wrapItemSpacing, 8f).toInt()
        lineSpacing = array.getDimension(ResourceIds.Styleable.wrapLineSpacing, 8f).toInt()
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 31073)
                .isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Children are measured with this layout's own specs before layoutChildren reads their
        // measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Width is the spec size whatever its mode; height is what a dry run of layoutChildren
        // needs.
        setMeasuredDimension(width, layoutChildren(width, false))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(changed, left, top, right, bottom), this, changeQuickRedirect, false, 31074)
                .isSupported) {
            return
        }
        layoutChildren(measuredWidth, true)
    }

    /**
     * Returns the total height as lineTop + lineHeight of the last line, or 0 with no visible
     * children. Example: width 100, gaps 8, children 40×20, 40×30 and 40×10. The first two fit at
     * x 0–40 and 48–88 with line height 30. The third would need 136, so it wraps to top 30 + 8 =
     * 38, giving height 48.
     */
    private fun layoutChildren(maxWidth: Int, doLayout: Boolean): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(maxWidth, doLayout), this, changeQuickRedirect, false, 31075)
        if (result.isSupported) {
            return result.result as Int
        }
        var lineWidth = 0
        var lineHeight = 0
        var lineTop = 0

        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // GONE children take no space and are not laid out.
                if (child.visibility != View.GONE) {
                    val childW = child.measuredWidth
                    val childH = child.measuredHeight

                    // Width the line would have with this child added, counting a gap only if the
                    // line already holds something.
                    val lineWidthTemp = (if (lineWidth == 0) 0 else itemSpacing) + lineWidth + childW
                    if (lineWidthTemp <= maxWidth && (childFilter == null || !childFilter!!.accept(i))) {

                        lineWidth += if (lineWidth == 0) 0 else itemSpacing
                        lineHeight = lineHeight.coerceAtLeast(childH)
                        lineWidth += childW

                        if (doLayout) {
                            child.layout(lineWidth - childW, lineTop, lineWidth, lineTop + childH)
                        }
                    } else {
                        // Starts a new line. A filtered child, or one wider than maxWidth, lands
                        // here even at the start of a line, so it begins lineSpacing below the
                        // previous line's bottom.
                        lineTop += lineHeight + lineSpacing
                        lineWidth = childW
                        lineHeight = childH

                        if (doLayout) {
                            // New lines always start at x = 0.
                            child.layout(childW - childW, lineTop, childW, lineTop + childH)
                        }
                    }
                }
            }
        }
        return lineTop + lineHeight
    }

    /**
     * Callback deciding which child indices begin a new line.
     */
    interface ChildFilter {
        fun accept(index: Int): Boolean
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
