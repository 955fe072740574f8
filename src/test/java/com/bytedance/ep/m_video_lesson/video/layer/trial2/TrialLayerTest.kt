/*
 * Opens the course page against a local API server for course 8, whose only lesson is a trial
 * lesson, and checks what happens at the trial's 5-minute mark with and without an order for the
 * course. The server holds no order at setup, so the first test opens the course unbought. The
 * second test inserts an order before it opens the page. Playback time moves on the looper's clock
 * through playFor, while openPage's wait uses real time.
 */
package com.bytedance.ep.m_video_lesson.video.layer.trial2

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.trial.TrialReplayView
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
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
import java.time.Duration

/** The trial on the course page: a not-bought course's 5-minute trial lesson stops at 5 minutes and offers the purchase; bought, it plays on and a pause offers no replay. */
@RunWith(RobolectricTestRunner::class)
class TrialLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 8L, "title" to "Geometry"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 80L, "course_id" to 8L))
        // trial_type 3: its first 5 minutes may be watched unbought
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 81L, "course_id" to 8L, "title" to "Lesson 81", "trial_type" to 3))
        store.table("video", "video_row_id").insert(row("video_id" to "v81", "lesson_id" to 81L, "uri" to "uri-81",
            "video_model" to "{\"video_id\":\"v81\",\"video_duration\":600}"))
    }

    @After
    fun stopServer() {
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aNotBoughtCourseStopsAtTheTrialsEndAndOffersThePurchase() {
        val player = openPage().binding.mediaView

        // That is 299 700 ms, 300 ms before the trial's end at 300 000.
        player.seekTo(5 * 60 * 1000L - 300)
        // the player reports its position every 500 ms: a second holds a report past the trial's end
        playFor(1_000)

        assertFalse(player.isPlaying)
        // the rest of the lesson is skipped: the player stands at its end
        assertEquals(600_000L, player.currentPosition)
        val panel = find(player, TrialReplayView::class.java)
        assertTrue(panel.isShown)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.purchaseLayout).visibility)
    }

    @Test
    fun aBoughtCoursePlaysOnPastTheTrialsLength() {
        // Inserted before openPage, so the page is created with the order already on the server.
        server.store().table("order", "order_no").insert(row("order_no" to 808L, "user_id" to 1L, "course_id" to 8L, "status" to 2L))
        val player = openPage().binding.mediaView

        player.seekTo(5 * 60 * 1000L - 300)
        // 600 ms on from 299 700 reaches 300 300, past the 300 000 mark and one 500 ms report
        // further on.
        playFor(600)

        assertTrue(player.isPlaying)
        assertTrue(player.currentPosition > 5 * 60 * 1000L)
        // paused, a bought lesson offers no replay
        player.pause()
        playFor(100)
        // find throws when no such view exists, so this also checks that the panel is still in the
        // tree, just not shown.
        assertFalse(find(player, TrialReplayView::class.java).isShown)
    }

    private fun playFor(ms: Long) {
        // Advances the main looper's clock by ms and runs whatever falls due, without any real
        // time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /**
     * Depth-first search: the root itself first, then each child in order. runCatching swallows a
     * child's miss, the inline return hands back the first hit, and if nothing is found it throws.
     */
    private fun <T : View> find(root: View, type: Class<T>): T {
        if (type.isInstance(root)) return type.cast(root)!!
        if (root is ViewGroup) for (i in 0 until root.childCount) runCatching { return find(root.getChildAt(i), type) }
        throw NoSuchElementException(type.simpleName)
    }

    private fun openPage(): VideoLessonActivity {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 8L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        await { page.binding.mediaView.isPlaying }
        return page
    }

    /**
     * Numbers stay JSON numbers and anything else is stored as its toString.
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
        // A condition still false after a minute of polling fails the test here.
        assertTrue(done())
    }
}
