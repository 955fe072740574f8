/*
 * A full-screen sliding container lets the user drag its content view right or down to dismiss it,
 * revealing a preview view behind. dispatchTouchEvent records the down point and picks one axis
 * once movement passes touch slop; onInterceptTouchEvent and onTouchEvent then feed events to a
 * ViewDragHelper, and onTouchEvent itself captures the content view for downward vertical drags.
 * The drag callback clamps movement to the chosen axis and stores the offset in contentLeft or
 * contentTop, which onLayout reuses. On a vertical drag it also scales and fades the preview view,
 * and on release it settles the content fully out or back. computeScroll drives the settle
 * animation frame by frame and reports each step to the sliding listeners.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.uikit.base.slide.SlidingBackLayout
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.abs

class GalleryDragLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SlidingBackLayout(context, attrs, defStyleAttr) {

    /* 水平方向 */
    private val horizontalState: Int = 0
    /* 垂直方向 */
    private val verticalState: Int = 1
    /**
     * No axis has been chosen yet; every ACTION_DOWN resets dragState to this value.
     */
    private val noneState: Int = -1
    private var dragState: Int = noneState
    /**
     * Set on release when the content is left between its ends, and cleared in
     * onViewPositionChanged once it reaches 0 or the full width or height; while it is set, both
     * touch entry points return false.
     */
    private var locked: Boolean = false

    /**
     * The callback's tryCaptureView returns false, so the helper captures only through the
     * explicit captureChildView calls.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, DragCallback())

    /**
     * A move must exceed this many pixels on an axis before a direction is chosen.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY: Float = 0f
    private var downX: Float = 0f

    private val isHorizontalState: Boolean get() = dragState == horizontalState
    private val isVerticalState: Boolean get() = dragState == verticalState

    /**
     * Updated on every move, so dragging back above the down point clears it.
     */
    private var draggingDown: Boolean = false

    /* 已捕获 拖拽view */
    private var captured: Boolean = false

    override fun computeScroll() {
        // continueSettling is true while a settle is still running; posting an invalidate makes
        // computeScroll run again on the next frame.
        var settleFlag: Boolean = dragHelper.continueSettling(true)
        mSlidingListeners.forEach {
            it.OnSlidingStateChanged(this, settleFlag)
        }
        if (settleFlag) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * True only when the content sits fully past the right or bottom edge on the chosen axis; with
     * no axis chosen it is false.
     */
    override fun isSlidOut(): Boolean {
        return if (isHorizontalState) {
            contentLeft >= measuredWidth
        } else {
            isVerticalState && contentTop >= measuredHeight
        }
    }

    /**
     * Written by the clamp and position callbacks and read by onLayout, so a relayout keeps the
     * dragged offset instead of snapping the content back.
     */
    private var contentLeft: Int = 0

    private var contentTop: Int = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A downward vertical drag is intercepted outright, so children never see the rest of the
        // gesture; in every other case the helper decides.
        return if (!isVerticalState || !draggingDown) dragHelper.shouldInterceptTouchEvent(ev) else true
    }

    /* Android 7.0 及以上递归通知 SimpleDraweeView 已可见 */
    private fun dispatchVisibilityAggregated(view: View) {
        // The check passes on API 24 itself, or above it only when the app targets 24 or higher.
        if (Build.VERSION.SDK_INT == 24 ||
            Build.VERSION.SDK_INT > 24 && context.applicationInfo.targetSdkVersion >= 24
        ) {
            // Walks the tree depth-first and marks only the drawee views it reaches as visible.
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    val child: View = view.getChildAt(i)
                    dispatchVisibilityAggregated(child)
                }
            } else if (view is SimpleDraweeView) {
                view.onVisibilityAggregated(true)
            }
        }
    }

    /**
     * The decor view serves as the background and its drawee views are marked visible first; a
     * null activity or window yields null.
     */
    override fun findBackgroundView(activity: Activity?): View? {
        val window: Window = activity?.window ?: return null
        val decorView: View = window.decorView ?: return null
        dispatchVisibilityAggregated(decorView)
        return decorView
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked || !mCanSlide) {
            return false
        }
        // An IllegalArgumentException thrown by the helper is swallowed and the event is reported
        // as unhandled.
        try {
            // Vertical drags have no edge trigger and tryCaptureView refuses capture, so the
            // content is captured here with pointer 0, once per gesture thanks to the captured
            // flag.
            if (isVerticalState && draggingDown && !captured) {
                dragHelper.captureChildView(mContentView, 0)
                captured = true
            }
            // Until an axis is chosen, events are not passed to the helper.
            if (isHorizontalState || isVerticalState) {
                dragHelper.processTouchEvent(event)
            }
        } catch (ignored: IllegalArgumentException) {
            return false
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // When locked, super is skipped, so no child receives the event either.
        if (locked || !mCanSlide) {
            return false
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                draggingDown = false
                dragState = noneState
                captured = false
            }
            MotionEvent.ACTION_MOVE -> {
                // An axis is chosen at most once per gesture. For example, with a slop of 8, a
                // move of dx 20 and dy 5 picks horizontal, while dx 5 and dy 5, or an exact tie,
                // keeps none.
                if (dragState == noneState) {
                    val offsetX: Float = abs(ev.x - downX)
                    val offsetY: Float = abs(ev.y - downY)
                    when {
                        offsetX > touchSlop && offsetX > offsetY -> dragState = horizontalState
                        offsetY > touchSlop && offsetY > offsetX -> dragState = verticalState
                        else -> dragState = noneState
                    }
                }
                draggingDown = ev.y > downY
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count: Int = childCount

        val parentLeft: Int = paddingLeft
        val parentTop: Int = paddingTop
        // These hold the right and bottom content edges, not sizes. For example, with l 0, r 1080
        // and no padding, width is 1080, so a centered child 200 wide gets left (1080 - 0 - 200) /
        // 2 = 440.
        val width: Int = r - l - paddingRight
        val height: Int = b - t - paddingBottom

        for (i in 0 until count) {
            val child: View = getChildAt(i)

            // The content view is placed at the drag offset with the layout's full size; the break
            // means children after it are not laid out in this pass.
            if (child == mContentView) {
                child.layout(contentLeft, contentTop, contentLeft + this.width, contentTop + this.height)
                break
            }

            if (child.visibility == View.GONE) {
                continue
            }

            val lp: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            var gravity: Int = lp.gravity
            // -1 is FrameLayout's unset gravity, which falls back to top-start.
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }

            val layoutDirection: Int = layoutDirection
            // Horizontal gravity is resolved for the layout direction so START and END work;
            // vertical gravity uses the raw value.
            val absoluteGravity: Int = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            val verticalGravity: Int = gravity and Gravity.VERTICAL_GRAVITY_MASK

            val childLeft: Int = when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> (width - parentLeft - childWidth) / 2 + parentLeft + lp.leftMargin - lp.rightMargin
                Gravity.LEFT -> parentLeft + lp.leftMargin
                Gravity.RIGHT -> width - childWidth - lp.rightMargin
                else -> parentLeft + lp.leftMargin
            }

            val childTop: Int = when (verticalGravity) {
                Gravity.BOTTOM -> height - childHeight - lp.bottomMargin
                Gravity.CENTER_VERTICAL -> (height - parentTop - childHeight) / 2 + parentTop + lp.topMargin - lp.bottomMargin
                Gravity.TOP -> parentTop + lp.topMargin
                else -> parentTop + lp.topMargin
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        }
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        /**
         * The time of the latest capture; on release, contentTop divided by the time since then
         * gives an average downward speed.
         */
        private var captureTime: Long = System.currentTimeMillis()

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            if (!mCanSlide) {
                return
            }
            // Edge drags start a capture only while sliding is enabled.
            dragHelper.captureChildView(mContentView, pointerId)
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
            captureTime = System.currentTimeMillis()
            // The preview view gets a new drawable built from the background's constant state; if
            // there is no constant state, the preview keeps its old background.
            backgroundView?.let { backgroundView ->
                val constantState: Drawable.ConstantState? = backgroundView.background?.constantState
                if (constantState != null) {
                    mPreviewView.background = constantState.newDrawable(
                        backgroundView.resources ?: resources
                    )
                }
            }
            refreshBackground()

            // The preview view starts at 96% scale and 70% alpha, and onViewPositionChanged grows
            // both as the vertical drag proceeds.
            mPreviewView.scaleY = 0.96f
            mPreviewView.scaleX = 0.96f
            mPreviewView.alpha = 0.7f
            mPreviewView.invalidate()
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (isHorizontalState) {
                // Negative positions clamp to 0, so only rightward dismissal is possible; the
                // other axis always returns 0.
                contentLeft = if (left < 0) 0 else left
                return contentLeft
            }
            return 0
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            if (isVerticalState) {
                contentTop = if (top < 0) 0 else top
                return contentTop
            }
            return 0
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            if (isHorizontalState && contentLeft != 0 && contentLeft != measuredWidth ||
                isVerticalState && contentTop != 0 && contentTop != measuredHeight
            ) {
                locked = true
            }
            if (isHorizontalState) {
                // With a width of 1080, a release at left 600 settles out to 1080, while one at
                // 500 settles back to 0.
                if (contentLeft > measuredWidth / 2) {
                    dragHelper.settleCapturedViewAt(measuredWidth, 0)
                } else {
                    dragHelper.settleCapturedViewAt(0, 0)
                }
                invalidate()
            } else if (isVerticalState) {
                // The content slides out when it is past a quarter of the height, or when its
                // average speed in px/s exceeds 500dp converted to pixels. For example, 300px in
                // 100ms is 3000 px/s, which beats a 1500px threshold at density 3.
                if (contentTop > measuredHeight / 4 ||
                    contentTop * 1000f / (System.currentTimeMillis() - captureTime) > UIUtils.dip2Px(
                        context,
                        500f
                    )
                ) {
                    dragHelper.settleCapturedViewAt(0, measuredHeight)
                } else {
                    dragHelper.settleCapturedViewAt(0, 0)
                }
                invalidate()
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (isHorizontalState) {
                contentLeft = left
                if (locked && (contentLeft == 0 || contentLeft == measuredWidth)) {
                    locked = false
                }
            } else if (isVerticalState) {
                contentTop = top
                if (locked && (contentTop == 0 || contentTop == measuredHeight)) {
                    locked = false
                }
                // With a height of 2000 and a top of 1000, scale is 0.5 * 0.04 + 0.96 = 0.98 and
                // alpha is 0.5 * 0.3 + 0.7 = 0.85; at the bottom edge both reach 1.
                val scale = contentTop.toFloat() / measuredHeight * (1f - 0.96f) + 0.96f
                mPreviewView.scaleX = scale
                mPreviewView.scaleY = scale
                mPreviewView.alpha = contentTop.toFloat() / measuredHeight * 0.3f + 0.7f
                mPreviewView.invalidate()
            }

            // Listeners are notified on every position change on either axis, including during
            // settling.
            mSlidingListeners.forEach {
                it.onPanelSlide(mContentView)
            }
        }

        /**
         * This always refuses, so a plain touch-down never starts a capture.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return false
        }
    }

    companion object

}
