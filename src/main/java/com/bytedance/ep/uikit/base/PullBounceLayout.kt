/*
 * Lets a nested-scrolling child move this layout. Scrolling content up first scrolls the layout up
 * to topOffset before the child moves. Pulling past the child's top drives scrollY negative with
 * growing resistance. If nothing restarts nested scrolling within 32 ms of a stop, a Scroller
 * animates the negative scrollY back to 0, frame by frame via computeScroll. Every change goes
 * through applyScrollY, which reports scrollY to listener.
 */
package com.bytedance.ep.uikit.base

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.NestedScrollingParent2
import com.bytedance.ep.utils.DeviceUtils2
import kotlin.math.abs
import kotlin.math.min

class PullBounceLayout : FrameLayout, NestedScrollingParent2 {
    private val scroller: Scroller
    private val bounceDistance: Int
    private val bounceFactor: Int
    var topOffset = 0
    var listener: ScrollListener? = null
    private var isNestedScrolling = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        scroller = Scroller(context)
        bounceDistance = DeviceUtils2.getScreenHeight(context)
        // Holds -D*D, where D is bounceDistance, so clampOverScroll's negative case reduces to
        // -D*|o|/(|o|+D).
        bounceFactor = -bounceDistance * bounceDistance
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        isNestedScrolling = true
        // Accepts every nested scroll whatever the axes, and halts any running spring back so the
        // gesture starts from the current position.
        topOffset = child.translationY.toInt()
        stopFling()
        Log.e("PullBounceLayout", "onStartNestedScroll topOffset=$topOffset")
        return true
    }

    private fun stopFling() {
        if (scroller.computeScrollOffset()) {
            scroller.forceFinished(true)
        }
    }

    private fun springBack() {
        if (scrollY >= 0) return
        scroller.startScroll(0, scrollY, 0, -scrollY)
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            applyScrollY(scroller.currY)
        }
    }

    /**
     * Inverse of clampOverScroll's resistance. It turns a shown negative scrollY back into the raw
     * drag distance; for example, with D=2000, -500 becomes -500*2000/1500 = -666.
     */
    private fun dampenOffset(offset: Int): Int {
        return if (offset >= 0) offset else offset * bounceDistance / (bounceDistance + offset)
    }

    private fun clampOverScroll(offset: Int): Int {
        var toY: Int = 0
        if (offset in 0..topOffset) toY = offset
        // Applies resistance with integer division. For example, with D=2000 and o=-666, this
        // gives -(-4000000/2666 + 2000) = -(-1500 + 2000) = -500.
        if (offset < 0) toY = -(bounceFactor / (abs(offset) + bounceDistance) + bounceDistance)
        if (offset > topOffset) toY = topOffset
        return toY
    }

    private fun applyScrollY(y: Int) {
        scrollTo(0, y)
        invalidate()
        listener?.onTopOffsetChanged(y)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if(ev?.action == MotionEvent.ACTION_DOWN) {
            stopFling()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun consumeScroll(dy: Int, type: Int): Int {
        isNestedScrolling = true
        return if (dy > 0) {
            val fromY = scrollY
            val toY = min(topOffset, scrollY + dy)
            Log.e("PullBounceLayout", "scroll dy>0 scrollTo=$toY dy=$dy")
            applyScrollY(toY)
            (scrollY - fromY)
        } else {
            // Undoes the resistance, adds dy, then reapplies it, so many small moves add up like
            // one long drag.
            val oldScrollY = dampenOffset(scrollY)
            var toY: Int = clampOverScroll(oldScrollY + dy)
            Log.e("PullBounceLayout", "scroll dy<=0 toY=$toY dy=$dy scrollY=$scrollY")
            // For non-touch input, a fling reaching the top stops at 0 instead of overscrolling,
            // and an already overscrolled layout is not moved.
            if (type != 0 && toY < 0) {
                if (oldScrollY >= 0) {
                    toY = 0
                } else {
                    return 0
                }
            }
            applyScrollY(min(toY, topOffset))
            dy
        }
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        isNestedScrolling = false
        // 32ms later
        target.postDelayed({
            if (!isNestedScrolling) { //如果这32ms内没有新的上拉动作
                springBack()
            }
        }, 32L)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Downward moves go to the child first and arrive back through onNestedScroll as
        // unconsumed dy.
        if (dy < 0) return
        var scrolled = consumeScroll(dy, 0)
        Log.e(
            "PullBounceLayout",
            "onNestedPreScroll scrolled=$scrolled dy=$dy scrollY=$scrollY topOffset=$topOffset"
        )
        // Below topOffset, the parent took all of dy; at topOffset, only the part used to reach it
        // counts, and the child gets the rest.
        if (scrollY < topOffset) {
            consumed[1] = dy
        } else {
            consumed[1] = scrolled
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
        if (type != 0 && scrollY < 0 && dyUnconsumed < 0) {   //已经下拉到极限了
            target.stopNestedScroll()
            return
        }
        Log.e("PullBounceLayout", "onNestedScroll dyUnconsumed=$dyUnconsumed")
        consumeScroll(dyUnconsumed, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {}
    interface ScrollListener {
        fun onTopOffsetChanged(topOffset: Int)
    }

    companion object
}
