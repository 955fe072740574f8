/*
 * Drives a DragLayout inside a 1080x1920 page with touch events built by hand. While dragged, the
 * ball follows the finger but is kept inside the page. On release it animates to the nearer side,
 * and a tap that does not move counts as a click.
 */
package com.bytedance.ep.uikit.base.toast

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DragLayoutTest {

    /**
     * Builds a single-pointer event at the current uptime, hands it straight to onTouchEvent and
     * recycles it afterwards.
     */
    private fun DragLayout.touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        MotionEvent.obtain(now, now, action, x, y, 0).also { onTouchEvent(it) }.recycle()
    }

    @Test
    fun ballIsDraggedInsideItsPageSnapsToTheNearerSideAndATapClicksIt() {
        val app = RuntimeEnvironment.getApplication()
        val page = FrameLayout(app)
        val ball = DragLayout(app).apply {
            customIsDrag = true
            customIsAttach = true
        }
        // The ball is 200x200, so its x can range over 0..880 and its y over 0..1720 inside the
        // page.
        page.addView(ball, FrameLayout.LayoutParams(200, 200))
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        page.layout(0, 0, 1080, 1920)
        var clicks = 0
        ball.setOnClickListener(object : OnDragClickListener {
            override fun onClick() {
                clicks++
            }
        })

        // dragged towards the right half, past the page's bottom (kept inside)
        ball.touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        // The finger moves (800, 1800) from the down point. x follows to 800; y would be 1800 but
        // is held at 1920 - 200 = 1720.
        ball.touch(MotionEvent.ACTION_MOVE, 900f, 1900f)
        assertEquals(800f, ball.x)
        assertEquals(1720f, ball.y)
        ball.touch(MotionEvent.ACTION_UP, 900f, 1900f)
        // One second of looper time lets the snap animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The ball's centre (800 + 100 = 900) lies right of the page middle (540), so it snaps to
        // the right side at 1080 - 200 = 880.
        assertEquals(880f, ball.x, 0.5f)
        assertEquals(0, clicks)

        // a tap without moving is a click
        ball.touch(MotionEvent.ACTION_DOWN, 950f, 1800f)
        ball.touch(MotionEvent.ACTION_UP, 950f, 1800f)
        assertEquals(1, clicks)
    }
}
