/*
 * Checks CountDownTextView's timer under Robolectric's paused main looper, logging each listener
 * call as a string in events. Time advances only when the test idles the looper, so every tick and
 * finish happens within the idled span and can be counted exactly.
 */
package com.bytedance.ep.m_account.widget

import android.app.Application
import android.os.Looper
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
class CountDownTextViewTest {

    private val events = ArrayList<String>()
    private val view = CountDownTextView(RuntimeEnvironment.getApplication()).apply {
        setOnCountDownListener(object : CountDownTextView.CountDownListener {
            override fun onFinish(view: CountDownTextView) {
                events.add("finish")
            }

            override fun onTick(tick: Int, view: CountDownTextView) {
                events.add("tick $tick")
            }
        })
    }

    @Test
    fun countdownTicksWholeSecondsThenFinishes() {
        // Before restartCountDown sets a duration, startCountDown reports nothing at all.
        view.startCountDown()
        assertEquals(emptyList<String>(), events)

        // 3000 ms in 1000 ms steps: the first tick reports 3, so ticks give the whole seconds
        // remaining, and four idled seconds cover the finish.
        view.restartCountDown(3000, 1000)
        view.startCountDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals("tick 3", events.first())
        assertEquals("finish", events.last())
    }

    @Test
    fun cancelledCountdownNeverFinishes() {
        view.restartCountDown(3000, 1000)
        view.startCountDown()
        // After 1.5 s the ticks for 3 and 2 have fired. Cancelling then stops every later tick and
        // the finish, even across four more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        view.cancelCountDown()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(listOf("tick 3", "tick 2"), events)
    }
}
