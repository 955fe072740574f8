/*
 * Opens the course page for a 600-second lesson and checks that its progress bar layer follows
 * playback. Setup seeds course 7, unit 70, lesson 71 with its video, and user 1's order for course
 * 7 on a fresh ApiServer. The test routes to the page, builds the activity from the recorded
 * intent and waits for play. It then moves the main looper's clock with idleFor and seeks,
 * checking the bar's progress and visibility after each step. Every page built goes into pages and
 * is torn down before the server closes.
 */
package com.bytedance.ep.m_video_lesson.video.layer

import android.app.Application
import android.os.Looper
import android.view.View
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.progressbar.SSProgressBar
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The course page's player with its progress bar layer: the bar follows the playing lesson. */
@RunWith(RobolectricTestRunner::class)
class ProgressBarLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Filled when a page is built, so teardown can destroy each page even after a failed
     * assertion.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
        // a ten minute video
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        // leaving each page stops its growth timer, which would send on to the next test's server
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theProgressBarFollowsThePlayingLessonAndShowsAtItsEndOrFullScreen() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        // The page is recorded in pages before the wait, so a timeout still leaves it for
        // teardown.
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        val bar = page.binding.mediaView.findViewById<SSProgressBar>(R.id.progressBar)
        // While the lesson plays normally, the bar starts hidden.
        assertEquals(View.GONE, bar.visibility)

        // a minute of ten: a tenth
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // progress is a percentage: 60 s of 600 s is 10. The 0.2 tolerance covers a little clock
        // drift.
        assertEquals(10f, bar.progress, 0.2f)

        // a seek to the middle shows on the bar
        page.binding.mediaView.seekTo(300_000L)
        // After the seek to 300000 ms and one second of play, the position is 301 s of 600 s,
        // which is 50.17 and within 0.2 of 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(50f, bar.progress, 0.2f)

        // at the lesson's end it shows; a pause keeps it hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300))
        assertEquals(View.VISIBLE, bar.visibility)
        // Pausing and playing again hides the bar once more.
        page.pausePlayback()
        page.binding.mediaView.play()
        assertEquals(View.GONE, bar.visibility)

        // full screen keeps it up while playing, leaving full screen hides it again
        page.setFullscreen(true)
        assertEquals(View.VISIBLE, bar.visibility)
        // exitFullScreenPlay is the way out of full screen here, not setFullscreen(false).
        page.exitFullScreenPlay()
        assertEquals(View.GONE, bar.visibility)
    }

    /**
     * Numbers stay numeric; the video_model JSON and all other text values are stored as strings.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Pumps the main looper with a 10 ms sleep per pass, for up to 60 s, then asserts, so a
     * timeout fails here.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
