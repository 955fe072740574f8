/*
 * Builds the traffic tip widget straight from the application context, with no page or server
 * behind it. It checks the show and dismiss cycle: the size text, the primary button's callback
 * and the end of the fade-out.
 */
package com.bytedance.ep.m_video_lesson.video.layer.traffictip

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** On mobile data the player shows the video's size; "keep playing" hides the tip and hands the choice on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrafficTipWidgetTest {

    @Test
    fun theTipShowsTheSizeAndItsButtonHandsTheChoiceOn() {
        val widget = TrafficTipWidget(RuntimeEnvironment.getApplication())
        val clicks = mutableListOf<String>()
        widget.setCallback(object : TrafficTipContract.TrafficTipCallback {
            override fun onPrimaryClick() {
                clicks += "primary"
            }

            override fun onSecondaryClick() {
                clicks += "secondary"
            }
        })
        assertEquals(View.GONE, widget.visibility)

        // 5 MiB plus 512 KiB is 5 767 168 bytes, which the tip must show as 5.50MB, that is 5.5
        // with two decimals.
        widget.show(5L * 1024 * 1024 + 512 * 1024)
        assertEquals(View.VISIBLE, widget.visibility)
        val message = widget.findViewById<TextView>(R.id.msg_text)!!.text.toString()
        assertTrue(message, message.contains("5.50MB"))

        widget.findViewById<View>(R.id.btn_positive)!!.performClick()
        // This moves the looper's clock on a second, so the fade-out the click started can end
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one primary call and no secondary one.
        assertEquals(listOf("primary"), clicks)
        assertEquals(View.GONE, widget.visibility)
    }

    @Test
    fun theTipShownAgainDuringItsFadeOutStaysShown() {
        val widget = TrafficTipWidget(RuntimeEnvironment.getApplication())
        widget.show(1024L * 1024)
        // shown again while its fade-out has just started
        widget.dismiss()
        widget.show(1024L * 1024)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The end of the first fade-out must not hide a tip that show() made visible again.
        assertEquals(View.VISIBLE, widget.visibility)
    }
}
