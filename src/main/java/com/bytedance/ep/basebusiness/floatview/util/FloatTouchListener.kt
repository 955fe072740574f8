/*
 * Drags a floating view inside its parent and, on release, snaps it to the nearer horizontal edge.
 * Each move clamps the view's position between minX/minY and the parent size less the view size
 * and margins. On up or cancel, the view animates to one edge and the final position is reported
 * through the layout's updatePosition. Parent size and window offset are captured only on down, so
 * moves rely on a preceding down in the same gesture.
 */
package com.bytedance.ep.basebusiness.floatview.util

import android.animation.TimeInterpolator
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import kotlin.math.max
import kotlin.math.min

class FloatTouchListener(
    private val mFloatLayout: FloatLayout2<*>,
    private val draggable: Boolean = true,
    private val minX: Float = 0f,
    private val minY: Float = 0f,
    private val rightMargin: Float = 0f,
    private val bottomMargin: Float = 0f
) : View.OnTouchListener {
    private var screenWidth = 0
    private var screenHeight = 0
    private var parentTop = 0
    private var downRawX = 0f
    private var downRawY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Distance a finger may travel before a touch counts as a drag; it is read once from the float
     * view's context.
     */
    private val touchSlop = ViewConfiguration.get(mFloatLayout.floatView.context).scaledTouchSlop
    private var isDragging = true
    private var interpolator: TimeInterpolator? = null
    private val location = IntArray(2)

    /**
     * Built lazily and cached; below Lollipop nothing is created, so every call returns null.
     */
    private fun getInterpolator(): TimeInterpolator? {
        return interpolator ?: let {
            var pathInterpolator: PathInterpolator? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pathInterpolator =
                    PathInterpolator(0.34f, 0.69f, 0.1f, 1f)
                interpolator = pathInterpolator
            }
            pathInterpolator
        }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (draggable.not()) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts as a possible tap; returning false here lets the view's own
                // touch handling see the down event.
                isDragging = false
                downRawX = event.rawX
                downRawY = event.rawY
                (view.parent as? ViewGroup)?.let {
                    it.getLocationInWindow(location)
                    screenHeight = it.measuredHeight
                    screenWidth = it.measuredWidth
                    // Window-relative top of the parent, used to test raw Y against the parent's
                    // vertical span.
                    parentTop = location[1]
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                // Ignore moves outside the parent's bounds
                if (rawX < 0 ||
                    rawX > screenWidth ||
                    rawY < parentTop ||
                    rawY > parentTop + screenHeight
                ) {
                    // Out-of-bounds moves leave the view where it is and keep the anchor point
                    // unchanged.
                    return isDragging
                }
                val moveDistanceX = rawX - downRawX
                val moveDistanceY = rawY - downRawY

                // Below the slop, for example a 5px move with slop 8, the view does not move and
                // the event is not consumed.
                if (!isDragging) {
                    if (Math.abs(moveDistanceX) <= touchSlop &&
                        Math.abs(moveDistanceY) <= touchSlop
                    ) {
                        return false
                    }
                    isDragging = true
                }
                val oldX = view.x
                val oldY = view.y

                // For example, a parent width of 1080, a view width of 200 and a rightMargin of 16
                // give maxX 864.
                val maxX = screenWidth - view.width.toFloat() - rightMargin
                val maxY = screenHeight - view.height.toFloat() - bottomMargin

                val minRealX = oldX + moveDistanceX
                val minRealY = oldY + moveDistanceY
                val newX = max(minX, min(minRealX, maxX))
                val newY = max(minY, min(minRealY, maxY))
                view.x = newX
                view.y = newY

                // The anchor advances to this event, so the next move applies only its own delta.
                downRawX = rawX
                downRawY = rawY
                lastX = newX
                lastY = newY
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // Snap to the nearer horizontal edge
                    val newX = if (downRawX <= screenWidth / 2) {
                        minX
                    } else {
                        screenWidth - view.width - rightMargin
                    }
                    // Stops any running snap animation before the new one starts.
                    view.animate().cancel()
                    view.animate().x(newX).setDuration(260L)
                        .setInterpolator(getInterpolator())
                        .setListener(null).start()
                    // Reports the snapped X together with the last clamped Y, not the view's
                    // mid-animation position.
                    mFloatLayout.updatePosition(newX, lastY)
                }
            }
        }
        return isDragging
    }
}
