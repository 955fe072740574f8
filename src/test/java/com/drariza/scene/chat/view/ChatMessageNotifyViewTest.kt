/*
 * Places a ChatMessageNotifyView as the whole content of a plain activity and gives it a listener.
 * It checks that the notice starts hidden and becomes visible with the given text after show and a
 * second of looper time. A touch-down dispatched to its touch_parent view must then call the
 * listener and hide it again.
 */
package com.drariza.scene.chat.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.drariza.scene.chat.ChatResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The chat's "new messages" notice: it pops up with its text, and a tap on it tells the chat and
 * hides it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatMessageNotifyViewTest {
    @Test
    fun noticeShowsItsTextAndATapHidesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notice = ChatMessageNotifyView(activity, null)
        activity.setContentView(notice)
        var tapped = false
        // The listener is a lambda property assigned directly and only flips a flag the test
        // checks later.
        notice.mListener = { tapped = true }
        assertFalse(notice.isVisible)

        notice.show("3 new messages")
        // Visibility is checked only after idling, so anything show posts to the main looper has
        // already run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(notice.isVisible)
        assertEquals("3 new messages", notice.findViewById<TextView>(ChatResource.ChatIds.notify_text).text.toString())

        // Down time and event time are both the current uptime, giving a fresh ACTION_DOWN at (1,
        // 1) with no meta state; no ACTION_UP follows, so the down alone has to count as the tap.
        val now = SystemClock.uptimeMillis()
        notice.findViewById<View>(ChatResource.ChatIds.touch_parent)
            .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Lets any work posted by the touch run before the listener flag and the visibility are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(tapped)
        assertFalse(notice.isVisible)
    }
}
