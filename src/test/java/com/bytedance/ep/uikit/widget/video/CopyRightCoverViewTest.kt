package com.bytedance.ep.uikit.widget.video

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CopyRightCoverViewTest {

    @Test
    fun theStatementCrossesTheCoverOnceAndLeaves() {
        // an animation another test left running keeps the frame callback of that test's
        // choreographer: this thread's animation handler starts afresh
        (Class.forName("android.animation.AnimationHandler").getDeclaredField("sAnimatorHandler")
            .apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cover = CopyRightCoverView(screen)
        screen.setContentView(cover, ViewGroup.LayoutParams(800, 400))
        shadowOf(Looper.getMainLooper()).idle()
        cover.setWatermarkText("138****5678\n42")

        cover.addDanMu("Example Org")
        val statement = cover.getChildAt(0) as TextView
        assertEquals("Example Org", statement.text.toString())
        // it enters at the right edge
        assertEquals(800f, statement.translationX, 0.5f)

        // in its 8 s it crosses to just past the left edge, then is removed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(-statement.paint.measureText("Example Org"), statement.translationX, 0.5f)
        assertEquals(0, cover.childCount)
    }
}
