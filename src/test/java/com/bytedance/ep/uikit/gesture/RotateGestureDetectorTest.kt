/*
 * Feeds RotateGestureDetector with multi-pointer MotionEvents built by hand. It checks that a
 * second finger swinging around the first gives one onRotate of about 90 degrees. It also checks
 * that the rotation ends both on the final ACTION_UP and when one of two fingers lifts.
 */
package com.bytedance.ep.uikit.gesture

import android.app.Application
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RotateGestureDetectorTest {

    /**
     * Each pair becomes one pointer, and pointer ids equal their indices (0, 1, ...). That lets
     * the index shifted into the action's pointer-index bits name the second finger.
     */
    private fun event(action: Int, vararg points: Pair<Float, Float>): MotionEvent {
        val props = Array(points.size) { i -> MotionEvent.PointerProperties().apply { id = i } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second } }
        // All events use time 0, no meta or button state, precision 1 and no device, edge flags,
        // source or flags; only the action and the coordinates vary.
        return MotionEvent.obtain(0, 0, action, points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    @Test
    fun twoFingersTurningReportTheAngleAndEnd() {
        val angles = mutableListOf<Float>()
        var ended = false
        val detector = RotateGestureDetector(object : RotateGestureDetector.OnRotateListener {
            override fun onRotateBegin(detector: RotateGestureDetector) = true
            override fun onRotate(detector: RotateGestureDetector): Boolean {
                angles += detector.rotationDegrees
                return true
            }
            override fun onRotateEnd(detector: RotateGestureDetector) {
                ended = true
            }
        })
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0f to 0f))
        // ORing 1 shifted by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger that
        // went down.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f to 0f, 100f to 0f))
        // The second finger moves a quarter turn around the first.
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0f to 0f, 0f to 100f))
        // Only one pointer remains on ACTION_UP; the rotation is expected to end here.
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 0f to 0f))

        // Exactly one onRotate, matching the single move event.
        assertEquals(1, angles.size)
        // The second finger goes from (100, 0) to (0, 100) around (0, 0), a 90 degree turn. The
        // absolute value leaves the sign, that is the direction convention, unchecked.
        assertEquals(90f, Math.abs(angles[0]), 0.01f)
        assertEquals(true, ended)
    }

    @Test
    fun liftingOneOfTwoFingersEndsTheRotation() {
        var ended = false
        val detector = RotateGestureDetector(object : RotateGestureDetector.OnRotateListener {
            override fun onRotateBegin(detector: RotateGestureDetector) = true
            override fun onRotate(detector: RotateGestureDetector) = true
            override fun onRotateEnd(detector: RotateGestureDetector) {
                ended = true
            }
        })
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0f to 0f))
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f to 0f, 100f to 0f))
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0f to 0f, 0f to 100f))
        // The second finger lifts; its event still counts both fingers.
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f to 0f, 0f to 100f))

        // onRotateEnd must fire on the pointer-up alone, without a final ACTION_UP.
        assertEquals(true, ended)
    }
}
