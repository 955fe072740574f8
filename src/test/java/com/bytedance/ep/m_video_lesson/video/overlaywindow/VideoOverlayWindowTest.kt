/*
 * Checks the course page's small window across pages. The lesson keeps playing in it after the
 * page finishes, and its return button closes the window and starts the course page again at the
 * position reached. A second test opens the lemon guide through the router with a lesson in its
 * bundle and checks that the window plays it from the start position given. A local API server
 * holding course 7 and lesson 72 backs both tests, and every controller goes into pages for
 * @After.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video.common.VideoEntity
import com.bytedance.ep.m_video_lesson.utils.OverlayPermissionHelper
import com.bytedance.ep.m_video_lesson.watch_edit.GuideLemonActivity
import com.bytedance.ep.pip.OverlayManager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.mediaview.SimpleMediaView
import epserver.ApiServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings

/** The course page's lesson goes on in the small window when the page is left for it, and the window's return opens the page there. */
@RunWith(RobolectricTestRunner::class)
class VideoOverlayWindowTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Declared with out Activity so the course page, the plain Activity and the guide page can all
     * be held and torn down.
     */
    private val pages = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra", "version" to 3L))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 72L, "course_id" to 7L, "title" to "Lesson 72"))
        store.table("video", "video_row_id").insert(row("video_id" to "v72", "lesson_id" to 72L, "uri" to "uri-72", "duration" to 600.0))
        store.table("order", "order_no").insert(row("order_no" to 707L, "user_id" to 1L, "course_id" to 7L, "status" to 2L))
    }

    @After
    fun stopServer() {
        pages.forEach { it.pause().stop().destroy() }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theLessonPlaysOnInTheSmallWindowOverTheNextPageAndItsReturnOpensTheCoursePageThere() {
        val page = open(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", "7").let {
            assertTrue(it.open())
            shadowOf(app).nextStartedActivity
        })
        await { page.binding.mediaView.isPlaying }
        // Five seconds of looper time give a position that the later checks can compare against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val left = page.binding.mediaView.currentPosition

        // With this, Robolectric reports the overlay permission as granted when the request below
        // runs.
        ShadowSettings.setCanDrawOverlays(true)
        OverlayPermissionHelper.requestOverlayPermission(page)
        assertTrue(page.isFinishing)

        // The next page is a plain Activity; the small window's video view is looked up inside it.
        val next = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        val video = next.findViewById<SimpleMediaView>(R.id.overlay_video_view)
        assertTrue(video.isPlaying)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Another five seconds of looper time must move the window's video at least 5 000 ms past
        // where the page left off.
        assertTrue(video.currentPosition >= left + 5_000L)

        next.findViewById<View>(R.id.overlay_return_button).performClick()
        // The return removes the window both from the overlay manager, under its tag, and from the
        // page it sat over.
        assertNull(OverlayManager.getOverlay("overlay_window_video_tag"))
        assertNull(next.findViewById<View>(R.id.overlay_video_view))
        val back = shadowOf(app).nextStartedActivity
        assertEquals(VideoLessonActivity::class.java.name, back.component!!.className)
        // 0 is the fallback for a missing extra, and the next check then fails.
        val end = back.getLongExtra("overlay_window_video_end_position", 0L)
        assertTrue(end >= left + 5_000L)

        val again = open(back)
        await { again.binding.mediaView.isPlaying }
        assertEquals(72L, again.currentLessonId)
        // The reopened page plays lesson 72 and starts no earlier than the position the window
        // reached.
        assertTrue(again.binding.mediaView.currentPosition >= end)
    }

    @Test
    fun theLemonGuideOpenedWithALessonShowsItPlayingInTheSmallWindowOverTheGuide() {
        val mustParams = android.os.Bundle().apply {
            putSerializable("video_business", VideoEntity().apply { lessonId = 72L })
            putLong("video_start_position", 30_000L)
        }
        val overlay = android.os.Bundle().apply { putBundle("must_params", mustParams) }
        assertTrue(SmartRouter.buildRoute(app, "//guide_lemon_layer").withParam("overlay", overlay).open())
        val intent = shadowOf(app).nextStartedActivity
        val guide = Robolectric.buildActivity(GuideLemonActivity::class.java, intent).setup().also { pages += it }.get()
        // The ?. covers the time before the window's view is added to the guide.
        await { guide.findViewById<SimpleMediaView>(R.id.overlay_video_view)?.isPlaying == true }

        val video = guide.findViewById<SimpleMediaView>(R.id.overlay_video_view)
        assertTrue(video.currentPosition >= 30_000L)
        OverlayManager.getOverlay("overlay_window_video_tag")!!.dismiss()
        assertNull(guide.findViewById<View>(R.id.overlay_video_view))
    }

    private fun open(intent: android.content.Intent): VideoLessonActivity {
        // Fails with the class name when the intent is not for the course page, before anything is
        // built from it.
        assertEquals(VideoLessonActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(VideoLessonActivity::class.java, intent).setup()
        pages += controller
        return controller.get()
    }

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
        assertTrue(done())
    }
}
