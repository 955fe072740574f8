/*
 * Opens the course page against a seeded ApiServer and waits for a PlayTipLayout anywhere in the
 * player's view tree to become visible, then checks its text. Here the course row carries a
 * version, the lesson a unit, and a grow_score_rule row gives a score of 3, the +3 the expected
 * text ends with. The tip arrives some time after playback starts, so the tree is searched again
 * on every poll.
 */
package com.bytedance.ep.m_video_lesson.video.layer.playtip

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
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

/** The course page's play tip: a tip sent to the player (the growth points for starting a lesson) shows at the player's bottom. */
@RunWith(RobolectricTestRunner::class)
class PlayTipLayerTest {
    /**
     * Replaced before each test and closed in teardown, so the seeded rows start fresh every time.
     */
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before the page opens so its requests reach this server; teardown clears it.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra", "version" to 3L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "unit_id" to 70L, "title" to "Lesson 71"))
        store.table("video", "video_row_id").insert(row("video_id" to "v71", "lesson_id" to 71L, "uri" to "uri-71",
            "video_model" to "{\"video_id\":\"v71\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
        // The rule's score of 3 is the number the expected tip text shows.
        store.table("grow_score_rule", "scene").insert(row("scene" to 5, "score" to 3))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aTipSentToThePlayerShowsOnIt() {
        // The course id is passed as the string "7" here, and the page must still load course 7.
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7").open())
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val page = controller.get()
        await { page.binding.mediaView.isPlaying }
        // A lambda rather than a value, so each poll searches the player's tree again; the tip may
        // not exist yet when playback starts.
        val tip = { find(page.binding.mediaView) }
        await { tip()?.visibility == View.VISIBLE }
        // The text view is the first child of the tip's first child; the casts throw if that
        // layout differs.
        val text = (tip()!!.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("开始学习本节课，成长值 +3", text.text.toString())
        // Stops the page before teardown closes the server.
        controller.pause().stop().destroy()
    }

    /**
     * Depth-first search. It returns the view itself if it is a PlayTipLayout, otherwise the first
     * match among a group's children in order, otherwise null.
     */
    private fun find(view: View): PlayTipLayout? = when (view) {
        is PlayTipLayout -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Besides running due main-looper tasks, this also sleeps 10 ms, so await's loop needs no
     * sleep of its own.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }

    /**
     * Polls for up to 60 s of wall-clock time, then asserts done once more so a timeout fails the
     * test.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) idle()
        assertTrue(done())
    }
}
