/*
 * Lets a LinearLayout be dragged by the finger. onInterceptTouchEvent records the down point and
 * takes over the gesture once movement passes the touch slop. onTouchEvent then shifts the view by
 * each move's distance from that point. The total shift is kept in offsetX and offsetY and
 * re-applied in onLayout, so a relayout does not snap the view back. Subclasses can veto or
 * restrict motion through canMoveTo, canMoveHorizontally and canMoveVertically, and learn of a
 * finished drag through onDragRelease. Each overridden method first asks PatchProxy.proxy and
 * returns its result instead when it reports support.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

open class DraggableLinearLayout(context: Context, attr: AttributeSet?, defStyleAttr: Int = 0):
        LinearLayout(context, attr, defStyleAttr) {

    @JvmOverloads
    constructor(context: Context,attr: AttributeSet?) : this(context, attr, 0)

    /**
     * Down point in the view's own coordinates; it stays fixed during a drag because the view
     * moves along with the finger.
     */
    private var downX  = 0
    private var downY  = 0
    /**
     * Accumulated shift since the last reset, re-applied after every layout.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * Set only once a move has actually shifted the view, so a tap without a drag never triggers
     * onDragRelease on lift.
     */
    private var moved = false

    /**
     * Clears the down point and the stored shift, so the next layout leaves the view at its
     * laid-out position; moved is left as it is.
     */
    fun reset() {
        downX = 0
        downY = 0
        offsetX = 0
        offsetY = 0
    }

    private fun getMinTouchSlop(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, quickRedirect, false, 10607)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        return ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(ev), this, quickRedirect, false, 10608)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: touch slop 8, down at (100, 50), move to (106, 60): the y distance 10
                // exceeds 8, so the gesture is taken from the children and later events go to
                // onTouchEvent.
                if (abs(ev.x - downX) > getMinTouchSlop() || abs(ev.y - downY) > getMinTouchSlop())
                    return true
            }
        }
        return false
    }

    // Called when the finger is lifted after a drag.
    open fun onDragRelease() {
    }

    open fun canMoveTo(left: Int, top: Int): Boolean = true

    open fun canMoveHorizontally(): Boolean = true
    open fun canMoveVertically(): Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(event), this, quickRedirect, false, 10609)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // Because earlier moves have already shifted the view, x relative to the view
                // minus downX is only the step since the last move; for example, x 106 with downX
                // 100 moves the view 6 px.
                val d = event.x.toInt() - downX
                val h = event.y.toInt() - downY
                // The candidate position includes both axes even when one axis is locked below.
                if (canMoveTo(left + d, top + h)) {
                    if (canMoveHorizontally())
                        offsetLeftAndRight(d)
                    if (canMoveVertically())
                        offsetTopAndBottom(h)
                    // Offsets build up even for a locked axis, but onLayout re-applies them only
                    // on the allowed axes.
                    offsetX += d
                    offsetY += h
                    moved = true
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (moved) {
                    onDragRelease()
                    moved = false
                }
            }
        }
        // Other actions, and moves rejected by canMoveTo, fall through to LinearLayout's handling.
        return super.onTouchEvent(event)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(if (changed) 1.toByte() else 0.toByte(), l, t, r, b), this, quickRedirect, false, 10610).isSupported) {
            return
        }
        // The parent's layout call has just placed this view at its assigned position, so the
        // stored drag offset is added back after it.
        super.onLayout(changed, l, t, r, b)
        if (canMoveHorizontally())
            offsetLeftAndRight(offsetX)
        if (canMoveVertically())
            offsetTopAndBottom(offsetY)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
