/*
 * Opens the course page for a lesson that forbids recording and checks that, once the lesson
 * plays, the window carries FLAG_SECURE. Setup seeds course 6, unit 60, lesson 61 with its
 * recording flag, the lesson's video, and user 1's order for course 6 on a fresh ApiServer. The
 * test routes to the page, builds the activity from the recorded intent, waits for play, then
 * checks the window's flag bits. The one page is kept in page, so teardown can destroy it before
 * the server closes.
 */
package com.bytedance.ep.m_video_lesson.video.layer.copyright2

import android.app.Application
import android.os.Looper
import android.view.WindowManager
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
import org.robolectric.android.controller.ActivityController

/** The copyright layer on the course page: a lesson that forbids recording keeps the page out of screenshots once it plays. */
@RunWith(RobolectricTestRunner::class)
class CopyRightLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Null until the test builds the page; the safe calls in teardown rely on that.
     */
    private var page: ActivityController<VideoLessonActivity>? = null

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 6L, "title" to "Chemistry"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 60L, "course_id" to 6L))
        // enable_anti_theater_rip is the lesson flag under test. Because row has a Boolean branch,
        // it is stored as a JSON boolean, not the text "true".
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 61L, "course_id" to 6L, "title" to "Lesson 61", "enable_anti_theater_rip" to true))
        store.table("video", "video_row_id").insert(row("video_id" to "v61", "lesson_id" to 61L, "uri" to "uri-61",
            "video_model" to "{\"video_id\":\"v61\",\"video_duration\":600}"))
        store.table("order", "order_no").insert(row("order_no" to 606L, "user_id" to 1L, "course_id" to 6L, "status" to 2L))
    }

    @After
    fun stopServer() {
        page?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aLessonThatForbidsRecordingSecuresThePage() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 6L).open())
        val activity = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { page = it }.get()

        // The page is checked only after play starts, because the flag is expected once the lesson
        // plays.
        await { activity.binding.mediaView.isPlaying }
        // The mask keeps only the secure bit. The result equals FLAG_SECURE when that bit is set,
        // whatever other flags the window has.
        assertEquals(WindowManager.LayoutParams.FLAG_SECURE, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Numbers and booleans keep their JSON types; every other value is stored as text.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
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
