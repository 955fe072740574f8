/*
 * Opens the course page for lesson 71 of course 7 and checks its player handlers. One test leaves
 * the page and comes back to check pause and resume; another checks that a manual pause is kept.
 * Others check that the played span goes to the server's play_history table, that a lesson opened
 * at an offset shows a tip, and that the full-screen mask shows only in full screen. open() routes
 * to the page, builds the activity from the recorded intent and waits until the player plays. The
 * page is kept in page, so @After can take it down before the server closes. Played time is
 * advanced with idleFor on the main looper.
 */
package com.bytedance.ep.m_video_lesson.video

import android.app.Application
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.command.VideoCommandEvent
import epserver.ApiServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The course page's player handlers (those VideoContextFactory makes): its lifecycle pauses the lesson when the page
 * is left and plays it on when it comes back; the played time goes to the play history; a lesson opened where it was
 * left tells so, with a way to play it from its start; the mask behind the player follows full screen.
 */
@RunWith(RobolectricTestRunner::class)
class CoursePagePlayerHandlersTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each test opens at most one page, so one slot is enough. It stays null if a test never calls
     * open().
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L))
        // This video row gives a plain duration of 600.0 instead of the video_model JSON the other
        // setups use.
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71", "duration" to 600.0))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        // The safe calls skip teardown when no page was opened.
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun leavingThePagePausesTheLessonAndComingBackPlaysItOn() {
        val activity = open()
        assertTrue(activity.binding.mediaView.isPlaying)

        // pause().stop() takes the page through onPause and onStop, as leaving it would.
        page!!.pause().stop()
        assertFalse(activity.binding.mediaView.isPlaying)
        val position = activity.binding.mediaView.currentPosition
        // Three seconds of looper time pass while the page is away. The position must not move,
        // which shows the lesson is really paused and not just hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(position, activity.binding.mediaView.currentPosition)

        page!!.restart().resume()
        assertTrue(activity.binding.mediaView.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Positions are in milliseconds. If the lesson was left at 1200, it must read 4200 after
        // three more seconds of play.
        assertEquals(position + 3_000L, activity.binding.mediaView.currentPosition)
    }

    @Test
    fun aLessonTheUserPausedStaysPausedWhenThePageComesBack() {
        val activity = open()
        // the pause the timed pause and the toolbars send: a manual one
        activity.binding.mediaView.execCommand(VideoCommandEvent(208, ManualCommandParams()))
        // A manual pause must stop play at once.
        assertFalse(activity.binding.mediaView.isPlaying)

        // Leaving and coming back, which resumed play in the first test, must not undo a pause the
        // user made.
        page!!.pause().stop().restart().resume()
        assertFalse(activity.binding.mediaView.isPlaying)
    }

    @Test
    fun thePlayedSpanOfAPausedLessonGoesToThePlayHistory() {
        val activity = open()
        // Five seconds of play from the start, so the span to record is 0 to 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        activity.pausePlayback()
        val history = server.store().table("play_history", "record_id")
        val deadline = System.currentTimeMillis() + 60_000
        // The record is sent off the main thread. The loop polls the table until a record ends at
        // 5 s, or a minute passes.
        while (history.all().none { it.get("play_end_sec")?.asLong == 5L } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() also checks that exactly one record was written for the pause.
        val record = history.all().single()
        assertEquals(71L, record.get("lesson_id").asLong)
        assertEquals(7L, record.get("course_id").asLong)
        assertEquals(0L, record.get("play_start_sec").asLong)
        assertEquals(5L, record.get("play_end_sec").asLong)
    }

    @Test
    fun aLessonOpenedWhereItWasLeftShowsATipWhoseActionPlaysItFromItsStart() {
        // offset_time is given in seconds; 30 s must put the player at or past 30000 ms.
        val activity = open(offsetSeconds = 30)
        assertTrue(activity.binding.mediaView.currentPosition >= 30_000L)
        val action = activity.getString(R.string.tips_action)
        // The tip is found as the first text view whose text contains the action label, and its
        // text must begin with the message string.
        val tip = findText(activity.binding.mediaView) { it.contains(action) }!!
        assertTrue(tip.text.toString().startsWith(activity.getString(R.string.tips_message)))

        (tip.text as Spanned).getSpans(0, tip.text.length, ClickableSpan::class.java).single().onClick(tip)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.binding.mediaView.isPlaying)
        // Under 1000 ms means play restarted from the lesson's start rather than from 30 s.
        assertTrue(activity.binding.mediaView.currentPosition < 1_000L)
    }

    @Test
    fun theMaskBehindThePlayerShowsOnlyInFullScreen() {
        val activity = open()
        val mask = activity.findViewById<View>(R.id.full_screen_mask_view)
        // The mask starts hidden, shows in full screen and hides again when full screen ends.
        assertEquals(View.GONE, mask.visibility)
        activity.setFullscreen(true)
        assertEquals(View.VISIBLE, mask.visibility)
        activity.setFullscreen(false)
        assertEquals(View.GONE, mask.visibility)
    }

    /**
     * Searches depth first, in child order, and returns the first TextView whose text passes test.
     * It returns null when nothing matches.
     */
    private fun findText(view: View, test: (String) -> Boolean): TextView? = when {
        view is TextView && test(view.text.toString()) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), test) }
        else -> null
    }

    /**
     * course_id goes in as the string "7" here. offset_time is in seconds, and 0 opens the lesson
     * at its start.
     */
    private fun open(offsetSeconds: Int = 0): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7")
            .withParam("offset_time", offsetSeconds).open())
        val intent = shadowOf(app).nextStartedActivity
        page = Robolectric.buildActivity(VideoLessonActivity::class.java, intent).setup()
        val activity = page!!.get()
        // The wait does not assert, so each caller checks isPlaying itself where the test needs
        // it.
        val deadline = System.currentTimeMillis() + 60_000
        while (!activity.binding.mediaView.isPlaying && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return activity
    }

    /**
     * Numbers stay JSON numbers; all other values are stored as text, so the duration of 600.0
     * stays numeric.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }
}
