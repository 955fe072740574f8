/*
 * Exercises the outside DialogQueueManager with real StandardAlertDialog fragments on a
 * CommonActivity. Dialogs queued by showDialogByQueue appear one at a time, and the next one shows
 * only after the current one closes. The first test also checks text binding and the two buttons.
 * The second checks that a dialog queued after a queue close waits behind the dialog that close
 * brought up. Main looper idles drive every step, because showing and closing are posted there.
 */
package com.bytedance.ep.basebusiness.dialog.outside

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogQueueManagerTest {

    @Test
    fun queuedDialogsShowOneAtATimeOnTheTopScreen() {
        val app = RuntimeEnvironment.getApplication()
        // A plain Fragment keeps the screen open (without one it finishes), giving the queue a
        // live screen to show on.
        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
        var confirmed = false
        val first = StandardAlertDialog().apply {
            setTitle("Update")
            setContent("A new version is ready")
            setPositiveClick { confirmed = true }
        }
        // No title is set, which later shows as a hidden title view.
        val second = StandardAlertDialog().apply { setContent("Second notice") }

        first.showDialogByQueue()
        second.showDialogByQueue()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first.isAdded)
        // The second waits while the first is showing.
        assertFalse(second.isAdded)
        val view = first.requireView()
        assertEquals("Update", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("A new version is ready", view.findViewById<TextView>(R.id.tv_content).text.toString())
        // With no negative text given, the negative button falls back to default_negative_text.
        assertEquals(app.getString(R.string.default_negative_text), view.findViewById<TextView>(R.id.tv_negative).text.toString())

        // The positive button only reports; the negative one closes the dialog and the next waits no longer.
        view.findViewById<TextView>(R.id.tv_positive).performClick()
        assertTrue(confirmed)
        assertTrue(first.isAdded)
        view.findViewById<TextView>(R.id.tv_negative).performClick()
        // The dismissal runs through the queue on the main looper; a second of idle lets it finish
        // and the next dialog attach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(first.isAdded)
        assertTrue(second.isAdded)
        assertEquals(View.GONE, second.requireView().findViewById<TextView>(R.id.tv_title).visibility)
    }

    @Test
    fun aDialogQueuedAfterAQueueCloseWaitsForTheOneThatCloseShowed() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup()
        DialogQueueManager.closeDialog(null, 0) // a dialog another test left open no longer blocks the queue
        val first = StandardAlertDialog().apply { setContent("First notice") }
        // Here the positive click closes the dialog through the queue, unlike the first test,
        // where it only sets a flag.
        first.setPositiveClick { first.closeDialogByQueue() }
        val second = StandardAlertDialog().apply { setContent("Second notice") }
        val third = StandardAlertDialog().apply { setContent("Third notice") }

        first.showDialogByQueue()
        second.showDialogByQueue()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicked only after idling, once the first dialog's view exists.
        first.requireView().findViewById<TextView>(R.id.tv_positive).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(first.isAdded)
        assertTrue(second.isAdded)

        // The closed dialog's close showed the second, so the third waits behind it.
        third.showDialogByQueue()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(third.isAdded)
        // Closing the second through the queue lets the third show.
        second.closeDialogByQueue()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(third.isAdded)
        // Closed at the end so the process-wide queue isn't left blocked for later tests.
        third.closeDialogByQueue()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
