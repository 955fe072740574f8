/*
 * Opens course 7's page through the router against a local API server, waits for the lesson to
 * play, then drives the gesture layout with raw touch events and reads the window's brightness and
 * the brightness views. startServer seeds one course, unit, lesson, video and order before any
 * page opens. stopServer ends every page the test opened, then clears the URL property and closes
 * the server. row builds each seeded record, and await pumps the main looper until the player
 * reports playing.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture.brightness

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.layer.gesture.VideoGestureLayer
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

/** The course page's player: a vertical drag on its left half changes the page's brightness and shows the brightness layer. */
@RunWith(RobolectricTestRunner::class)
class BrightnessGestureLayerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Every controller the test builds is added here so stopServer can end each page; if no page
     * was opened the list stays empty.
     */
    private val pages = mutableListOf<ActivityController<VideoLessonActivity>>()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The property is set right after the server starts and before any page opens, so the
        // page's first requests go to this server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("course", "course_id").insert(row("course_id" to 7L, "title" to "Algebra"))
        store.table("lesson_unit", "unit_id").insert(row("unit_id" to 70L, "course_id" to 7L))
        store.table("lesson", "lesson_id").insert(row("lesson_id" to 71L, "course_id" to 7L, "title" to "Lesson 71"))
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
    fun anUpwardDragOnTheLeftHalfRaisesTheBrightnessAndShowsIt() {
        // the system's brightness: a fifth
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 51)
        // open() must report true; the activity it started is then taken from the shadow
        // application and built with that intent, so the page gets the route's course_id.
        assertTrue(SmartRouter.buildRoute(app, "//detail/my_course_detail").withParam("course_id", 7L).open())
        val page = Robolectric.buildActivity(VideoLessonActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { pages += it }.get()
        val player = page.binding.mediaView
        // Touches are sent only once the lesson plays, so the gesture layout exists and has been
        // laid out.
        await { player.isPlaying }
        val layout = player.queryStateInquirer(VideoGestureLayer::class.java)!!.gestureLayout!!
        val brightnessView = player.findViewById<View>(VideoLessonResources.IdRes.brightnessContainer)
        assertEquals(View.GONE, brightnessView.visibility)

        // a quarter of the player's height upwards: a quarter more brightness
        val x = layout.width / 4f
        val height = layout.height.toFloat()
        assertTrue(height > 0f)
        val t = SystemClock.uptimeMillis()
        // The drag starts at three quarters of the height, and five moves 20 ms apart bring it to
        // half the height: for a height of 800, from 600 to 400.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, height * 3 / 4, 0))
        for (i in 1..5) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, height * 3 / 4 - height / 4 * i / 5, 0))
        }
        // Runs whatever the gesture posted to the main looper before the brightness is read.
        shadowOf(Looper.getMainLooper()).idle()

        val brightness = page.window.attributes.screenBrightness
        // 51 of the 0 to 255 range is 0.2, and a quarter of the height adds 0.25, giving 0.45
        // within 0.01.
        assertEquals(0.45f, brightness, 0.01f)
        assertEquals(View.VISIBLE, brightnessView.visibility)
        // The progress bar holds the brightness as a truncated percentage, so 0.45 gives 45.
        assertEquals((brightness * 100).toInt(), player.findViewById<ProgressBar>(VideoLessonResources.IdRes.brightnessProgress).progress)
        // The up ends the drag; nothing is asserted after it.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, height / 2, 0))
    }

    /**
     * Number values stay JSON numbers; every other value, including the video_model JSON text, is
     * stored as its string.
     */
    private fun row(vararg values: Pair<String, Any>) = JsonObject().apply {
        for ((key, value) in values) when (value) {
            is Number -> addProperty(key, value)
            else -> addProperty(key, value.toString())
        }
    }

    /**
     * Polls in real time for up to 60 seconds, idling the main looper and sleeping 10 ms each
     * round so server responses can arrive. The last assertTrue calls done once more and fails the
     * test if the deadline came first.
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
