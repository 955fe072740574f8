/*
 * Flows visible children left to right in rows, wrapping when the next child would overflow the
 * width or a LineBreakCallback asks for a break. onMeasure measures all children and runs
 * layoutChildren as a dry pass to get the height. onLayout reruns the same pass to place the
 * children, so both phases break rows at the same points. Each method first asks PatchProxy; when
 * the proxy reports the call as supported, the method returns at once (with the proxy's result
 * where a value is needed) and skips its own body.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_classroom.R
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy
import kotlin.math.max

class WrapLayout : ViewGroup {

    /**
     * These are pixel gaps between rows and between children in a row. The default of 8 stays only
     * when no attributes are read, as with the one-argument constructor.
     */
    private var verticalSpace: Int = 8
    private var horizontalSpace: Int = 8

    private var callback: LineBreakCallback? = null

    interface LineBreakCallback {
        /**
         * Receives the raw child index, which also counts GONE children, so it lines up with
         * getChildAt.
         */
        fun shouldBreakBefore(index: Int): Boolean
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        loadAttributes(context, attrs)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 5873).isSupported) {
            return
        }
        // measureChildren must run before layoutChildren, which reads each child's measured size.
        // The dimension set by super is then replaced, and heightMeasureSpec does not limit the
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(widthSize, layoutChildren(widthSize, false))
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchProxy.proxy(arrayOf<Any>((if (changed) 1 else 0).toByte(), l, t, r, b), this, changeQuickRedirect, false, 5874).isSupported) {
            return
        }
        // Uses measuredWidth rather than l and r, so rows break where they did during measurement.
        layoutChildren(measuredWidth, true)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs), this, changeQuickRedirect, false, 5869).isSupported) {
            return
        }
        val a = context.obtainStyledAttributes(attrs, R.styleable.WrapLayout)
        horizontalSpace = a.getDimension(R.styleable.WrapLayout_horizontal_space, 8f).toInt()
        verticalSpace = a.getDimension(R.styleable.WrapLayout_vertical_space, 8f).toInt()
        // Each obtained TypedArray is released once both dimensions are read.
        a.recycle()
    }

    // Places visible children in rows, starting a new row when the child does not fit
    // or the callback asks for a break; lays them out only when actual is true.
    // Returns the resulting content height.
    private fun layoutChildren(width: Int, actual: Boolean): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(width, (if (actual) 1 else 0).toByte()), this, changeQuickRedirect, false, 5875)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var horizontalOffset = 0
        var lineHeight = 0
        var lastTop = 0
        val count = childCount
        for (index in 0 until count) {
            val child = getChildAt(index)
            if (child.visibility == View.GONE) {
                continue
            }
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Spacing is added only after the first child in a row. Example with width 100 and
            // spacing 8: widths 40 and 40 give 40, then 40 + 40 + 8 = 88, which fits. A third
            // child of 30 checks 88 + 30 + 8 = 126, so it wraps with offset 30 and is placed at
            // left 0.
            val widthToCheck = horizontalOffset + childWidth + if (horizontalOffset != 0) horizontalSpace else 0
            if (widthToCheck > width || callback?.shouldBreakBefore(index) == true) {
                horizontalOffset = childWidth
                // This branch also runs while the row is still empty, for example for a first
                // child wider than width. lastTop then advances by verticalSpace alone.
                lastTop += lineHeight + verticalSpace
                lineHeight = childHeight
            } else {
                lineHeight = max(lineHeight, childHeight)
                horizontalOffset += childWidth + if (horizontalOffset != 0) horizontalSpace else 0
            }
            if (actual) {
                // horizontalOffset already marks the child's right edge, so its left edge is that
                // offset minus its width.
                child.layout(horizontalOffset - childWidth, lastTop, horizontalOffset, lastTop + childHeight)
            }
        }
        return lastTop + lineHeight
    }

    fun setCallback(callback: LineBreakCallback) {
        if (PatchProxy.proxy(arrayOf<Any>(callback), this, changeQuickRedirect, false, 5871).isSupported) {
            return
        }
        this.callback = callback
        invalidate()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
