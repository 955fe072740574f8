/*
 * Draws a divider drawable between RecyclerView items and reserves room for it, in vertical or
 * horizontal orientation. The secondary constructor builds a GradientDrawable whose intrinsic size
 * is the given width and height. Those intrinsic sizes set both the space getItemOffsets reserves
 * and the thickness onDraw paints. onDraw picks drawVertical or drawHorizontal, and both read each
 * attached child's decorated bounds into the shared childBounds Rect. They paint the divider in
 * the space reserved after each child, plus before the first item when showFirstDivider is set.
 */
package com.bytedance.ep.uikit.widget.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.core.view.get
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DividerDecoration(
        private val divider: Drawable,
        private val orientation: Int,
        private val inset: Int,
        private val showFirstDivider: Boolean,
        private val showLastDivider: Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * With the default width and height of 0, the divider reserves no space; a null color leaves
     * the drawable without a fill.
     */
    constructor(height: Int = 0,
                width: Int = 0,
                color: Int? = null,
                orientation: Int = DividerItemDecoration.VERTICAL,
                inset: Int = 0,
                showFirstDivider: Boolean = false,
                showLastDivider: Boolean = false) : this(GradientDrawable().apply {
        setSize(width, height)
        if (color != null) {
            // The color is resolved through ResourceUtils.getColor rather than set directly.
            setColor(ResourceUtils.getColor(color))
        }
    }, orientation, inset, showFirstDivider, showLastDivider)

    /**
     * Scratch Rect reused by both draw paths so no Rect is allocated per child; it holds nothing
     * between calls.
     */
    private val childBounds = Rect()

    // Draws the dividers for the current orientation
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(canvas, parent, state), this, quickRedirect, false, 31093).isSupported) {
            return
        }
        // Any orientation other than VERTICAL takes the horizontal path.
        if (orientation == DividerItemDecoration.VERTICAL) {
            drawVertical(canvas, parent, state)
        } else {
            drawHorizontal(canvas, parent, state)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(canvas, parent, state), this, quickRedirect, false, 31095).isSupported) {
            return
        }
        val c = divider
        // Dividers span the list's width inside its padding, shrunk by inset on each side.
        val dividerLeft = parent.paddingLeft + inset
        val dividerRight = parent.width - parent.paddingRight - inset
        var childCount = parent.childCount
        // The leading divider is drawn only while adapter position 0 is the first attached child.
        // It fills the extra top offset that getItemOffsets gives that item.
        if (showFirstDivider && childCount > 0 && parent.getChildAdapterPosition(parent[0]) == 0) {
            val child = parent[0]
            // Requires a layout manager; the !! throws if none is set.
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, childBounds)
            c.setBounds(dividerLeft,
                    childBounds.top,
                    dividerRight,
                    childBounds.top + c.intrinsicHeight)
            c.draw(canvas)
        }
        // Dropping one from the count skips the last attached child, which is the last item on
        // screen whatever its adapter position.
        if (!showLastDivider) childCount--
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent[i]
                parent.layoutManager!!.getDecoratedBoundsWithMargins(child, childBounds)
                // Each divider fills the bottom intrinsicHeight pixels of the child's decorated
                // bounds, the space getItemOffsets reserved below it.
                c.setBounds(dividerLeft, childBounds.bottom - c.intrinsicHeight,
                        dividerRight, childBounds.bottom)
                c.draw(canvas)
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(canvas, parent, state), this, quickRedirect, false, 31094).isSupported) {
            return
        }
        val c = divider
        // Mirrors drawVertical: dividers span the height inside padding and inset, and sit at each
        // child's right edge.
        val dividerTop = parent.paddingTop + inset
        val dividerBottom = parent.height - parent.paddingBottom - inset
        var childCount = parent.childCount
        if (showFirstDivider && childCount > 0 && parent.getChildAdapterPosition(parent[0]) == 0) {
            val child = parent[0]
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, childBounds)
            c.setBounds(childBounds.left,
                    dividerTop,
                    childBounds.left + c.intrinsicWidth,
                    dividerBottom)
            c.draw(canvas)
        }
        if (!showLastDivider) childCount--
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent[i]
                parent.layoutManager!!.getDecoratedBoundsWithMargins(child, childBounds)
                c.setBounds(childBounds.right - c.intrinsicWidth, dividerTop,
                        childBounds.right, dividerBottom)
                c.draw(canvas)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, quickRedirect, false, 31096).isSupported) {
            return
        }
        val c = divider
        // A view with no adapter position (-1) falls into the else branch and still gets the
        // trailing offset.
        val i = parent.getChildAdapterPosition(view)
        if (showFirstDivider && 0 == i) {
            if (orientation == DividerItemDecoration.VERTICAL) {
                // With showFirstDivider, position 0 reserves the thickness on both sides: a 2px
                // divider gives top 2 and bottom 2.
                outRect.set(0, c.intrinsicHeight, 0, c.intrinsicHeight)
            } else { //horizontal
                outRect.set(c.intrinsicWidth, 0, c.intrinsicWidth, 0)
            }
        } else {
            if (orientation == DividerItemDecoration.VERTICAL) {
                outRect.set(0, 0, 0, c.intrinsicHeight)
            } else { //horizontal
                outRect.set(0, 0, c.intrinsicWidth, 0)
            }
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null

    }
}
