/*
 * Pinches a 1000x1000 TextureLayout2 with two-finger events sent through dispatchTouchEvent. It
 * checks that textureVideoView scales and that the GestureCallback hears the same target scale. It
 * also checks that repeated wide pinches stop at 4x, that added children land inside the video
 * view, and that setScalable(false) keeps the scale at 1.
 */
package com.bytedance.ep.uikit.gesture

import android.app.Application
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The classroom's video layout: a two-finger pinch scales its video view, within 1x..4x. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextureLayout2Test {

    /**
     * Records each targetScale passed to doActionOnScale; the other callbacks do nothing, and
     * doOnDoubleTap and doOnScroll return false.
     */
    private class Callback : GestureCallback {
        val scales = mutableListOf<Float>()
        override fun doActionOnScale(targetScale: Float, stepScale: Float) {
            scales.add(targetScale)
        }
        override fun doActionUp() {}
        override fun doOnDoubleTap(event: MotionEvent?) = false
        override fun doOnDown(event: MotionEvent?) {}
        override fun doOnLongPress(event: MotionEvent?) {}
        override fun doOnScroll(event1: MotionEvent?, event2: MotionEvent?, distanceX: Float, distanceY: Float) = false
        override fun doOnSingleTapConfirmed(event: MotionEvent?) {}
    }

    private fun layout(): TextureLayout2 {
        val layout = TextureLayout2(RuntimeEnvironment.getApplication())
        // Measuring and laying out give the view its 1000 px size, so the pinch centre x = 500 is
        // its middle.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 1000, 1000)
        return layout
    }

    /**
     * Every pointer sits at y 500 as a finger with pressure and size 1, and pointer ids equal
     * indices; only x and the event time vary.
     */
    private fun event(time: Long, action: Int, vararg xs: Float): MotionEvent {
        val props = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 500f; pressure = 1f; size = 1f } }
        return MotionEvent.obtain(0, time, action, xs.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
    }

    /** Two fingers go down 200 px apart about the centre and spread to [spread] px apart. */
    private fun pinch(layout: TextureLayout2, spread: Float) {
        var t = 0L
        layout.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 400f))
        // The second finger goes down at 600, so the fingers start 200 px apart around x 500.
        layout.dispatchTouchEvent(event(++t, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400f, 600f))
        // half is half the gap between the fingers; 100 matches the starting 400 and 600.
        var half = 100f
        while (half < spread / 2) {
            // Each move widens half by 50, capped at spread / 2. For spread 600 that gives half
            // 150, 200, 250 and 300: four moves, each 16 ms after the last.
            half = minOf(spread / 2, half + 50f)
            t += 16
            layout.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, 500f - half, 500f + half))
        }
        // The second finger lifts first, then the first finger ends the gesture 16 ms later.
        layout.dispatchTouchEvent(event(t + 16, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500f - half, 500f + half))
        layout.dispatchTouchEvent(event(t + 32, MotionEvent.ACTION_UP, 500f - half))
    }

    @Test
    fun aPinchScalesTheVideoWithinItsRangeAndTheChildrenMoveWithIt() {
        val layout = layout()
        val callback = Callback()
        layout.setActions(callback)
        val screen = View(layout.context)
        layout.addView(screen)
        // addView places the child inside textureVideoView rather than directly in the layout, so
        // the child scales with the video.
        assertSame(layout.textureVideoView, screen.parent)

        pinch(layout, 600f)
        val scale = layout.textureVideoView.scaleX
        // The finger gap triples, from 200 to 600 px; the test asks only for a scale between 1.5
        // and 2.5.
        assertTrue("scaled up: $scale", scale > 1.5f && scale < 2.5f)
        // The last targetScale the callback heard must match the scale the view shows.
        assertEquals(scale, callback.scales.last(), 0.01f)

        // Spread far: the video stops at 4x.
        pinch(layout, 1000f)
        // A second wide pinch from an already large scale checks that the scale stays at 4 instead
        // of growing past it.
        pinch(layout, 1000f)
        assertEquals(4f, layout.textureVideoView.scaleX, 0.001f)
        // Both axes are held to the same 4x limit.
        assertEquals(4f, layout.textureVideoView.scaleY, 0.001f)
    }

    @Test
    fun aLayoutThatIsNotScalableKeepsItsVideoSize() {
        val layout = layout()
        // With scaling off, the same pinch must leave the video at scale 1.
        layout.setScalable(false)
        pinch(layout, 800f)
        assertEquals(1f, layout.textureVideoView.scaleX, 0.001f)
    }
}
