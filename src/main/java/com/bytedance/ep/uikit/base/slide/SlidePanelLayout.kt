/*
 * Hosts a content view that can be dragged to the right with ViewDragHelper, and scales and fades
 * a preview view as it moves. dispatchTouchEvent records the down point and fixes a drag direction
 * once movement passes the touch slop. onInterceptTouchEvent and onTouchEvent then feed events to
 * the helper, while DragCallback clamps, tracks and settles the content position. contentLeft and
 * contentTop are shared by the callback, onLayout and isSlidOut, so a relayout keeps the current
 * drag offset. touchLocked drops all touches while a release settles between the two rest
 * positions.
 */
package com.bytedance.ep.uikit.base.slide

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
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.math.abs

class SlidePanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SlidingBackLayout(context, attrs, defStyle) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * mCanSlideRightOut is read only once, when this initializer runs, so left-edge tracking
     * depends on its value at construction.
     */
    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, DragCallback()).apply {
        if (mCanSlideRightOut) {
            setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
        }
    }
    /**
     * Horizontal offset of the content view in pixels; the drag callback writes it, and onLayout
     * and isSlidOut read it.
     */
    private var contentLeft = 0
    /**
     * Changed only through setCurrentY, because clampViewPositionVertical always returns 0 and the
     * helper never moves content vertically.
     */
    private var contentTop = 0
    /**
     * Set when a horizontal release leaves the content between 0 and full width, and cleared in
     * onViewPositionChanged once settling reaches either end.
     */
    private var touchLocked = false
    /**
     * Only when enabled does getViewHorizontalDragRange report a nonzero range, which the helper
     * needs before it captures a drag that did not start at the edge.
     */
    private var fullScreenDragEnabled = false
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private val stateHorizontal = 0
    private val stateVertical = 1
    private val stateNone = -1
    /**
     * Reset to stateNone on every ACTION_DOWN, then fixed at most once per gesture in
     * dispatchTouchEvent.
     */
    private var dragState = -1
    private var draggingDown = false
    /**
     * Limits the manual capture in onTouchEvent to once per gesture; reset on ACTION_DOWN.
     */
    private var edgeCaptured = false

    /**
     * Only stores the offset; it takes effect at the next layout pass.
     */
    fun setCurrentY(currentY: Int) {
        contentTop = currentY
    }

    fun setEnableFullScreenDrag(enable: Boolean) {
        fullScreenDragEnabled = enable
    }

    private fun isHorizontalDragState(): Boolean {
        return dragState == stateHorizontal
    }

    private fun isVerticalDragState(): Boolean {
        return dragState == stateVertical
    }

    /**
     * Advances the settle animation by one step, tells every sliding listener whether it is still
     * settling, and posts another frame until it stops.
     */
    override fun computeScroll() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29708).isSupported) {
            return
        }
        val settling: Boolean = dragHelper.continueSettling(true)
        for (listener in mSlidingListeners) {
            listener.OnSlidingStateChanged(this, settling)
        }
        if (settling) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * A horizontal drag counts as slid out once contentLeft reaches the measured width, for
     * example 1080 after a full settle on a 1080-wide layout. With no direction chosen, the result
     * is false.
     */
    override fun isSlidOut(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 29710)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (isHorizontalDragState()) {
            contentLeft >= measuredWidth
        } else isVerticalDragState() && contentTop >= measuredHeight
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, patchRedirect, false, 29711)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (!mCanSlideRightOut) {
            return super.onInterceptTouchEvent(ev)
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * Walks the view tree depth first and marks each SimpleDraweeView leaf as visible. This
     * happens only on API 24, or above 24 when the app also targets 24 or higher.
     */
    private fun aggregateVisibility(view: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 29716).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
            Build.VERSION.SDK_INT > Build.VERSION_CODES.N &&
            context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N
        ) {
            if (view is ViewGroup) {
                val count: Int = view.childCount
                var i = 0
                while (i < count) {
                    aggregateVisibility(view.getChildAt(i))
                    i++
                }
            } else if (view is SimpleDraweeView) {
                view.onVisibilityAggregated(true)
            }
        }
    }

    override fun findBackgroundView(activity: Activity?): View? {
        val result = PatchProxy.proxy(arrayOf<Any?>(activity), this, patchRedirect, false, 29715)
        if (result.isSupported) {
            return result.result as View?
        }
        // A null activity or window gives null; otherwise the decor view has its drawee children
        // marked visible before it is returned.
        val mSnapshotView = activity?.window?.decorView ?: return null
        aggregateVisibility(mSnapshotView)
        return mSnapshotView
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 29712)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (touchLocked || !isSlideEnabled()) {
            return super.onTouchEvent(event)
        }
        // Normally, onInterceptTouchEvent will be called..But if you change the childrenView clickable,
        // such as setEnable(false),  onInterceptTouchEvent will not be called
        if (mCanSlideRightOut && isHorizontalDragState() && draggingDown && !edgeCaptured && mContentView.parent == this) {
            dragHelper.captureChildView(mContentView, 0)
            edgeCaptured = true
        }
        // Because && binds tighter than ||, vertical drags reach the helper even when
        // mCanSlideRightOut is false. Every event is consumed either way.
        if (mCanSlideRightOut && isHorizontalDragState() || isVerticalDragState()) {
            dragHelper.processTouchEvent(event)
        }
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, patchRedirect, false, 29709)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Returning false rejects the whole gesture, so no touch can interrupt settling.
        if (touchLocked) {
            return false
        }
        if (!isSlideEnabled()) {
            return super.dispatchTouchEvent(ev)
        } else {
            // Decide the drag direction once the move passes the touch slop
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    downY = ev.y
                    draggingDown = false
                    dragState = stateNone
                    edgeCaptured = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // With a slop of 16, dx=20 and dy=5 give horizontal, while dx=dy=20 stays none
                    // and is checked again on the next move.
                    if (dragState == stateNone) {
                        val dx = abs(ev.x - downX)
                        val dy = abs(ev.y - downY)
                        dragState =
                            if (dx > touchSlop && dx > dy) stateHorizontal else if (dy > touchSlop && dy > dx) stateVertical else stateNone
                    }
                    // Recomputed on every move against the original down point, not against the
                    // previous move.
                    draggingDown = ev.y > downY
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Holds its own patchRedirect field, separate from the companion's field.
     */
    private inner class DragCallback : ViewDragHelper.Callback() {
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Combined with contentLeft in onViewReleased to get the average drag speed.
         */
        private var captureTimeMillis = System.currentTimeMillis()

        override fun getViewHorizontalDragRange(child: View): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(child), this, patchRedirect, false, 29704)
            if (result.isSupported) {
                return result.result as Int
            }
            return if (fullScreenDragEnabled) child.measuredWidth else 0
        }

        /**
         * Captures the content view with the edge pointer only while sliding is enabled and the
         * content view is a direct child.
         */
        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            if (PatchProxy.proxy(arrayOf(edgeFlags, pointerId), this, patchRedirect, false, 29703).isSupported) {
                return
            }
            if (isSlideEnabled()) {
                if (this@SlidePanelLayout.mContentView.parent == this@SlidePanelLayout) {
                    dragHelper.captureChildView(this@SlidePanelLayout.mContentView, pointerId)
                }
            }
        }

        /**
         * Records the start time for the speed check, then sets the preview to its starting state:
         * scale 0.95 and alpha 0.6.
         */
        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            if (PatchProxy.proxy(arrayOf(capturedChild, activePointerId), this, patchRedirect, false, 29706).isSupported) {
                return
            }
            super.onViewCaptured(capturedChild, activePointerId)
            captureTimeMillis = System.currentTimeMillis()
            refreshBackground()
            mPreviewView.preViewScale = 0.95f
            mPreviewView.previewAlpha = 0.6f
            mPreviewView.invalidate()
        }

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            val result = PatchProxy.proxy(arrayOf(child, pointerId), this, patchRedirect, false, 29701)
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Any child may be captured; which drags start is decided by the edge and range logic.
            return true
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val result = PatchProxy.proxy(arrayOf(child, top, dy), this, patchRedirect, false, 29700)
            if (result.isSupported) {
                return result.result as Int
            }
            return 0
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val result = PatchProxy.proxy(arrayOf(child, left, dx), this, patchRedirect, false, 29707)
            if (result.isSupported) {
                return result.result as Int
            }
            // Outside a horizontal drag the child stays at 0. Inside one, left=-30 becomes 0 and
            // left=200 stays 200, so content moves only to the right.
            var resultLeft = 0
            if (isHorizontalDragState()) {
                contentLeft = if (left < 0) 0 else left
                resultLeft = contentLeft
            }
            return resultLeft
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (PatchProxy.proxy(arrayOf(releasedChild, xvel, yvel), this, patchRedirect, false, 29705).isSupported) {
                return
            }
            super.onViewReleased(releasedChild, xvel, yvel)
            // A release strictly between the two ends locks touches until onViewPositionChanged
            // sees 0 or the full width.
            if (isHorizontalDragState() && contentLeft != 0 && contentLeft != measuredWidth) {
                touchLocked = true
            }
            if (isHorizontalDragState()) {
                val finalLeft: Int
                // The slide completes past a quarter of the width or above 500dp per second
                // average speed, and xvel is not used. With width 1080, contentLeft 300 exceeds
                // 270 and slides out. With contentLeft 200 after 250 ms, the speed is 800 px/s; at
                // density 3 the threshold is 1500 px/s, so the content returns to 0.
                if (contentLeft > measuredWidth / 4 ||
                    contentLeft * 1000f / (System.currentTimeMillis() - captureTimeMillis) > UIUtils.dip2Px(
                        this@SlidePanelLayout.context, 500.toFloat()
                    )
                ) {
                    finalLeft = measuredWidth
                    dragHelper.settleCapturedViewAt(finalLeft, 0)
                } else {
                    finalLeft = 0
                    dragHelper.settleCapturedViewAt(finalLeft, 0)
                }
                // Starts computeScroll, which drives the settle animation.
                invalidate()
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (PatchProxy.proxy(arrayOf(changedView, left, top, dx, dy), this, patchRedirect, false, 29702).isSupported) {
                return
            }
            if (isHorizontalDragState()) {
                contentLeft = left
                if (touchLocked && (contentLeft == 0 || contentLeft == measuredWidth)) {
                    touchLocked = false
                }
                // Linear in contentLeft over the width: 540 of 1080 gives scale 0.975 and alpha
                // 0.8, and both reach 1 at full width.
                mPreviewView.preViewScale = 0.95f + (contentLeft.toFloat() / measuredWidth) * (1f - 0.95f)
                mPreviewView.previewAlpha = 0.6f + (contentLeft.toFloat() / measuredWidth) * (1f - 0.6f)
                mPreviewView.invalidate()
            }
            // Listeners are notified on every position change, whatever the drag state.
            for (listener in mSlidingListeners) {
                listener.onPanelSlide(mContentView)
            }
        }
    }

    /**
     * Places children the way FrameLayout does, using gravity and margins, except that the content
     * view sits at (contentLeft, contentTop) and has this layout's size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(changed, l, t, r, b), this, patchRedirect, false, 29713).isSupported) {
            return
        }
        val count: Int = childCount
        val parentLeft: Int = paddingLeft
        val parentRight: Int = r - l - paddingRight
        val parentTop: Int = paddingTop
        val parentBottom: Int = b - t - paddingBottom
        for (i in 0 until count) {
            val child: View = getChildAt(i)
            if (child == this.mContentView) {
                // The content view is placed at the current drag offset
                child.layout(contentLeft, contentTop, this.width + contentLeft, contentTop + this.height)
                // Returning here ends the pass, so only children before the content view go
                // through the gravity placement below.
                return
            }
            if (child.visibility == View.GONE) {
                continue
            }
            val lp: FrameLayout.LayoutParams = child.layoutParams as FrameLayout.LayoutParams
            val width: Int = child.measuredWidth
            val height: Int = child.measuredHeight
            var childLeft: Int
            var childTop: Int
            var gravity: Int = lp.gravity
            // -1 is FrameLayout's unspecified gravity, which falls back to top-start.
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }
            val layoutDirection: Int = layoutDirection
            val absoluteGravity: Int = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            val verticalGravity: Int = gravity and Gravity.VERTICAL_GRAVITY_MASK

            // Width 1080 with no padding and a 200-wide child centers at 440, shifted by
            // leftMargin minus rightMargin.
            when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL ->
                    childLeft = (parentRight - parentLeft - width) / 2 +
                        parentLeft + lp.leftMargin - lp.rightMargin
                Gravity.RIGHT ->
                    childLeft = parentRight - width - lp.rightMargin
                Gravity.LEFT ->
                    childLeft = parentLeft + lp.leftMargin
                else ->
                    childLeft = parentLeft + lp.leftMargin
            }

            // Vertical gravity needs no RTL resolution, so it is taken from the raw gravity.
            when (verticalGravity) {
                Gravity.TOP ->
                    childTop = parentTop + lp.topMargin
                Gravity.CENTER_VERTICAL ->
                    childTop = (parentBottom - parentTop - height) / 2 +
                        parentTop + lp.topMargin - lp.bottomMargin
                Gravity.BOTTOM ->
                    childTop = parentBottom - height - lp.bottomMargin
                else ->
                    childTop = parentTop + lp.topMargin
            }

            child.layout(childLeft, childTop, childLeft + width, childTop + height)
        }
    }
}
