/*
 * Builds a PlayTipLayout inside a plain FrameLayout, with no activity, and calls its methods
 * directly. A bottom margin set while the tip is gone must apply at once. showTips and updateTips
 * must put their text into the inner TextView. A margin set while the tip is shown must be reached
 * after a second of looper time, and toggleTips(false, 0) must hide the inner child.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The player's bottom tip: a margin set while hidden jumps, one set while shown slides there; the tip text shows and changes. */
@RunWith(RobolectricTestRunner::class)
class PlayTipLayoutTest {

    @Test
    fun theTipShowsItsTextAndSlidesToANewMargin() {
        val context = RuntimeEnvironment.getApplication()
        val tip = PlayTipLayout(context)
        // Adding the tip to a FrameLayout gives it FrameLayout.LayoutParams, a MarginLayoutParams,
        // which the margin checks cast to.
        FrameLayout(context).addView(tip, FrameLayout.LayoutParams(200, 100))
        val text = ((tip.getChildAt(0) as ViewGroup).getChildAt(0) as TextView)

        tip.setBottomMargin(50)
        assertEquals(50, (tip.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)
        // The tip starts GONE, which is why the 50 margin above applies without any looper time.
        assertEquals(View.GONE, tip.visibility)

        tip.showTips("Speed 1.5x", 0)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("Speed 1.5x", text.text.toString())
        // updateTips must report true while the tip is shown.
        assertTrue(tip.updateTips("Speed 2.0x"))
        assertEquals("Speed 2.0x", text.text.toString())

        tip.setBottomMargin(120)
        // One second of main-looper time lets the slide to 120 finish before the margin is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(120, (tip.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin)

        tip.toggleTips(false, 0)
        assertEquals(View.GONE, (tip.getChildAt(0) as View).visibility)
    }
}
