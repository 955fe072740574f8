/*
 * Claims a touch gesture from its ancestors on ACTION_DOWN and, once the gesture's axis is known,
 * may hand control back depending on the configured mode and what its children can scroll.
 * dispatchTouchEvent keeps per-gesture state: the down point, the last point, the locked axis and
 * an active flag. All events still reach the children through super.dispatchTouchEvent.
 * canScrollHorizontally and canScrollVertically answer for the children, so both the release
 * checks and any caller see whether some child can move.
 */
package com.bytedance.ep.m_home.discovery.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SensitiveScrollContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var touchSlop: Int = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var downTouchX = 0f
    private var downTouchY = 0f
    private var scrollAxis = 0
    private var sensitiveScrollDirection = 0
    private var isGestureActive = false

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        val typedArray = context.obtainStyledAttributes(attrs, HomeResource.Styleable.SensitiveScrollContainer)
        // Defaults to 3. Mode 0 never claims, 3 keeps the claim for the whole gesture, and 1
        // releases on a vertical drag or when no child can follow horizontally. Any other value
        // releases only on a horizontal drag while no child can scroll vertically.
        sensitiveScrollDirection = typedArray.getInt(HomeResource.Styleable.SensitiveScrollContainer_sensitiveScrollDirection, 3)
        typedArray.recycle()
    }

    /**
     * Values outside 0..3 are ignored, keeping the current mode.
     */
    fun setSensitiveScrollDirection(direction: Int) {
        if (direction in 0..3) {
            sensitiveScrollDirection = direction
        }
    }

    /**
     * True when any child can scroll in direction; with no children it is false.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(direction), this, changeQuickRedirect, false, 12788)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                val child = getChildAt(index)
                if (child != null && child.canScrollHorizontally(direction)) {
                    return true
                }
                index++
                if (index >= childCount) {
                    break
                }
            }
        }
        return false
    }

    override fun canScrollVertically(direction: Int): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(direction), this, changeQuickRedirect, false, 12789)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val childCount = childCount
        if (childCount > 0) {
            var index = 0
            while (true) {
                val child = getChildAt(index)
                if (child != null && child.canScrollVertically(direction)) {
                    return true
                }
                index++
                if (index >= childCount) {
                    break
                }
            }
        }
        return false
    }

    /**
     * Handles only ACTION_DOWN (0) and ACTION_MOVE (2); other actions go straight to super, so a
     * released or finished gesture stays as it is until the next down.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 12787)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        val action = event.action
        if (action != 0) {
            if (action == 2) {
                val x = event.x
                val y = event.y
                // With mode 3 or an inactive gesture, moves only update the last point.
                if (!isGestureActive || sensitiveScrollDirection == 3) {
                    lastTouchX = x
                    lastTouchY = y
                } else {
                    val absDx = Math.abs(downTouchX - x)
                    val absDy = Math.abs(downTouchY - y)
                    // The axis is chosen once, on the first move past touchSlop from the down
                    // point: 1 for horizontal, 2 for vertical. Example: touchSlop 8 and a move of
                    // dx 12, dy 5 give axis 1. Before that, events pass to children with no
                    // release check.
                    if (scrollAxis == 0) {
                        if (absDx > touchSlop || absDy > touchSlop) {
                            scrollAxis = if (absDx > absDy) 1 else 2
                        } else {
                            return super.dispatchTouchEvent(event)
                        }
                    }
                    if (sensitiveScrollDirection == 1) {
                        // (lastTouchX - x) is the scroll direction: a finger moving left by 5 px
                        // gives +5, asking whether a child can reveal content to the right.
                        if (scrollAxis == 2 || !canScrollHorizontally((lastTouchX - x).toInt())) {
                            isGestureActive = false
                            // Releasing lets an ancestor intercept the rest of the gesture; with
                            // isGestureActive false, no further checks run until the next
                            // ACTION_DOWN.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    } else if (scrollAxis == 1 && !canScrollVertically((lastTouchY - y).toInt())) {
                        isGestureActive = false
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    lastTouchX = x
                    lastTouchY = y
                }
            }
        } else {
            downTouchX = event.x
            downTouchY = event.y
            lastTouchX = downTouchX
            lastTouchY = downTouchY
            scrollAxis = 0
            // Claims only when the mode is not 0 and there is a child to pass events to.
            isGestureActive = sensitiveScrollDirection != 0 && childCount > 0
            if (isGestureActive) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
