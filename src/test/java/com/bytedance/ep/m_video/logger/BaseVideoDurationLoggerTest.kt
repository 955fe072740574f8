/*
 * Checks the spans BaseVideoDurationLogger uploads for a SimpleMediaView bound to a VideoContext,
 * with its two upload methods overridden to record into played and paused. Looper time stands in
 * for playing time: playFor advances the main looper's clock, so spans come out in exact
 * milliseconds. Each test gets a fresh view and logger from setUp, and the expected lists follow
 * the order of play, pause and logger calls.
 */
package com.bytedance.ep.m_video.logger

import android.app.Activity
import android.os.Looper
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.mediaview.SimpleMediaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseVideoDurationLoggerTest {

    /** played spans: duration, background, speed; pause spans: duration, background, manual */
    private val played = mutableListOf<Triple<Long, Boolean, Float>>()
    private val paused = mutableListOf<Triple<Long, Boolean, Boolean>>()
    private lateinit var mediaView: SimpleMediaView
    private lateinit var logger: BaseVideoDurationLogger

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        mediaView = SimpleMediaView(activity)
        mediaView.setPlayEntity(b_2())
        val videoContext = VideoContext.a(activity)
        videoContext.a(mediaView)
        // Only the two upload hooks are replaced; all span measuring stays in
        // BaseVideoDurationLogger.
        logger = object : BaseVideoDurationLogger(videoContext) {
            override fun uploadPlayDuration(player: o?, duration: Long, isInBackground: Boolean, hasManualCommand: Boolean) {
                paused += Triple(duration, isInBackground, hasManualCommand)
            }

            override fun uploadPlayDurationWithSpeed(player: o?, duration: Long, isComplete: Boolean, isBackground: Boolean, speed: Float) {
                played += Triple(duration, isBackground, speed)
            }
        }
    }

    private fun playFor(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun aPauseUploadsThePlayedPositionSpanAndASpeedChangeClosesTheSpanAtTheOldSpeed() {
        mediaView.play()
        playFor(3000)
        // After this call the expected spans switch from speed 1f to 2f, and the 1000 ms played
        // next at 2f count as a 2000 ms position span.
        mediaView.a(a_2(217, 2f))
        playFor(1000)
        mediaView.pause()

        assertEquals(listOf(Triple(3000L, false, 1f), Triple(2000L, false, 2f)), played)
    }

    @Test
    fun resumingUploadsThePauseSpanFlaggedManualOnlyForAManualPause() {
        mediaView.play()
        playFor(1000)
        // The first pause span, closed by the play after this call carrying ManualCommandParams,
        // must come back flagged manual; the later plain pause gives false.
        mediaView.a(a_2(208, ManualCommandParams()))
        // Real time passes between pause and resume so each pause span is above zero, as the final
        // assert requires.
        Thread.sleep(20)
        mediaView.play()
        mediaView.pause()
        Thread.sleep(20)
        mediaView.play()

        assertEquals(listOf(true, false), paused.map { it.third })
        assertTrue(paused.all { it.first > 0 && !it.second })
    }

    @Test
    fun goingToBackgroundSplitsTheSpanAndReleaseStopsTheUploads() {
        mediaView.play()
        playFor(1000)
        // The 1000 ms before this call are closed as foreground; the 500 ms after it are expected
        // flagged background.
        logger.onAppBackground()
        playFor(500)
        mediaView.pause()
        // After release the next play and pause must upload nothing, so played keeps only the two
        // earlier spans.
        logger.release()
        mediaView.play()
        playFor(500)
        mediaView.pause()

        assertEquals(listOf(Triple(1000L, false, 1f), Triple(500L, true, 1f)), played)
    }
}
