/*
 * Feeds award danmaku to a FixedDanmakuEmitter set as an activity's content. It steps the main
 * looper's clock to watch a line appear, merge a repeat and then go.
 */
package com.bytedance.ep.m_classroom.stimulate.danmaku

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.R
import edu.drariza.common.AwardCurrency
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The award danmaku of the classroom: an award slides in with the sender and count, a repeat from
 * the same sender adds to the count on screen, and the line goes once its time is up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FixedDanmakuEmitterTest {
    /**
     * Only visible children count, so a line that is hidden but still attached is not seen as
     * shown.
     */
    private fun FixedDanmakuEmitter.shown(): List<DanmakuView> =
        (0 until childCount).map { getChildAt(it) as DanmakuView }.filter { it.visibility == View.VISIBLE }

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that span.
     */
    private fun passes(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun anAwardShowsItsSenderAndARepeatAddsToItsCountUntilItGoes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val emitter = FixedDanmakuEmitter(activity, null)
        activity.setContentView(emitter)

        emitter.enqueueDanmaku(Danmaku2("u1", "Tom", "sent", AwardCurrency.AwardCurrencyTrophy, 1))
        passes(500)
        val line = emitter.shown().single()
        assertEquals("Tom", line.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("1", line.findViewById<TextView>(R.id.tv_award_count).text.toString())

        // Same sender u1 and currency with count 2: the line already shown is reused, and its
        // count becomes 1 + 2 = 3.
        emitter.enqueueDanmaku(Danmaku2("u1", "Tom", "sent", AwardCurrency.AwardCurrencyTrophy, 2))
        passes(100)
        assertEquals(listOf(line), emitter.shown())
        assertEquals("3", line.findViewById<TextView>(R.id.tv_award_count).text.toString())

        // A further 4000 ms is past the line's time, so no line remains visible.
        passes(4000)
        assertEquals(emptyList<DanmakuView>(), emitter.shown())
    }
}
