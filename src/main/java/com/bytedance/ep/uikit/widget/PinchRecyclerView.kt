/*
 * A RecyclerView that adds pinch zoom from 1x to 3x, double-tap switching between 1x and 2x, and
 * drag panning. The zoom is drawn by scaling and translating the canvas around the children in
 * dispatchDraw. Each touch goes to RecyclerView first, then to a ScaleGestureDetector and a
 * GestureDetector whose listeners update scale and pivot. onTouchEvent turns pointer moves into
 * translation, following one active pointer across multi-touch, and clampTranslation bounds that
 * translation using the size saved in onMeasure. Every unpatched touch is reported as consumed,
 * and errors thrown while drawing or intercepting are passed to EnsureManager.ensureNotReachHere
 * instead of propagating.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.utils.LogHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.EnsureManager

class PinchRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var scaleDetector: ScaleGestureDetector?
    private var gestureDetector: GestureDetector?

    private var scale = 1.0f
    /**
     * Focal point of the latest pinch or double tap, in view pixels; it stays fixed on screen when
     * the canvas is scaled.
     */
    private var pivotX = 0f
    private var pivotY = 0f

    /**
     * Pan offset applied after scaling, so on screen it moves content by translate times scale. It
     * is reset to 0 whenever scale is exactly 1.
     */
    private var translateX = 0f
    private var translateY = 0f

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Id of the finger that drives panning, or INVALID_POINTER_ID between gestures.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Measured size used by clampTranslation; it is 0 until the first onMeasure.
     */
    private var viewWidth = 0f
    private var viewHeight = 0f

    init {
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        gestureDetector = GestureDetector(context, GestureListener())
    }

    /**
     * 限制平移范围（防止内容滑出视图）
     */
    private fun clampTranslation() {
        // Bounds keep the scaled content covering the view. Example: width 1000, scale 2, pivotX
        // 500 gives max (1000 - 500) / 2 = 250 and min (500 - 1000) / 2 = -250. At translateX 250,
        // content x = 0 lands on screen at 500 + 2 * (0 + 250 - 500) = 0, the left edge. At scale
        // 1 both bounds are 0, so panning is locked.
        var maxTranslateX = ((viewWidth * scale * pivotX / viewWidth - pivotX) / scale)
        var minTranslateX = (viewWidth - pivotX - viewWidth * scale * (1 - pivotX / viewWidth)) / scale
        val currentTranslationX = translateX
        if (currentTranslationX > maxTranslateX) {
            translateX = maxTranslateX
        } else if (currentTranslationX < minTranslateX) {
            translateX = minTranslateX
        }
        var maxTranslateY = ((viewHeight * scale * pivotY / viewHeight - pivotY)) / scale
        var minTranslateY = ((viewHeight - pivotY) - viewHeight * scale * (1 - pivotY / viewHeight)) / scale
        val currentTranslationY = translateY
        if (currentTranslationY > maxTranslateY) {
            translateY = maxTranslateY
        } else if (currentTranslationY < minTranslateY) {
            translateY = minTranslateY
        }
    }

    override fun onDraw(c: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(c), this, changeQuickRedirect, false, 30873).isSupported) {
            return
        }
        try {
            super.onDraw(c)
            c.save()

            // 应用缩放和平移
            c.scale(scale, scale, pivotX, pivotY)
            c.translate(translateX, translateY)

            c.restore()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 30869)
        return if (redirect.isSupported) redirect.result as Boolean else {
            try {
                super.onInterceptTouchEvent(e)
            } catch (t: Throwable) {
                EnsureManager.ensureNotReachHere(t)
                false
            }
        }
    }

    override fun dispatchDraw(c: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(c), this, changeQuickRedirect, false, 30868).isSupported) {
            return
        }
        try {
            c.save()

            // At 1x any pan left over is dropped, so unzoomed content sits in its normal place.
            if (scale == 1.0f) {
                translateX = 0f
                translateY = 0f
            }
            LogHelper.debug(
                "PinchRecyclerView",
                "$scale -> $pivotX ->$pivotY ->$translateX ->$translateY"
            )

            // 应用缩放和平移
            c.scale(scale, scale, pivotX, pivotY)
            // Applied after the scale about the pivot, so the offset is multiplied on screen:
            // translateX = 100 at 2x shifts content 200 pixels. Children drawn by
            // super.dispatchDraw below get both transforms until restore.
            c.translate(translateX, translateY)

            // 绘制内容
            super.dispatchDraw(c)

            c.restore()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 30871).isSupported) {
            return
        }
        // Records the final measured size for use in clamping.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val redirect = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 30870)
        return if (redirect.isSupported) redirect.result as Boolean else {
            // RecyclerView processes the event first and its return value is ignored, so list
            // scrolling and panning both see the same moves.
            super.onTouchEvent(event)

            // 处理缩放手势
            scaleDetector?.onTouchEvent(event)
            gestureDetector?.onTouchEvent(event)

            val action = event.action
            LogHelper.debug("PinchRecyclerView", "onTouchEvent -> $action")

            when (action and MotionEvent.ACTION_MASK) {
                // 平移手势
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = event.x
                    lastTouchY = event.y
                    activePointerId = event.getPointerId(0)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Follows the pointer tracked by activePointerId, falling back to the first.
                    val pointerIndex = event.findPointerIndex(activePointerId).coerceAtLeast(0)
                    val x = event.getX(pointerIndex)
                    val y = event.getY(pointerIndex)

                    val dx = x - lastTouchX
                    val dy = y - lastTouchY

                    // Raw finger deltas are added without dividing by scale, then cut back to the
                    // range allowed for the current scale and pivot.
                    translateX += dx
                    translateY += dy
                    clampTranslation()

                    lastTouchX = x
                    lastTouchY = y

                    invalidate()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // Kotlin infix calls evaluate left to right, so this is (action and mask) shr
                    // shift: the index of the pointer going up.
                    val pointerIndex = action and MotionEvent.ACTION_POINTER_INDEX_MASK shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    val pointerId = event.getPointerId(pointerIndex)
                    if (pointerId == activePointerId) {
                        // When the tracked finger lifts, tracking switches to index 1 if index 0
                        // lifted, otherwise to index 0. The last position is reset to that finger
                        // so the next move does not jump by the distance between the two fingers.
                        val newPointerIndex = if (pointerIndex == 0) 1 else 0
                        lastTouchX = event.getX(newPointerIndex)
                        lastTouchY = event.getY(newPointerIndex)
                        activePointerId = event.getPointerId(newPointerIndex)
                    }
                }
            }
            return true
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is multiplied in and the result clamped: at 2.5 a factor of 1.4 gives
            // 3.5, kept at 3, and pinching in below 1 stays at 1. The pivot follows the current
            // focal point on every step.
            scale *= detector.scaleFactor
            scale = Math.max(1f, Math.min(scale, 3f)) // 限制缩放范围 1~3x
            pivotX = detector.focusX
            pivotY = detector.focusY
            invalidate()
            return true
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        // 双击在 1x 与 2x 之间切换
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Any scale under 2 jumps to 2 around the tapped point, and 2 or more (up to 3 from
            // pinching) goes back to 1. The translation is then clamped for the new scale and
            // pivot.
            scale = if (scale < 2f) 2f else 1f
            pivotX = e.x
            pivotY = e.y
            clampTranslation()
            invalidate()
            return true
        }
    }
}
