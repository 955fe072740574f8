/*
 * Drives ResponderFragmentDialog the same way the buzzer responder does, on a resumed activity,
 * advancing the main looper's clock to finish animations and delayed work. The first test follows
 * one round: count-down, buzzer, press and release, then the won result hiding itself. The second
 * checks that a shown dialog is restored after the activity is recreated.
 */
package com.bytedance.ep.m_classroom.responder

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_classroom.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The buzzer dialog as the classroom's BuzzerResponder drives it: shown with its count-down,
 * which brings the buzzer in; pressing and releasing the buzzer asks to answer; the won result
 * animates in and hides itself after five seconds.
 */
@RunWith(RobolectricTestRunner::class)
class ResponderFragmentDialogTest {
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()

    /**
     * idleFor moves the paused main looper's clock forward, so animations and posted delays within
     * that time run.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    @Test
    fun releasingTheBuzzerAnswersAndTheWonResultHidesItself() {
        val events = mutableListOf<String>()
        val dialog = ResponderFragmentDialog.newInstance(activity)
        dialog.setOnResponderOperationListener(object : ResponderFragmentDialog.OnResponderOperationListener {
            override fun onRelease() {
                events += "release"
            }

            override fun onAutoHide() {
                events += "autoHide"
            }
        })
        dialog.show(activity.supportFragmentManager, ResponderFragmentDialog.getTag())
        // The count-down is started by hand, after show.
        dialog.startCountDownAnimation()
        val view = dialog.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.act_responder_count_down).visibility)
        val buzzer = view.findViewById<View>(R.id.act_responder_down)
        // The buzzer stays hidden until the count-down ends.
        assertEquals(View.GONE, buzzer.visibility)
        // Five seconds are enough for both the count-down and the buzzer's entrance.
        idle(5)
        // The count-down's end plays the buzzer's entrance, whose end shows the buzzer.
        assertEquals(View.GONE, view.findViewById<View>(R.id.act_responder_count_down).visibility)
        assertEquals(View.VISIBLE, buzzer.visibility)

        val t = SystemClock.uptimeMillis()
        buzzer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Pressing alone does not hide the buzzer or report anything.
        assertEquals(View.VISIBLE, buzzer.visibility)
        buzzer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The release hides the buzzer and reports onRelease once.
        assertEquals(View.GONE, buzzer.visibility)
        assertEquals(listOf("release"), events)

        // The name is empty because the MYSELF result shows the fixed "myself" string instead.
        dialog.startResultAnimation(ResultType.MYSELF, "")
        idle(1)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.cl_result).visibility)
        assertEquals(
            activity.getString(R.string.classroom_responder_result_myself),
            view.findViewById<TextView>(R.id.tv_result_name).text.toString()
        )
        assertEquals(View.GONE, view.findViewById<View>(R.id.cl_result_others).visibility)

        // The result has been up for one second, and six more pass the five-second auto-hide. The
        // dialog then reports onAutoHide and is removed.
        idle(6)
        assertEquals(listOf("release", "autoHide"), events)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aShownDialogComesBackAfterTheScreenIsRecreated() {
        ResponderFragmentDialog.newInstance(activity).show(activity.supportFragmentManager, ResponderFragmentDialog.getTag())
        // recreate() builds a new activity instance, so the dialog is found again through the new
        // activity's fragment manager.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag(ResponderFragmentDialog.getTag())
        assertNotNull(restored?.view?.findViewById<View>(R.id.act_responder_down))
    }
}
