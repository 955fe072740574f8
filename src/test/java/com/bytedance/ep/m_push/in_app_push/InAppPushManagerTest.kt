/*
 * Drives InAppPushManager.show on a Robolectric host whose FrameLayout serves as the push
 * container, then counts that container's children and reads the title view. A show on channel 1
 * with a newer order number updates the one shown view, and a repeat of the shown order is
 * ignored. Pausing and stopping the host removes the view, and channel 2 adds nothing. Order
 * numbers come from the manager's own counter, and tearDown clears the manager after every test so
 * nothing carries over.
 */
package com.bytedance.ep.m_push.in_app_push

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_push.PushResourceIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InAppPushManagerTest {

    class PushHostActivity : ComponentActivity(), InAppPushContext {
        lateinit var root: FrameLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            root = FrameLayout(this)
            setContentView(root)
        }

        override fun getContainerView(): ViewGroup = root

        override fun canShow() = true
    }

    @After
    fun tearDown() {
        InAppPushManager.clear()
    }

    private fun message(title: String) =
        """{"title":"$title","text":"new message","open_url":"","extra_str":""}"""

    private fun next(): Int {
        InAppPushManager.incrementOrderCounter()
        return InAppPushManager.orderCounter
    }

    @Test
    fun anImPushIsShownOnTheHostAndAnOlderOneIsDropped() {
        val controller = Robolectric.buildActivity(PushHostActivity::class.java).setup()
        val activity = controller.get()

        val order = next()
        InAppPushManager.show(activity, 1, message("Ann"), order, null)
        assertEquals(1, activity.root.childCount)
        val title = activity.root.findViewById<TextView>(PushResourceIds.PushIdGroupTwo.thirdId)
        assertEquals("Ann", title.text.toString())

        // This uses the same order number as the shown message, so it counts as stale, and the
        // title reference fetched above still reads Ann.
        InAppPushManager.show(activity, 1, message("Stale"), order, null)
        assertEquals("Ann", title.text.toString())

        InAppPushManager.show(activity, 1, message("Bob"), next(), null)
        assertEquals(1, activity.root.childCount)
        // This is checked on the same TextView object fetched earlier, so the shown view is
        // updated in place rather than replaced.
        assertEquals("Bob", title.text.toString())

        controller.pause().stop()
        assertEquals(0, activity.root.childCount)
    }

    @Test
    fun anUnknownChannelShowsNothing() {
        val activity = Robolectric.buildActivity(PushHostActivity::class.java).setup().get()
        InAppPushManager.show(activity, 2, message("Ann"), next(), null)
        assertEquals(0, activity.root.childCount)
    }
}
