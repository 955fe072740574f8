/*
 * Drives the course page end to end under Robolectric and checks what its toolbar does to the
 * player: the pause button, the full screen title, a seek bar drag and a tap on the punch card
 * ball. Each test fills a local API server with one course, one lesson with its video and an
 * order. It then opens the page through the router, waits until the player plays and acts on the
 * page's views. Every opened page's controller goes into pages, so @After stops it before the
 * server closes and the URL property is cleared.
 */
package com.bytedance.ep.m_video_lesson.video.layer.toolbar

import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardBallView
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.widget.SSSeekBar
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The course page's toolbar: it shows the playing lesson's title and its buttons reach the player and the page. */
@RunWith(RobolectricTestRunner::class)
class ToolbarLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        // The ids tie the rows together: course 7 owns unit 70, lesson 71 and order 707, and video
        // v71 belongs to lesson 71, with a video_model whose video_duration is 600.
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        // a page left running would send on to the next test's server
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theToolbarShowsTheLessonTitleAndItsPauseButtonPausesTheLesson() {
        // Under Robolectric the router's start is only recorded, so the next line takes the
        // started intent and builds the page from it.
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val player = page.binding.mediaView
        await { player.isPlaying }
        assertNotNull(player.queryStateInquirer(ToolbarLayer::class.java))

        player.findViewById<View>(R.id.pauseBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying)

        // the lesson's title is the full screen toolbar's (the half screen one has none)
        page.setFullscreen(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lesson 71", page.findViewById<View>(R.id.fullScreenLayout).findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test
    fun enteringFullScreenShowsTheFullScreenToolbar() {
        val page = openPage()
        page.setFullscreen(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.fullScreenLayout).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.halfScreenLayout).visibility)
    }

    @Test
    fun aSeekBarDragMovesThePlayPosition() {
        val page = openPage()
        val player = page.binding.mediaView
        val bar = page.findViewById<View>(R.id.halfScreenLayout).findViewById<View>(R.id.seekBar)
        // Waits until the bar has been laid out, so there is a width to aim at, and shows
        // progress, so the player is running when the drag starts.
        await { bar.width > 0 && (bar as SSSeekBar).getProgress() > 0f }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            // All three events sit at the same point, 75% of the width (x = 750 on a 1000 px bar),
            // so the drag ends where it began.
            bar.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, bar.width * 0.75f, 1f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // This leaves a margin under the 75% point: for a duration of 600 000 the position must
        // reach 420 000.
        assertTrue(player.currentPosition >= player.duration * 7 / 10)
    }

    @Test
    fun aTapOnTheFullScreenPunchCardBallOpensThePunchCardPanel() {
        val page = openPage()
        val ball = page.findViewById<View>(R.id.fullScreenLayout).findViewById<View>(R.id.punchCardDragLayout)
        // A down and an up at (5, 5) inside the ball's layout, with no move between them, make a
        // tap rather than a drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            ball.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 5f, 5f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // findPanel gives null when the player's tree holds no PunchCardBallView, and null never
        // equals VISIBLE, so a missing panel fails here too.
        assertEquals(View.VISIBLE, findPanel(page.binding.mediaView)?.visibility)
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /**
     * Depth-first search: it checks the view itself, then each child in order, and returns the
     * first PunchCardBallView or null.
     */
    private fun findPanel(view: View): PunchCardBallView? = when (view) {
        is PunchCardBallView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPanel(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Numbers stay JSON numbers and anything else is stored as its toString, so 7L goes in as 7
     * and the video_model string goes in as text.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // done() is asked once more after the loop, so a condition still false at the one-minute
        // wall-clock deadline fails the test.
        assertTrue(done())
    }
}
