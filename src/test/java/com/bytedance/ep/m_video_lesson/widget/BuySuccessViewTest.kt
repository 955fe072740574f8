/*
 * Builds the purchase sheet view directly, sets its teaching time and slides it in, then clicks
 * its button to hide it. After each step the main looper's clock is advanced 1 s so the animations
 * finish.
 */
package com.bytedance.ep.m_video_lesson.widget

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.dpToPxInt
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After a purchase the sheet slides up with the teaching time; its button slides it away again. */
@RunWith(RobolectricTestRunner::class)
class BuySuccessViewTest {

    @Test
    fun theSheetSlidesUpAndTheButtonClosesIt() {
        val view = BuySuccessView(RuntimeEnvironment.getApplication())
        val panel = view.findViewById<LinearLayout>(R.id.ll_buy_success_view)

        view.setTeachTime("Tuesdays 19:00")
        view.playSlideOut()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Fully shown, the panel sits 318 dp above its resting place, converted to pixels with the
        // same helper the view is checked against.
        assertEquals(-dpToPxInt(318).toFloat(), panel.translationY)
        assertEquals("Tuesdays 19:00", view.findViewById<TextView>(R.id.tv_teaching_time).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loading_buy_success).visibility)

        view.findViewById<Button>(R.id.btn_begin_study).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the button, the panel is back at 0 and the whole view is gone.
        assertEquals(0f, panel.translationY)
        assertEquals(View.GONE, view.visibility)
    }
}
