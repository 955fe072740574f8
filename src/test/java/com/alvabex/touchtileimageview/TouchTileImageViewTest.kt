/*
 * Drives TouchTileImageView with synthetic touch events and checks its zoom and displayRect. The
 * view is measured and laid out at 400×800 with a 200×100 image that fits at twice its size.
 * touch() builds multi-finger MotionEvents that share one down time and then idles the main
 * looper, so gestures play out as a series of events. Tests cover pinch zoom about the fingers,
 * pan limits, double-tap zoom levels, and sharing gestures with a ViewPager.
 */
package com.alvabex.touchtileimageview

import android.app.Activity
import android.app.Application
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchTileImageViewTest {

    /**
     * The view is measured and laid out by hand, without a window, so displayRect is ready as soon
     * as the image is set.
     */
    private val view = TouchTileImageView(RuntimeEnvironment.getApplication()).apply {
        measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 400, 800)
        // A 200x100 image fits the 400x800 view at twice its size, centred: (0, 300)-(400, 500).
        setImageDrawable(GradientDrawable().apply { setSize(200, 100) })
    }
    /**
     * Set on each ACTION_DOWN and reused for every later event of that gesture.
     */
    private var downTime = 0L

    @Test
    fun pinchZoomsAroundTheFingersAndPanningStopsAtTheEdges() {
        // The fitted image is 400×200, centred vertically in the 800-high view.
        assertEquals(RectF(0f, 300f, 400f, 500f), view.displayRect)

        // Fingers spreading around (200, 400): past the slop at 240 apart, then to 480 apart is
        // twice the size.
        touch(MotionEvent.ACTION_DOWN, 100f to 400f)
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100f to 400f, 300f to 400f)
        touch(MotionEvent.ACTION_MOVE, 80f to 400f, 320f to 400f)
        touch(MotionEvent.ACTION_MOVE, -40f to 400f, 440f to 400f)
        touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), -40f to 400f, 440f to 400f)
        touch(MotionEvent.ACTION_UP, -40f to 400f)
        // Zoom counts against the fitted size, so 2 means the image is drawn at four times its
        // pixels.
        assertEquals(2f, view.zoom, 0.001f)
        // Wider than the view it may overhang; its 400 high stays centred.
        assertEquals(RectF(-200f, 200f, 600f, 600f), view.displayRect)

        // Dragging right moves it until its left edge meets the view's; vertical moves are undone.
        touch(MotionEvent.ACTION_DOWN, 200f to 400f)
        touch(MotionEvent.ACTION_MOVE, 300f to 450f)
        // The drag is 100 right and 50 down: x follows, but the 400-high image is shorter than the
        // view and stays at y 200.
        assertEquals(RectF(-100f, 200f, 700f, 600f), view.displayRect)
        // A further 300 right would put the left edge at 200; it stops at 0, the view's left edge.
        touch(MotionEvent.ACTION_MOVE, 600f to 400f)
        touch(MotionEvent.ACTION_UP, 600f to 400f)
        assertEquals(RectF(0f, 200f, 800f, 600f), view.displayRect)

        // Pinching in never makes it smaller than fitted.
        touch(MotionEvent.ACTION_DOWN, 0f to 400f)
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 0f to 400f, 400f to 400f)
        touch(MotionEvent.ACTION_MOVE, 40f to 400f, 360f to 400f)
        // From 320 apart to 100 apart would scale by about 0.31, down to zoom 0.625, but zoom is
        // held at 1.
        touch(MotionEvent.ACTION_MOVE, 150f to 400f, 250f to 400f)
        touch(pointer(MotionEvent.ACTION_POINTER_UP, 1), 150f to 400f, 250f to 400f)
        touch(MotionEvent.ACTION_UP, 150f to 400f)
        assertEquals(1f, view.zoom, 0.001f)
        assertEquals(RectF(0f, 300f, 400f, 500f), view.displayRect)
    }

    @Test
    fun doubleTapStepsThroughTheFitLevels() {
        doubleTap()
        // Next level: the image covers the view (8 times its size, 4 times the fit).
        assertEquals(4f, view.zoom, 0.001f)
        assertEquals(RectF(-600f, 0f, 1000f, 800f), view.displayRect)
        // From the cover level a double tap goes back to the fitted level.
        doubleTap()
        assertEquals(1f, view.zoom, 0.001f)
        assertEquals(RectF(0f, 300f, 400f, 500f), view.displayRect)
    }

    @Test
    fun aPagerTurnsOnASwipeOverAnUnzoomedImageButLeavesItsPinchToIt() {
        // A two-page pager whose first page is the image view and second an empty View.
        val pager = ViewPager(view.context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 2
            override fun isViewFromObject(page: View, item: Any) = page === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                (if (position == 0) view else View(container.context)).also { container.addView(it) }
        }
        // The pager lays its pages out only once it is on a window.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(pager, ViewGroup.LayoutParams(400, 800))
        // Lets the pager lay out its pages before any touch.
        idle(10)

        touch(MotionEvent.ACTION_DOWN, 300f to 400f, on = pager)
        touch(MotionEvent.ACTION_MOVE, 250f to 400f, on = pager)
        touch(MotionEvent.ACTION_MOVE, 100f to 400f, on = pager)
        // A 200-pixel swipe left over the unzoomed image turns the pager to page 1.
        touch(MotionEvent.ACTION_UP, 100f to 400f, on = pager)
        assertEquals(1, pager.currentItem)

        // Back on the image, two fingers spreading zoom it and the pager stays put.
        pager.setCurrentItem(0, false)
        touch(MotionEvent.ACTION_DOWN, 100f to 400f, on = pager)
        touch(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), 100f to 400f, 300f to 400f, on = pager)
        touch(MotionEvent.ACTION_MOVE, 80f to 400f, 320f to 400f, on = pager)
        touch(MotionEvent.ACTION_MOVE, -40f to 400f, 440f to 400f, on = pager)
        // The pinch reaches zoom 2 through the pager, and scrollX staying 0 shows the pager never
        // took the gesture.
        assertEquals(2f, view.zoom, 0.001f)
        assertEquals(0, pager.scrollX)
    }

    private fun doubleTap() {
        // Two taps 50 ms apart make a double tap, and the final second of looper time lets the
        // zoom finish before it is checked.
        for (i in 0 until 2) {
            touch(MotionEvent.ACTION_DOWN, 200f to 400f)
            touch(MotionEvent.ACTION_UP, 200f to 400f)
            idle(50)
        }
        idle(1000)
    }

    /**
     * Puts the pointer index into the action's index bits, as ACTION_POINTER_DOWN and
     * ACTION_POINTER_UP need.
     */
    private fun pointer(action: Int, index: Int) = action or (index shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)

    /**
     * Each point becomes one finger whose id is its position in the list, so fingers keep their
     * ids across events.
     */
    private fun touch(action: Int, vararg points: Pair<Float, Float>, on: View = view) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now
        }
        val properties = Array(points.size) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second; pressure = 1f; size = 1f } }
        val event = MotionEvent.obtain(downTime, now, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        on.dispatchTouchEvent(event)
        // The event is recycled once dispatched, and 10 ms of looper time passes before the next
        // one.
        event.recycle()
        idle(10)
    }

    private fun idle(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }
}
