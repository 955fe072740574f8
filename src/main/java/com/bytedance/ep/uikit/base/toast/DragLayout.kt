/*
 * A ConstraintLayout that follows a finger within its parent's area and can bounce to a parent
 * edge on release. onTouchEvent sends a down event to onTouchDown, which records the raw touch
 * point and the parent's size and window offset. A move event goes to onTouchMove only when
 * customIsDrag is set. An up event goes to snapToNearestEdge when customIsAttach is set and the
 * gesture counted as a drag, and to the OnDragClickListener otherwise. Later events read the state
 * recorded on down, so they depend on a preceding down. adjacentMode chooses among the side,
 * top/bottom and corner snap routines, and each one animates a single axis.
 */
package com.bytedance.ep.uikit.base.toast

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * onTouchEvent consumes taps without calling performClick, which is what this lint suppression
 * covers.
 */
@SuppressLint("ClickableViewAccessibility")
class DragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
        /**
         * A single move step longer than this many raw pixels turns the gesture from a tap into a
         * drag.
         */
        const val MIN_DIS = 2
        /**
         * Snap animation length in milliseconds.
         */
        const val DEFAULT_ANIMATE_DUR = 500L
    }

    /**
     * Last accepted raw touch point. It is updated after every accepted move and shifted into
     * parent coordinates when snapping.
     */
    private var mDownX = 0.0f
    private var mDownY = 0.0f
    /**
     * The parent's size and window offset are captured on each down event and bound every move.
     */
    private var parentHeight = 0
    private var parentWidth = 0

    private var windowOffsetY = 0
    private var windowOffsetX = 0

    /**
     * Latches true once a gesture counts as a drag, and resets on the next down.
     */
    private var isOnTouch = false

    /**
     * Both flags start false, so by default the view only reports taps.
     */
    private var isAttach = false
    private var isDrag = false

    /**
     * 用于设置贴边模式 0: 贴左右 1: 贴上下 2：贴顶点
     */
    var adjacentMode: Int = 0

    /**
     * 用于设置贴边模式 0: 贴左右 1: 贴上下 2：贴顶点 时缝隙距离x方向值
     */
    var adjacentValueX: Int = 0

    /**
     * 用于设置贴边模式 0: 贴左右 1: 贴上下 2：贴顶点 时缝隙距离y方向值
     */
    var adjacentValueY: Int = 0

    /**
     * 控制拖动是否吸附边界
     */
    var customIsAttach: Boolean
        get() = isAttach
        set(isAttach) {
            this.isAttach = isAttach
        }

    /**
     * 控制拖动是否支持在屏幕内随意拖
     */
    var customIsDrag: Boolean
        get() = isDrag
        set(isDrag) {
            this.isDrag = isDrag
        }


    /**
     * Called on release whenever no snap runs.
     */
    private var clickListener: OnDragClickListener? = null

    /**
     * This overload takes an OnDragClickListener, so the View's own click listener is left
     * untouched.
     */
    fun setOnClickListener(clickListener: OnDragClickListener?) {
        this.clickListener = clickListener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(event),
            this,
            patchRedirect,
            false,
            29835
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // Raw coordinates are screen-based and do not shift as the view moves, which keeps
        // per-step deltas consistent.
        val eventX = event.rawX
        val eventY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                onTouchDown(eventX, eventY)
            }
            MotionEvent.ACTION_MOVE -> {
                if (isDrag) {
                    onTouchMove(eventX, eventY)
                }
            }
            // When customIsAttach is false, the listener fires on every release, including the end
            // of a drag.
            MotionEvent.ACTION_UP -> {
                if (isAttach && isOnTouch) {
                    snapToNearestEdge()
                } else {
                    clickListener?.onClick()
                }
            }
            else -> return super.onTouchEvent(event)
        }
        // Returning true for the down event keeps the following move and up events coming to this
        // view.
        return true
    }

    private fun onTouchDown(eventX: Float, eventY: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    eventX,
                    eventY
                ), this, patchRedirect, false, 29830
            ).isSupported
        ) {
            return
        }
        isOnTouch = false
        mDownX = eventX
        mDownY = eventY
        // The cast requires the parent to be a ViewGroup.
        val parent = parent as ViewGroup
        val windowLocation = intArrayOf(0, 0)
        parent.getLocationInWindow(windowLocation)
        parentHeight = parent.measuredHeight
        parentWidth = parent.measuredWidth
        windowOffsetY = windowLocation[1]
        windowOffsetX = windowLocation[0]
    }

    private fun onTouchMove(
        eventX: Float,
        eventY: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    eventX,
                    eventY
                ), this, patchRedirect, false, 29834
            ).isSupported
        ) {
            return
        }
        // 限制父层的拖动范围
        if (eventX >= windowOffsetX && eventX <= (parentWidth + windowOffsetX) && eventY >= windowOffsetY &&
            eventY <= (parentHeight + windowOffsetY)
        ) {
            // The delta is measured from the last accepted point. Events outside the parent's area
            // are skipped and leave mDownX and mDownY as they were.
            val moveX: Float = eventX - mDownX
            val moveY: Float = eventY - mDownY
            //判断是拖动还是点击
            if (!isOnTouch) {
                // Each step is judged on its own, not cumulatively: a step of (3, 0) has length 3,
                // which is more than 2, so the gesture becomes a drag.
                isOnTouch =
                    (Math.sqrt(
                        (moveX * moveX + moveY * moveY).toDouble()
                    )
                        > MIN_DIS)
            }
            // x and y include translation, so the view moves from wherever it was last placed.
            var nextX: Float = x + moveX
            var nextY: Float = y + moveY
            // The far limit keeps the whole view inside: a parent 1080 wide and a view 200 wide
            // give 880.
            val maxWidth: Float = (parentWidth - width * 1.0).toFloat()
            val maxHeight: Float = (parentHeight - height * 1.0).toFloat()
            // 在当前bounds中左右上下移动
            if (nextX < 0) {
                nextX = 0f
            } else if (nextX > maxWidth) {
                nextX = maxWidth
            }
            if (nextY < 0) {
                nextY = 0f
            } else if (nextY > maxHeight) {
                nextY = maxHeight
            }
            // Setting x and y changes translation only, so the layout position stays the same.
            x = nextX
            y = nextY
            postInvalidate()
            //每次都把当前坐标设置为旧坐标
            mDownX = eventX
            // Advancing the reference point each step makes every move a relative delta.
            mDownY = eventY
        }
    }

    private fun snapToNearestEdge() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, patchRedirect, false, 29837
            ).isSupported
        ) {
            return
        }
        // mDownX and mDownY are raw coordinates, so they are shifted into the parent's space before
        // being compared with parent-relative halves.
        mDownX -= windowOffsetX
        // After this, the touch point is in the same space as the parent centers below.
        mDownY -= windowOffsetY
        // A parent 1080 wide gives a center of 540, which splits the left half from the right.
        val screenCenterX = parentWidth / 2f
        val screenCenterY = parentHeight / 2f
        // Any other mode value does nothing, and the view stays where it was dropped.
        when (adjacentMode) {
            0 -> {
                snapToVerticalEdge(screenCenterX)
            }
            1 -> {
                snapToHorizontalEdge(screenCenterY)
            }
            2 -> {
                snapToNearestCorner(screenCenterX, screenCenterY)
            }
        }
    }

    private fun snapToVerticalEdge(screenCenterX: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(screenCenterX),
                this,
                patchRedirect,
                false,
                29833
            ).isSupported
        ) {
            return
        }
        // A release in the left half animates x to adjacentValueX. Otherwise x goes to the right
        // edge, for example 1080 - 200 - 16 = 864.
        if (mDownX <= screenCenterX) {
            animateX(DEFAULT_ANIMATE_DUR, 0 + adjacentValueX)
        } else {
            animateX(DEFAULT_ANIMATE_DUR, parentWidth - width - adjacentValueX)
        }
    }

    private fun snapToHorizontalEdge(screenCenterY: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(screenCenterY),
                this,
                patchRedirect,
                false,
                29832
            ).isSupported
        ) {
            return
        }
        // Same rule on the vertical axis, using parentHeight, height and adjacentValueY.
        if (mDownY <= screenCenterY) {
            animateY(DEFAULT_ANIMATE_DUR, 0 + adjacentValueY)
        } else {
            animateY(DEFAULT_ANIMATE_DUR, parentHeight - height - adjacentValueY)
        }
    }

    private fun snapToNearestCorner(
        screenCenterX: Float,
        screenCenterY: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    screenCenterX,
                    screenCenterY
                ), this, patchRedirect, false, 29836
            ).isSupported
        ) {
            return
        }
        // The center picks the quadrant, and then the touch point's distances to that quadrant's
        // two edges are compared. The view moves only along the axis of the closer edge. For
        // example, in the top-left quadrant, x 100 and y 300 give 300 > 100, so x is animated to
        // the left edge.
        if (mDownX <= screenCenterX) {
            if (mDownY <= screenCenterY) {
                //左上
                if (mDownY > mDownX) {
                    animateX(DEFAULT_ANIMATE_DUR, 0 + adjacentValueX)
                } else {
                    animateY(DEFAULT_ANIMATE_DUR, 0 + adjacentValueY)
                }
            } else {
                //左下
                if (parentHeight - mDownY > mDownX) {
                    animateX(DEFAULT_ANIMATE_DUR, 0 + adjacentValueX)
                } else {
                    animateY(DEFAULT_ANIMATE_DUR, parentHeight - height - adjacentValueY)
                }
            }
        } else {
            if (mDownY <= screenCenterY) {
                //右上
                if (mDownY > (parentWidth - mDownX)) {
                    animateX(DEFAULT_ANIMATE_DUR, parentWidth - width - adjacentValueX)
                } else {
                    animateY(DEFAULT_ANIMATE_DUR, 0 + adjacentValueY)
                }
            } else {
                //右下
                if (parentHeight - mDownY > parentWidth - mDownX) {
                    animateX(DEFAULT_ANIMATE_DUR, parentWidth - width - adjacentValueX)
                } else {
                    animateY(DEFAULT_ANIMATE_DUR, parentHeight - height - adjacentValueY)
                }
            }
        }
    }

    private fun animateY(duration: Long, y: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(duration, y),
                this,
                patchRedirect,
                false,
                29831
            ).isSupported
        ) {
            return
        }
        // ViewPropertyAnimator's y sets the final top position through translation, and the
        // BounceInterpolator makes the view bounce as it arrives.
        animate()
            .setInterpolator(BounceInterpolator())
            .setDuration(duration)
            .y(y.toFloat())
            .start()
    }

    private fun animateX(duration: Long, x: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(duration, x),
                this,
                patchRedirect,
                false,
                29838
            ).isSupported
        ) {
            return
        }
        // Same as animateY, but along the x axis.
        animate()
            .setInterpolator(BounceInterpolator())
            .setDuration(duration)
            .x(x.toFloat())
            .start()
    }
}
