/*
 * Lets the user drag a preview screen away, either sideways to the right or downwards, and then
 * settles it back in place or fully out. dispatchTouchEvent records the down point and commits the
 * gesture to one axis once movement passes the touch slop. onInterceptTouchEvent and onTouchEvent
 * then feed events to a ViewDragHelper, whose DragCallback limits movement to that axis, stores
 * the position in offsetX/offsetY, and scales and fades mPreviewView underneath. onViewReleased
 * picks an end position, computeScroll drives the settle animation, and onLayout keeps the content
 * view at the stored offset. Every method first asks PatchProxy and returns its answer instead
 * whenever that reports isSupported.
 */
package com.bytedance.ep.m_chooser.impl.preview

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.uikit.base.slide.SlidingBackLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class PreviewToolbar constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SlidingBackLayout(context, attrs, defStyleAttr) {

    /**
     * Created with this layout as parent, so it tracks the children here. DragCallback reads and
     * writes the outer fields through the inner-class link.
     */
    private val dragHelper = ViewDragHelper.create(this, DragCallback())

    private var downX = 0f
    private var downY = 0f
    /**
     * The distance in pixels a finger must travel from the down point before dispatchTouchEvent
     * commits the gesture to an axis.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private val horizontalState = 0 //手指横向移动
    private val verticalState = 1 //手指纵向移动
    /**
     * Means no axis is chosen yet. It is reset on every ACTION_DOWN, and while it holds,
     * onTouchEvent passes nothing to dragHelper.
     */
    private val noneState = -1

    private var dragState: Int = noneState

    /**
     * The current left and top of mContentView in pixels, written by the clamp and position
     * callbacks. onLayout places the content view here, so a relayout during a drag keeps it where
     * it is.
     */
    private var offsetX: Int = 0
    private var offsetY: Int = 0

    /**
     * Set by a release that leaves the content between its ends, and cleared once the settle
     * reaches 0 or the full size. While it is set, both touch entry points return false.
     */
    private var locked: Boolean = false

    /**
     * Whether the latest move is below the down point. It is recomputed on every ACTION_MOVE, so
     * moving back above the down point clears it.
     */
    private var isDraggingDown = false

    /**
     * Ensures onTouchEvent captures the content view only once per gesture; it is cleared on
     * ACTION_DOWN.
     */
    private var hasCaptured = false

    override fun computeScroll() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6412).isSupported) {
            return
        }

        // continueSettling moves the captured view one step and returns false once nothing is left
        // to settle. Listeners hear the flag on every frame, including the final false.
        val settling = dragHelper.continueSettling(true)
        for (listener in mSlidingListeners) {
            listener.OnSlidingStateChanged(this, settling)
        }
        if (settling) {
            // Requests another frame, so this method runs again until the settle ends.
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun isSlidOut(): Boolean {
        val droped: Boolean
        val result = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 6419)
        if (!result.isSupported) {
            // Slid out only when the chosen axis has reached its full size, e.g. offsetX 1080 on a
            // layout 1080 px wide. With no axis chosen the result is false.
            droped = if (isHorizontalState()) {
                offsetX >= measuredWidth
            } else if (isVerticalState()) {
                offsetY >= measuredHeight
            } else {
                false
            }
            return droped
        }
        droped = result.result as Boolean
        return droped
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, patchRedirect, false, 6413)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // A downward vertical drag is taken from the children straight away, without waiting for
        // ViewDragHelper's own detection.
        if (isVerticalState() && isDraggingDown) {
            return true
        }
        return dragHelper.shouldInterceptTouchEvent(event)
    }

    override fun findBackgroundView(activity: Activity?): View? {
        val result = PatchProxy.proxy(arrayOf(activity), this, patchRedirect, false, 6423)
        if (result.isSupported) {
            return result.result as View?
        }
        // The window's decor view serves as the background. Its tree is walked first so image
        // views inside it are told they are visible.
        val backgroundView = activity?.window?.decorView
        backgroundView?.let { curWindow ->
            aggregateVisibility(curWindow)
        }
        return backgroundView
    }

    private fun aggregateVisibility(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 6424).isSupported) {
            return
        }

        // Runs only on API 24, or on later APIs when the app targets at least 24; otherwise the
        // method does nothing.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT > 24 && context.applicationInfo.targetSdkVersion >= 24) {
            if (view is ViewGroup) {
                val viewGroup = view as? ViewGroup
                viewGroup?.let { vg ->
                    val count = vg.childCount
                    if (count > 0) {
                        // Recurses depth-first through every child, so nested image views are
                        // reached.
                        for (i in 0 until count) {
                            val view = vg.getChildAt(i)
                            aggregateVisibility(view)
                        }
                    }
                }
            } else if (view is SimpleDraweeView) {
                // Only SimpleDraweeView leaves get the call, and always with true.
                view.onVisibilityAggregated(true)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, patchRedirect, false, 6415)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Touches that arrive while a release is settling are refused.
        if (locked) {
            return false
        }
        if (mCanSlide) {
            try {
                // tryCaptureView always refuses, so capture happens only through explicit calls.
                // Here the content view is captured with pointer 0, once the gesture is known to
                // be a downward vertical drag.
                if (isVerticalState() && isDraggingDown && !hasCaptured) {
                    dragHelper.captureChildView(mContentView, 0)
                    hasCaptured = true
                }
                // Until dispatchTouchEvent has picked an axis, the event is still reported as
                // consumed but is not passed to the helper.
                if (isHorizontalState() || isVerticalState()) {
                    dragHelper.processTouchEvent(event)
                }
                return true
            } catch (e: IllegalArgumentException) {
                return false
            }
        } else {
            return false
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf(event), this, patchRedirect, false, 6418)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (locked) {
            return false
        }
        if (mCanSlide) {
            when (event?.action) {
                // A new gesture clears every per-gesture flag, so the axis is chosen afresh.
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    isDraggingDown = false
                    dragState = noneState
                    hasCaptured = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // The axis is fixed once per gesture: the larger displacement wins if it is
                    // beyond the slop. With a slop of 16, a move of dx 30 and dy 10 picks
                    // horizontal. Equal displacements leave it undecided, and the next move tries
                    // again.
                    if (dragState == noneState) {
                        val moveX = Math.abs(event.x - downX)
                        val moveY = Math.abs(event.y - downY)

                        if (moveX > touchSlop && moveX > moveY) {
                            dragState = horizontalState
                        } else if (moveY > touchSlop && moveY > moveX) {
                            dragState = verticalState
                        } else {
                            dragState = noneState
                        }
                    }
                    isDraggingDown = event.y > downY
                }
            }
            // The normal dispatch still runs, so onInterceptTouchEvent and the children see the
            // event.
            return super.dispatchTouchEvent(event)
        } else {
            return false
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchProxy.proxy(arrayOf(java.lang.Byte.valueOf(if (changed) 1.toByte() else 0.toByte()), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)), this, patchRedirect, false, 6420).isSupported) {
            return
        }
        val childCount = getChildCount()
        val parentLeft = paddingLeft
        val parentRight = r - l - paddingRight
        val parentTop = paddingTop
        val parentBottom = b - t - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The content view ignores gravity and margins and is laid out at the drag offset,
            // using this layout's own size.
            if (child == mContentView) {
                child.layout(offsetX, offsetY, offsetX + width, offsetY + height)
                return
            }
            // Other visible children are placed by their FrameLayout gravity and margins within
            // the padded area.
            if (child.visibility != View.GONE) {
                val lp = child.layoutParams as FrameLayout.LayoutParams
                val width = child.measuredWidth
                val height = child.measuredHeight
                var gravity = lp.gravity
                if (gravity == -1) {
                    gravity = 8388659
                }
                val layoutDirection = getLayoutDirection()
                val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
                val verticalGravity = gravity and 112
                val horizontalGravity = absoluteGravity and 7
                val childLeft: Int
                val childTop: Int
                when (horizontalGravity) {
                    // Centered children get half of the free width, shifted by the left margin
                    // minus the right margin. Example with no padding: width 1000, child 200,
                    // margins 10 and 30 give 0 + 400 + 10 - 30 = 380.
                    Gravity.CENTER_HORIZONTAL -> childLeft = (parentLeft + (parentRight - parentLeft - width) / 2 + lp.leftMargin) - lp.rightMargin
                    Gravity.RIGHT -> childLeft = parentRight - width - lp.rightMargin
                    Gravity.LEFT -> childLeft = parentLeft + lp.leftMargin
                    else -> childLeft = parentLeft + lp.leftMargin
                }
                when (verticalGravity) {
                    Gravity.TOP -> childTop = parentTop + lp.topMargin
                    Gravity.CENTER_VERTICAL -> childTop = (parentTop + (parentBottom - parentTop - height) / 2 + lp.topMargin) - lp.bottomMargin
                    Gravity.BOTTOM -> childTop = parentBottom - height - lp.bottomMargin
                    else -> childTop = parentTop + lp.topMargin
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height)
            }
        }
    }

    private fun isHorizontalState(): Boolean {
        return dragState == horizontalState
    }

    private fun isVerticalState(): Boolean {
        return dragState == verticalState
    }

    private inner class DragCallback : ViewDragHelper.Callback() {

        /**
         * The start of the current capture. onViewReleased divides the dragged distance by the
         * time elapsed since then to estimate speed.
         */
        private var captureTimeMillis = System.currentTimeMillis()

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            if (PatchProxy.proxy(arrayOf(java.lang.Integer.valueOf(edgeFlags), java.lang.Integer.valueOf(pointerId)), this, patchRedirect, false, 6408).isSupported) {
                return
            }
            if (mCanSlide) {
                // Edge drags capture the content view only while sliding is enabled.
                dragHelper.captureChildView(mContentView, pointerId)
            }
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            if (PatchProxy.proxy(arrayOf(capturedChild, Integer.valueOf(activePointerId)), this, patchRedirect, false, 6410).isSupported) {
                return
            }
            super.onViewCaptured(capturedChild, activePointerId)
            captureTimeMillis = System.currentTimeMillis()
            // Copies the background view's drawable onto mPreviewView through its constant state,
            // so the preview draws its own instance. The resources fall back to this layout's when
            // the background view has none.
            backgroundView?.let { background ->
                background.background?.constantState?.let { constantState ->
                    mPreviewView.background = constantState.newDrawable(background.resources
                            ?: resources)
                }
            }
            refreshBackground()
            // The preview starts slightly shrunk and faded; onViewPositionChanged restores it as
            // the drag proceeds.
            mPreviewView.scaleX = 0.96f
            mPreviewView.scaleY = 0.96f
            mPreviewView.alpha = 0.7f
            mPreviewView.invalidate()
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val result = PatchProxy.proxy(arrayOf(child, Integer.valueOf(left), Integer.valueOf(dx)), this, patchRedirect, false, 6411)
            if (result.isSupported) {
                return (result.result as Int)
            }
            // Only the chosen axis moves; otherwise the position is pinned at 0. Negative values
            // clamp to 0, so the content only moves right, and no upper bound is applied here.
            if (isHorizontalState()) {
                offsetX = left
                if (offsetX < 0) {
                    offsetX = 0
                }
                return offsetX
            }
            return 0
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val result = PatchProxy.proxy(arrayOf(child, Integer.valueOf(top), Integer.valueOf(dy)), this, patchRedirect, false, 6405)
            if (result.isSupported) {
                return (result.result as Int)
            }
            // The same rule applies downwards: upward drags stop at 0.
            if (isVerticalState()) {
                offsetY = top
                if (offsetY < 0) {
                    offsetY = 0
                }
                return offsetY
            }
            return 0
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (PatchProxy.proxy(arrayOf(releasedChild, java.lang.Float.valueOf(xvel), java.lang.Float.valueOf(yvel)), this, patchRedirect, false, 6409).isSupported) {
                return
            }
            super.onViewReleased(releasedChild, xvel, yvel)

            // A release at any position other than exactly 0 or the full size starts a settle.
            // Touches stay locked until onViewPositionChanged sees an end reached.
            val isSlidingX = isHorizontalState() && (offsetX != 0 && offsetX != measuredWidth)
            val isSlidingY = isVerticalState() && (offsetY != 0 && offsetY != measuredHeight)
            if (isSlidingX || isSlidingY) {
                locked = true
            }
            if (isHorizontalState()) {
                // Past half the width it settles fully out, otherwise back to 0. Example: width
                // 1080 and offsetX 600, which is more than 540, settle at 1080.
                if (offsetX > measuredWidth / 2) {
                    dragHelper.settleCapturedViewAt(measuredWidth, 0)
                } else {
                    dragHelper.settleCapturedViewAt(0, 0)
                }
                invalidate()
            } else if (isVerticalState()) {
                // 下拉超过四分之一高度或下拉速度足够快时关闭
                var isClose = offsetY > measuredHeight / 4
                // Quarter rule example: height 2000 and offsetY 600, which is more than 500,
                // closes. Otherwise speed is measured in pixels per second since capture: 300 px
                // in 200 ms gives 1500, compared with 500 dp converted to pixels.
                if (!isClose) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Float division: if no millisecond has passed, a positive offset gives
                    // infinity, which closes the preview.
                    val speed = (1000.0f * offsetY) / (currentTimeMillis - captureTimeMillis)
                    isClose = speed > UIUtils.dip2Px(context, 500f)
                }
                if (isClose) {
                    dragHelper.settleCapturedViewAt(0, measuredHeight)
                } else {
                    dragHelper.settleCapturedViewAt(0, 0)
                }
                invalidate()
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (PatchProxy.proxy(arrayOf(changedView, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(dx), Integer.valueOf(dy)), this, patchRedirect, false, 6407).isSupported) {
                return
            }
            if (isHorizontalState()) {
                offsetX = left
                // When the settle reaches either end, the lock is released.
                if (locked) {
                    if (offsetX == 0 || offsetX == measuredWidth) {
                        locked = false
                    }
                }

            } else if (isVerticalState()) {
                offsetY = top
                if (locked) {
                    if (offsetY == 0 || offsetY == measuredHeight) {
                        locked = false
                    }
                }

                // Scale runs from 0.96 at offset 0 to about 1 at full height, and alpha from 0.7
                // to 1. At half height they are 0.98 and 0.85.
                val newScale = 0.96f + offsetY.toFloat() / measuredHeight * 0.04000002f
                mPreviewView.scaleX = newScale
                mPreviewView.scaleY = newScale

                val newAlpha = 0.7f + offsetY.toFloat() / measuredHeight * 0.3f
                mPreviewView.alpha = newAlpha

                mPreviewView.invalidate()
            }

            // Listeners are told about every position change on either axis and receive the
            // content view.
            for (listener in mSlidingListeners) {
                listener.onPanelSlide(mContentView)
            }
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            val result = PatchProxy.proxy(arrayOf(child, Integer.valueOf(pointerId)), this, patchRedirect, false, 6406)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Always refuses automatic capture, so the helper drags only views captured explicitly
            // in onEdgeDragStarted or onTouchEvent.
            return false
        }
    }

    companion object {
        /**
         * Exposed as a plain static field; every method here passes it to PatchProxy.proxy.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
